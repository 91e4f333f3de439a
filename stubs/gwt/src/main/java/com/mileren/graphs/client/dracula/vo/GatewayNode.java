// Stand-in for the graph library's gateway node: a node that also names the host it runs on.
package com.mileren.graphs.client.dracula.vo;

public class GatewayNode extends BaseNode<GatewayNode> {
    private String _host;

    public GatewayNode(String id, String label) {
        super(id, label, null);
    }

    public GatewayNode host(String host) {
        _host = host;
        return this;
    }

    @Override
    public String details() {
        return _host == null ? "" : "(" + _host + ")";
    }
}
