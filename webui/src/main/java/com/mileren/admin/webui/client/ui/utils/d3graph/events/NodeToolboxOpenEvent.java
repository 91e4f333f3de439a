/*
 * Bus event reporting that a node's toolbox opened, holding the node, the tool and whether the
 * opening was animated. The values are fixed at construction and dispatched to
 * NodeToolboxOpenEventHandler instances registered under TYPE.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.D3Node;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.D3Tool;

public class NodeToolboxOpenEvent extends GSEvent<NodeToolboxOpenEventHandler> {

    public static Type<NodeToolboxOpenEventHandler> TYPE = new Type<NodeToolboxOpenEventHandler>();

    private final D3Node _node;
    private final D3Tool _tool;
    private final boolean _animated;

    public NodeToolboxOpenEvent(D3Node node, D3Tool tool, boolean animated) {
        _node = node;
        _tool = tool;
        _animated = animated;
    }

    public D3Node getNode() {
        return _node;
    }

    public D3Tool getTool() {
        return _tool;
    }

    /**
     * Returns the animated flag passed to the constructor, which GraphEventsRegistrar takes from
     * the native event.
     */
    public boolean isAniamted() {
        return _animated;
    }

    @Override
    public Type<NodeToolboxOpenEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(NodeToolboxOpenEventHandler handler) {
        // The whole event is passed, so handlers read the node, tool and flag through the getters.
        handler.toolboxOpened(this);
    }
}
