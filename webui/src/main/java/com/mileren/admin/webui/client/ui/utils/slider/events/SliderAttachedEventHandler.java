package com.mileren.admin.webui.client.ui.utils.slider.events;

import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.google.gwt.event.shared.EventHandler;

/**
 * Slider attached event handler. Event is fired when new slider widget is
 * attached to a container (panel).
 * 
 * 
 */
public interface SliderAttachedEventHandler extends EventHandler {

    /**
     * 
     * @param slider
     *            that is being attached
     */
    void sliderAttached(Slider slider);

}
