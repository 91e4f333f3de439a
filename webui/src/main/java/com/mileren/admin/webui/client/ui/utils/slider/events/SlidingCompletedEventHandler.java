package com.mileren.admin.webui.client.ui.utils.slider.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Sliding completed event handler. Fired event presents new context.
 * 
 * 
 */
public interface SlidingCompletedEventHandler extends EventHandler {

    /**
     * 
     * @param event
     *            with details on context change.
     */
    void slideCompleted(SlidingCompletedEvent event);

}
