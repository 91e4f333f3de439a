package com.mileren.admin.webui.client.ui.utils.slider.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SlidingAction;

/**
 * Event that is fired when a slide is initialized, before the new context is
 * presented.
 * 
 * 
 */
public class SlidingEvent extends GSEvent<SlidingEventHandler> {

    /**
     * Fired when a slide starts, before the new context is shown; SlidingCompletedEvent follows
     * once it is presented.
     */
    public static Type<SlidingEventHandler> TYPE = new GSEvent.Type<SlidingEventHandler>();

    private SlidingAction _action;
    private ContextKey _from;
    private ContextKey _to;

    private Slider _source;

    /**
     * Event that is triggered upon slide intialization.
     * 
     * @param source
     *            - source slider that caused it to happen.
     * @param action
     * @param oldContext
     * @param newContext
     */
    public SlidingEvent(final Slider source, final SlidingAction action,
            final ContextKey oldContext, final ContextKey newContext) {
        _source = source;
        _action = action;
        _from = oldContext;
        _to = newContext;
    }

    @Override
    public Type<SlidingEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(final SlidingEventHandler handler) {
        // The old context is still presented when this runs, so getFrom is what the user currently
        // sees and getTo is where the slide will end.
        handler.slideFired(this);
    }

    public ContextKey getFrom() {
        return _from;
    }

    public ContextKey getTo() {
        return _to;
    }

    public SlidingAction getAction() {
        return _action;
    }

    @Override
    public String toString() {
        // The source slider is left out of the text.
        return "SlidingEvent [_action=" + _action + ", _from=" + _from
                + ", _to=" + _to + "]";
    }

    @Override
    public Slider getSource() {
        // Narrows the return type to Slider, so handlers need no cast.
        return _source;
    }

}
