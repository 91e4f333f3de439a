// Stand-in for the graph library's gateway node: an id, a label and the host it runs on.
package com.mileren.graphs.client.dracula.vo;

public class GatewayNode {
    private final String _id;
    private final String _label;
    private String _host;

    public GatewayNode(String id, String label) {
        _id = id;
        _label = label;
    }

    public GatewayNode host(String host) {
        _host = host;
        return this;
    }

    public String getId() {
        return _id;
    }

    public String getLabel() {
        return _label;
    }

    public String getHost() {
        return _host;
    }
}
