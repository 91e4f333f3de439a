package com.mileren.admin.webui.client.ui.utils.events.events;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

/**
 * Announces that a processing unit's quiesce state changed. Handlers are given the processing unit
 * itself rather than this event.
 */
public class QuiesceStateChangedEvent extends GSEvent<QuiesceStateChangedEventHandler> {
	public static GSEvent.Type<QuiesceStateChangedEventHandler> TYPE = new GSEvent.Type<QuiesceStateChangedEventHandler>();
	private final WebProcessingUnit _processingUnit;

	public QuiesceStateChangedEvent(WebProcessingUnit processingUnit) {
		super();
		_processingUnit = processingUnit;
	}

	/**
	 * Returns the {@link GSEvent.Type} associated
	 * with handlers of this event class
	 *
	 * @return the associated type
	 */
	public com.mileren.admin.webui.client.ui.events.bindery.GSEvent.Type<QuiesceStateChangedEventHandler> getAssociatedType() {
		return TYPE;
	}

	/**
	 *
	 * Dispatches this event to the provided handler.
	 *
	 * @param handler the handler
	 */
	@Override
	public void dispatch(QuiesceStateChangedEventHandler handler) {
		handler.quiesceStateChanged(_processingUnit);
	}
}
