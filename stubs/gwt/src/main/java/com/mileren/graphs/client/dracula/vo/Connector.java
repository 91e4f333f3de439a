// Stand-in for the graph library's connector: a directed edge between two node ids; equal when both ends are.
package com.mileren.graphs.client.dracula.vo;

public class Connector {
    private final String _source;
    private final String _target;

    public Connector(String source, String target) {
        _source = source;
        _target = target;
    }

    public String getSource() {
        return _source;
    }

    public String getTarget() {
        return _target;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Connector && _source.equals(((Connector) o)._source) && _target.equals(((Connector) o)._target);
    }

    @Override
    public int hashCode() {
        return _source.hashCode() * 31 + _target.hashCode();
    }
}
