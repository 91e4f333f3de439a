/*
 * Common base for graph implementations. It holds the widget the graph draws into and adds node
 * selection, selection clear and toolbox listeners to the shared EventsUtils event bus by event
 * type. Each construction calls GraphEventsRegistrar.delegateEvents before the subclass
 * constructor body runs.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.d3graph.events.GraphEventsRegistrar;
import com.mileren.admin.webui.client.ui.utils.d3graph.events.NodeSelectionEvent;
import com.mileren.admin.webui.client.ui.utils.d3graph.events.NodeSelectionEventHandler;
import com.mileren.admin.webui.client.ui.utils.d3graph.events.NodeToolboxOpenEvent;
import com.mileren.admin.webui.client.ui.utils.d3graph.events.NodeToolboxOpenEventHandler;
import com.mileren.admin.webui.client.ui.utils.d3graph.events.SelectionClearEvent;
import com.mileren.admin.webui.client.ui.utils.d3graph.events.SelectionClearEventHandler;
import com.google.gwt.user.client.ui.Widget;

public abstract class BaseGraph implements Graph {

	private Widget widget;
	
	/**
	 * The widget is stored before delegation runs, so subclasses can read getWidget as soon as
	 * super returns.
	 */
	public BaseGraph(Widget widget) {
		this.widget = widget;
		registerDelegatedEvent();
	}
	
	@Override
	public Widget getWidget() {
		return this.widget;
	}

	@Override
	public void addNodeSelectionListener(NodeSelectionEventHandler listener) {
		EventsUtils.EVENT_BUS.addHandler(NodeSelectionEvent.TYPE, listener);
	}

	@Override
	public void addSelectionClearListener(SelectionClearEventHandler listener) {
		EventsUtils.EVENT_BUS.addHandler(SelectionClearEvent.TYPE, listener);
	}

	@Override
	public void addNodeToolboxOpenListener(NodeToolboxOpenEventHandler listener) {
		EventsUtils.EVENT_BUS.addHandler(NodeToolboxOpenEvent.TYPE, listener);
	}

	private void registerDelegatedEvent() {
		// Called again each time any graph is constructed.
		GraphEventsRegistrar.delegateEvents();
	}
	
}
