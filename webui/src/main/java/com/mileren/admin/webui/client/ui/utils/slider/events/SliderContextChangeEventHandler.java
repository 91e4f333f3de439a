package com.mileren.admin.webui.client.ui.utils.slider.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Slider context change event handler. Either new context replaces old one or
 * clearing it.
 * 
 * 
 */
public interface SliderContextChangeEventHandler extends EventHandler {

    /**
     * 
     * @param event
     *            Context Changed/Reset event.
     */
    void contextChanged(SliderContextChangeEvent event);

}
