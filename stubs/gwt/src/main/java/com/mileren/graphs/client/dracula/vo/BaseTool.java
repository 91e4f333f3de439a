// Stand-in for the graph library's node tool: its type, its node and where it sits on the page.
package com.mileren.graphs.client.dracula.vo;

import com.mileren.graphs.client.dracula.utils.ToolType;

public class BaseTool<N extends BaseNode<N>> {
    private final ToolType _type;
    private final N _owner;
    private final int _x;
    private final int _y;
    private final int _height;

    public BaseTool(ToolType type, N owner, int x, int y, int height) {
        _type = type;
        _owner = owner;
        _x = x;
        _y = y;
        _height = height;
    }

    public ToolType type() {
        return _type;
    }

    public String ownerNodeId() {
        return _owner.nodeId();
    }

    public String ownerNodeLabel() {
        return _owner.label();
    }

    public int x() {
        return _x;
    }

    public int y() {
        return _y;
    }

    public int height() {
        return _height;
    }
}
