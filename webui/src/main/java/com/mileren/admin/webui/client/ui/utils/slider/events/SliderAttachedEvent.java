/*
 * Carries the attached Slider to each registered SliderAttachedEventHandler: dispatch hands the
 * stored slider to sliderAttached, and getSource reports that same slider.
 */
package com.mileren.admin.webui.client.ui.utils.slider.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;

public class SliderAttachedEvent extends GSEvent<SliderAttachedEventHandler> {

    /**
     * Shared registration key; handlers added under this instance receive every event whose
     * getAssociatedType returns it.
     */
    public static GSEvent.Type<SliderAttachedEventHandler> TYPE = new GSEvent.Type<SliderAttachedEventHandler>();

    private final Slider _slider;

    public SliderAttachedEvent(final Slider slider) {
        _slider = slider;
    }

    @Override
    public Object getSource() {
        return _slider;
    }

    @Override
    public GSEvent.Type<SliderAttachedEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(final SliderAttachedEventHandler handler) {
        handler.sliderAttached(_slider);
    }

}
