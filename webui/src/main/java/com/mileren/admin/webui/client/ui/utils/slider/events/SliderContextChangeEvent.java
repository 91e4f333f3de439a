package com.mileren.admin.webui.client.ui.utils.slider.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SlidingAction;

/**
 * Event that is fired on context change. Change of context might/might not
 * release sliding animation. Different handler handles each.
 * 
 * 
 */
public class SliderContextChangeEvent extends
        GSEvent<SliderContextChangeEventHandler> {

    public static GSEvent.Type<SliderContextChangeEventHandler> TYPE = new GSEvent.Type<SliderContextChangeEventHandler>();

    private final Slider _trigger;
    private final boolean _isContextCleared;
    private final SlidingAction _triggerSlidingAction;

    /**
     * Default constructor
     * 
     * @param trigger
     *            - slider that caused to fire the event. might be null.
     * @param isContextCleared
     *            - if true, context is to be cleared.
     */
    public SliderContextChangeEvent(final Slider trigger,
            final boolean isContextCleared) {
        // Passes a null action, so use this form only when the context is not cleared, because a
        // cleared context must name its action.
        this(trigger, null, isContextCleared);
    }

    /**
     * 
     * @param trigger
     *            - slider that caused to fire the event. might be null.
     * @param action
     *            that triggered this event to be fired. must be specified if
     *            context is cleared.
     * @param isContextCleared
     *            - if true, context is to be cleared.
     * 
     */
    public SliderContextChangeEvent(final Slider trigger,
            final SlidingAction action, final boolean isContextCleared) {
        // The rule that a cleared context carries an action is left to callers; all three values
        // are stored exactly as given.
        _trigger = trigger;
        _isContextCleared = isContextCleared;
        _triggerSlidingAction = action;
    }

    /**
     * 
     * @return trigger slider, might be null.
     */
    public Slider getTriggerSlider() {
        return _trigger;
    }

    /**
     * 
     * @return sliding action that triggered this event to be fired. If context
     *         is cleared, must be specified.
     */
    public SlidingAction getTriggerSlidingAction() {
        return _triggerSlidingAction;
    }

    /**
     * 
     * @return true if context is cleared. Otherwise return false.
     */
    public boolean isContextCleared() {
        return _isContextCleared;
    }

    @Override
    public GSEvent.Type<SliderContextChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(final SliderContextChangeEventHandler handler) {
        // The whole event is passed rather than just the trigger, so a handler can read the
        // trigger, action and cleared flag together and choose its own branch.
        handler.contextChanged(this);
    }
}
