/*
 * Bus event carrying the D3Node that was selected in the graph, dispatched to
 * NodeSelectionEventHandler instances registered under TYPE.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.D3Node;

public class NodeSelectionEvent extends GSEvent<NodeSelectionEventHandler> {

    /**
     * One shared static key, so every handler registered under it receives every instance of this
     * event.
     */
    public static Type<NodeSelectionEventHandler> TYPE = new Type<NodeSelectionEventHandler>();

    private  final D3Node _node;

    public NodeSelectionEvent(D3Node node) {
        _node = node;
    }

    public D3Node getNode() {
        return _node;
    }

    @Override
    public Type<NodeSelectionEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(NodeSelectionEventHandler handler) {
        // Handlers get only the node, not the event object.
        handler.nodeSelected(_node);
    }
}
