/*
 * Announces that a tree node value was added to a filter combo. The node given to the constructor
 * is kept, and dispatch passes this event to handlers, which read the node through getModel.
 */
package com.mileren.admin.webui.client.ui.utils.events.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;

public class FilterComboValueAddedEvent extends GSEvent<FilterComboValueAddedEventHandler> {
	public static GSEvent.Type<FilterComboValueAddedEventHandler> TYPE = new GSEvent.Type<FilterComboValueAddedEventHandler>();
	private BasicTreeNode _model;

	/**
	 * The model is stored as given; null is not rejected.
	 */
	public FilterComboValueAddedEvent(BasicTreeNode model) {
		super();
		_model = model;
	}

	@Override
	public com.mileren.admin.webui.client.ui.events.bindery.GSEvent.Type<FilterComboValueAddedEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(FilterComboValueAddedEventHandler handler) {
		handler.onFilterValueAdded(this);
	}

	public BasicTreeNode getModel() {
		return _model;
	}
}
