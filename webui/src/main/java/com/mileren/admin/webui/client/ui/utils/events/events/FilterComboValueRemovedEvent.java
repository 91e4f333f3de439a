/*
 * Announces that a tree node value was removed from a filter combo. The constructor keeps the
 * node, and dispatch passes this event to handlers, which read the node through getModel.
 */
package com.mileren.admin.webui.client.ui.utils.events.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;

public class FilterComboValueRemovedEvent extends GSEvent<FilterComboValueRemovedEventHandler> {
	public static GSEvent.Type<FilterComboValueRemovedEventHandler> TYPE = new GSEvent.Type<FilterComboValueRemovedEventHandler>();
	private BasicTreeNode _model;

	/**
	 * The model is stored as given; null is not rejected, so getModel can return null.
	 */
	public FilterComboValueRemovedEvent(BasicTreeNode model) {
		super();
		_model = model;
	}

	@Override
	public com.mileren.admin.webui.client.ui.events.bindery.GSEvent.Type<FilterComboValueRemovedEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(FilterComboValueRemovedEventHandler handler) {
		handler.onFilterValueRemoved(this);
	}

	public BasicTreeNode getModel() {
		return _model;
	}
}
