/*
 * Carries a slider context change on the event bus: BaseGridPanelNode fires it when its grid
 * selection changes, naming the slider and whether the selection was cleared, and dispatch hands
 * it to the handler's contextChanged.
 */
package com.mileren.admin.webui.client.ui.utils.slider.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;

public class SliderContextChangeEvent extends GSEvent<SliderContextChangeEventHandler> {

	public static Type<SliderContextChangeEventHandler> TYPE = new Type<SliderContextChangeEventHandler>();

	private final Slider _trigger;
	/**
	 * True when the selection became empty; by then the node has already set its context value to
	 * null.
	 */
	private final boolean _isContextCleared;

	public SliderContextChangeEvent(Slider trigger, boolean isContextCleared) {
		_trigger = trigger;
		_isContextCleared = isContextCleared;
	}

	public Slider getTriggerSlider() {
		return _trigger;
	}

	public boolean isContextCleared() {
		return _isContextCleared;
	}

	@Override
	public Type<SliderContextChangeEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(
			SliderContextChangeEventHandler sliderContextChangeEventHandler) {
		sliderContextChangeEventHandler.contextChanged(this);
		
	}
}
