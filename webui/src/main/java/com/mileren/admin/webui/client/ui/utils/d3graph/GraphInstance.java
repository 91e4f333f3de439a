/*
 * Graph implementation that forwards each call straight to a D3GraphJso built on the widget's
 * element. Because it holds that object, it can answer hasEdges, unlike the event dispatcher.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph;

import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.D3Edge;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.D3GraphJso;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.D3Node;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.GraphLayoutConfig;
import com.google.gwt.user.client.ui.Widget;

public class GraphInstance extends BaseGraph {

	private D3GraphJso jso;
	
	/**
	 * No layout config is passed to the JavaScript graph here.
	 */
	public GraphInstance(Widget widget) {
		super(widget);
		this.jso = D3GraphJso.create(widget.getElement());
	}
	
	public GraphInstance(Widget widget, GraphLayoutConfig layoutConfig) {
		super(widget);
		// The base constructor has already stored the widget and run event delegation before the
		// graph object is created.
		this.jso = D3GraphJso.create(widget.getElement(), layoutConfig);
	}
	
	/**
	 * Gives callers the underlying JavaScript object for direct use.
	 */
	public D3GraphJso getJso() {
		return jso;
	}
	
	public void refresh() {
		jso.refresh();
	}

	public void clear() {
		jso.clear();
	}

	public void addNode(D3Node node, boolean refresh) {
		jso.addNode(node, refresh);
	}

	public void removeNode(D3Node node, boolean refresh) {
		jso.removeNode(node, refresh);
	}

	public void removeNode(String id, boolean refresh) {
		jso.removeNode(id, refresh);
	}

	public void updateNode(D3Node node, boolean refresh) {
		jso.updateNode(node, refresh);
	}

	public void addEdge(D3Edge edge, boolean refresh) {
		jso.addEdge(edge, refresh);
	}

	public void removeEdge(D3Edge edge, boolean refresh) {
		jso.removeEdge(edge, refresh);
	}

	public void updateEdge(D3Edge edge, boolean refresh, boolean greedy) {
		jso.updateEdge(edge, refresh, greedy);
	}

	/**
	 * Returns the JavaScript graph's answer directly.
	 */
	public boolean hasEdges(String sourceNodeId, String targetNodeId) {
		return jso.hasEdges(sourceNodeId, targetNodeId);
	}


	public void resize() {
		jso.resize();
	}


	public void resize(int width, int height) {
		jso.resize(width, height);
	}	

}
