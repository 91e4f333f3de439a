package com.mileren.admin.webui.client.ui.utils.slider.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Sliding event handler. Fired event presents slide intialization, either next
 * or prev steps.
 * 
 * 
 */
public interface SlidingEventHandler extends EventHandler {

    /**
     * 
     * @param event
     *            Slide is about to occur.
     */
    void slideFired(SlidingEvent event);

}
