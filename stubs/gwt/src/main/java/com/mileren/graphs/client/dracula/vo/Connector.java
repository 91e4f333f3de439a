// Stand-in for the graph library's connector: a directed edge between two node ids with a colour and a status; equal when both ends are.
package com.mileren.graphs.client.dracula.vo;

public class Connector {
    private final String _source;
    private final String _target;
    private final String _color;
    private String _status = "";

    public Connector(String source, String target) {
        this(source, target, null);
    }

    public Connector(String source, String target, String color) {
        _source = source;
        _target = target;
        _color = color;
    }

    public String srcNodeId() {
        return _source;
    }

    public String destNodeId() {
        return _target;
    }

    public String color() {
        return _color;
    }

    public String status() {
        return _status;
    }

    public Connector status(String status) {
        _status = status;
        return this;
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
