package com.mileren.admin.webui.client.ui.utils.d3graph;

import com.mileren.admin.webui.client.ui.utils.d3graph.events.NodeSelectionEventHandler;
import com.mileren.admin.webui.client.ui.utils.d3graph.events.NodeToolboxOpenEventHandler;
import com.mileren.admin.webui.client.ui.utils.d3graph.events.SelectionClearEventHandler;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.D3Edge;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.D3Node;
import com.google.gwt.user.client.ui.Widget;

/**
 * GraphInstance calls the script graph object directly. GraphEventDispatcher sends each call as a
 * DOM event and cannot answer queries such as hasEdges.
 */
public interface Graph {
	
	/**
	 * Redraw the graph with the spec layout.
	 * Use this method after adding or removing nodes or edges in a "non-greedy" manner.
	 */
	void refresh();

	
	/**
	 * Clear the graph data model.
	 * Use this method to load a new data set.
	 */
	void clear();

	/**
	 * Adds the given node into data model.
	 * 
	 * @param node The {@link D3Node} node
	 * 
	 * @param refresh 
	 *        When false, each entity addition will need to call back on the {@link #refresh()} to reflect the changes.
	 *        In other case the refresh will be required after the all entities will be added.
	 */
	void addNode(D3Node node, boolean refresh);

	/**
	 * Removes the given node and its excluding all its associated edges from the data model.
	 * 
	 * @param node  The {@link D3Node} node
	 * 
	 * @param refresh 
	 *        When false, each entity addition will need to call back on the {@link #refresh()} to reflect the changes.
	 *        In other case the refresh will be required after the all entities will be removed.
	 */
	void removeNode(D3Node node, boolean refresh);

	/**
	 * Removes the node with the given id and its excluding all its associated edges from the data model.
	 * 
	 * @param id  The node id
	 * 
	 * @param refresh 
	 *        When false, each entity addition will need to call back on the {@link #refresh()} to reflect the changes.
	 *        In other case the refresh will be required after the all entities will be removed.
	 */
	void removeNode(String id, boolean refresh);

	/**
	 * Updates a node in case the given node exists.
	 * 
	 * @param node  The {@link D3Node} node
	 * 
	 * @param refresh 
	 *        When false, each entity addition will need to call back on the {@link #refresh()} to reflect the changes.
	 *        In other case the refresh will be required after the all entities will be updated.
	 */
	void updateNode(D3Node node, boolean refresh);

	/**
	 * Adds the given edge into data model. The edge's source and target nodes id
	 * must exist in the graph, invalid edge will not be added.
	 * 
	 * @param edge The {@link D3Edge} edge
	 * 
	 * @param refresh 
	 *        When false, each entity addition will need to call back on the {@link #refresh()} to reflect the changes.
	 *        In other case the refresh will be required after the all entities will be added.
	 */
	void addEdge(D3Edge edge, boolean refresh);

	/**
	 * Removes the given edge from the data model.
	 * 
	 * @param edge The {@link D3Edge} edge
	 * 
	 * @param refresh 
	 *        When false, each entity addition will need to call back on the {@link #refresh()} to reflect the changes.
	 *        In other case the refresh will be required after the all entities will be removed.
	 */
	void removeEdge(D3Edge edge, boolean refresh);

	/**
	 * Updates or adds an edge with the given edge. An edge is consider equals to
	 * another edge when they have the same id or when the source and target
	 * nodes id are the same in other they have the same direction.
	 * 
	 * @param edge The {@link D3Edge} edge
	 * 
	 * @param refresh 
	 *        When false, each entity addition will need to call back on the {@link #refresh()} to reflect the changes.
	 *        In other case the refresh will be required after the all entities will be updated.
	 * 
	 * @param greedy Whether exists edges for the given source and target nodes will be replace or not.
	 */
	void updateEdge(D3Edge edge, boolean refresh, boolean greedy);

	/**
	 * Returns whether set of edges for the given source and target nodes exists.
	 * 
	 * @param sourceNodeId The edge source node id
	 * @param targetNodeId The edge target node id
	 * 
	 * @return whether a set of edges for the given source and target nodes exists
	 */
	boolean hasEdges(String sourceNodeId, String targetNodeId);

	/**
	 * Resize this graph according to its parent dimensions
	 */
	public void resize();
	
	/**
	 * Resize this graph according to the given dimension
	 */
	public void resize(int width, int height);
	
	/**
	 * The widget whose element the graph is drawn into and whose element receives its events.
	 */
	public Widget getWidget();
	
	/**
	 * Listeners registered here hear events from every graph on the page, not only this one.
	 */
	public void addNodeSelectionListener(NodeSelectionEventHandler listener);
	
	public void addSelectionClearListener(SelectionClearEventHandler listener);
	
	public void addNodeToolboxOpenListener(NodeToolboxOpenEventHandler listener);
	
}
