/*
 * Records a finished slide: the slider that performed it, the SlidingAction, and the context keys
 * before and after the slide. On dispatch it passes itself to
 * SlidingCompletedEventHandler.slideCompleted, so handlers read these values through the getters.
 * The constructor sets every field, and no setter changes them afterwards.
 */
package com.mileren.admin.webui.client.ui.utils.slider.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SlidingAction;

/**
 * Slider panel has finished sliding animation and new context is presented.
 * 
 * 
 */
public class SlidingCompletedEvent extends GSEvent<SlidingCompletedEventHandler> {

    /**
     * One Type instance is shared by all these events and is the key that links them to their
     * registered handlers.
     */
    public static Type<SlidingCompletedEventHandler> TYPE = new GSEvent.Type<SlidingCompletedEventHandler>();

    private SlidingAction _action;
    private ContextKey _from;
    private ContextKey _to;

    private Slider _source;

    /**
     * Event that is triggered upon new context is presented.
     * 
     * @param source
     *            - source slider that caused it to happen.
     * @param action
     * @param oldContext
     * @param newContext
     */
    public SlidingCompletedEvent(final Slider source,
            final SlidingAction action, final ContextKey oldContext,
            final ContextKey newContext) {
        // No argument is checked for null, so each getter returns exactly what was passed here.
        _source = source;
        _action = action;
        _from = oldContext;
        _to = newContext;
    }

    @Override
    public Type<SlidingCompletedEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(final SlidingCompletedEventHandler handler) {
        handler.slideCompleted(this);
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
        // The source slider is left out of this text; only the action and the two context keys
        // appear.
        return "SlidingCompletedEvent [_action=" + _action + ", _from=" + _from
                + ", _to=" + _to + "]";
    }

    @Override
    public Slider getSource() {
        return _source;
    }

}
