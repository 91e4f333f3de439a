/*
 * Drives a graph indirectly by firing DOM custom events on the widget's element, instead of
 * holding a JavaScript graph object. The constructor fires one "graphInitialization" event that
 * carries the layout config. Each later call fires a "graphInvocation" event whose detail names
 * the function and carries its arguments in push order. Firing an event returns no result, so the
 * one query, hasEdges, throws.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph;

import com.mileren.admin.webui.client.ui.utils.JSUtils;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.D3Edge;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.D3Node;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.GraphLayoutConfig;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.InitializationEventDetail;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.InvocationEventDetail;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

public class GraphEventDispatcher extends BaseGraph {

	private Element el;
	
	public GraphEventDispatcher(Widget widget, GraphLayoutConfig layoutConfig) {
		super(widget);
		// The target has to be set before the initialization event below, because dispatching
		// reads el.
		setEventTarget(widget.getElement());
		dispatchInitialization(InitializationEventDetail.create().layoutConfig(layoutConfig));
	}

	/**
	 * Sends later events to the given element, and returns this for chaining.
	 */
	public GraphEventDispatcher setEventTarget(Element el) {
		this.el = el;
		return this;
	}

	@Override
	public void refresh() {
		dispatchInvocation(InvocationEventDetail.create().fnName("refresh"));
	}

	@Override
	public void clear() {
		dispatchInvocation(InvocationEventDetail.create().fnName("clear"));
	}

	@Override
	public void addNode(D3Node node, boolean refresh) {
		// Arguments are pushed in the same order as the Graph method's parameters: node first,
		// then refresh.
		dispatchInvocation(InvocationEventDetail.create().pushArg(node).pushArg(refresh).fnName("addNode"));
	}

	@Override
	public void removeNode(D3Node node, boolean refresh) {
		dispatchInvocation(InvocationEventDetail.create().pushArg(node).pushArg(refresh).fnName("removeNode"));
	}

	@Override
	public void removeNode(String id, boolean refresh) {
		// Uses the same function name as the node overload; the receiver gets an id string instead
		// of a node object.
		dispatchInvocation(InvocationEventDetail.create().pushArg(id).pushArg(refresh).fnName("removeNode"));
	}

	@Override
	public void updateNode(D3Node node, boolean refresh) {
		dispatchInvocation(InvocationEventDetail.create().pushArg(node).pushArg(refresh).fnName("updateNode"));
	}

	@Override
	public void addEdge(D3Edge edge, boolean refresh) {
		dispatchInvocation(InvocationEventDetail.create().pushArg(edge).pushArg(refresh).fnName("addEdge"));
	}

	@Override
	public void removeEdge(D3Edge edge, boolean refresh) {
		dispatchInvocation(InvocationEventDetail.create().pushArg(edge).pushArg(refresh).fnName("removeEdge"));
	}

	@Override
	public void updateEdge(D3Edge edge, boolean refresh, boolean greedy) {
		dispatchInvocation(InvocationEventDetail.create().pushArg(edge).pushArg(refresh).pushArg(greedy).fnName("updateEdge"));
	}

	@Override
	public boolean hasEdges(String sourceNodeId, String targetNodeId) {
		// An event carries no return value, so queries have to go to a GraphInstance.
		throw new UnsupportedOperationException("the graph event dispatcher does not support get operations, use the graph instance instead");
	}

	@Override
	public void resize() {
		dispatchInvocation(InvocationEventDetail.create().fnName("resize"));
	}

	@Override
	public void resize(int width, int height) {
		// Shares the name "resize" with the no-argument form; the two pushed arguments tell them
		// apart.
		dispatchInvocation(InvocationEventDetail.create().pushArg(width).pushArg(height).fnName("resize"));
	}
	
	private void dispatchInvocation(InvocationEventDetail detail) {
		JSUtils.dispatchNativeCustomEvent(el, "graphInvocation", detail);
	}

	private void dispatchInitialization(InitializationEventDetail detail) {
		JSUtils.dispatchNativeCustomEvent(el, "graphInitialization", detail);
	}

}
