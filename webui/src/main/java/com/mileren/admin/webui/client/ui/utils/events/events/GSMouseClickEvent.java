package com.mileren.admin.webui.client.ui.utils.events.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.google.gwt.dom.client.NativeEvent;

/**
 * Wraps a native browser click event. Handlers receive only the raw NativeEvent, not this wrapper,
 * so nothing else set on this event reaches them.
 */
public class GSMouseClickEvent extends GSEvent<GSMouseClickEventHandler> {
	public static GSEvent.Type<GSMouseClickEventHandler> TYPE = new GSEvent.Type<GSMouseClickEventHandler>();
	private final NativeEvent _event;

	public GSMouseClickEvent(NativeEvent event) {
		super();
		_event = event;
	}

	/**
	 * Returns the {@link GSEvent.Type} associated
	 * with handlers of this event class
	 *
	 * @return the associated type
	 */
	public com.mileren.admin.webui.client.ui.events.bindery.GSEvent.Type<GSMouseClickEventHandler> getAssociatedType() {
		return TYPE;
	}

	/**
	 *
	 * Dispatches this event to the provided handler.
	 *
	 * @param handler the handler
	 */
	@Override
	public void dispatch(GSMouseClickEventHandler handler) {
		handler.onMouseClicked(_event);
	}
}
