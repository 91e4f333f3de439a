// Stand-in for the graph library's node: an id, a label, the layout column it belongs to, a status, its connectors and tools.
package com.mileren.graphs.client.dracula.vo;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.mileren.graphs.client.dracula.utils.ToolType;

public abstract class BaseNode<N extends BaseNode<N>> {
    private final String _id;
    private final String _label;
    private final Enum<?> _layoutColumnType;
    private final Set<Connector> _connectors = new LinkedHashSet<Connector>();
    private List<ToolType> _tools = Arrays.asList();
    private String _status = "";

    protected BaseNode(String id, String label, Enum<?> layoutColumnType) {
        _id = id;
        _label = label;
        _layoutColumnType = layoutColumnType;
    }

    @SuppressWarnings("unchecked")
    private N self() {
        return (N) this;
    }

    public String nodeId() {
        return _id;
    }

    public String label() {
        return _label;
    }

    public Enum<?> layoutColumnType() {
        return _layoutColumnType;
    }

    public String status() {
        return _status;
    }

    public N status(String status) {
        _status = status;
        return self();
    }

    public N useTools(ToolType... tools) {
        _tools = Arrays.asList(tools);
        return self();
    }

    public List<ToolType> tools() {
        return _tools;
    }

    /** The connectors that start or end at this node. */
    public Set<Connector> connectors() {
        return _connectors;
    }

    /** The node's tooltip. */
    public String title() {
        return _label;
    }

    /** The URL of the node's own icon, if it has one. */
    public String icon() {
        return null;
    }

    public String color() {
        return null;
    }

    /** The text the canvas shows after the label. */
    public String details() {
        return _status;
    }
}
