// Stand-in for the graph library's canvas: keeps nodes and connectors and lists them as HTML when drawn.
package com.mileren.graphs.client.dracula;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.HTML;
import com.mileren.graphs.client.dracula.vo.Connector;
import com.mileren.graphs.client.dracula.vo.GatewayNode;

public class GraphCanvas extends HTML {

    private final Map<String, GatewayNode> _nodes = new LinkedHashMap<String, GatewayNode>();
    private final List<Connector> _connectors = new ArrayList<Connector>();
    private boolean _rendering;

    public GraphCanvas(String styleName) {
        setStyleName(styleName);
    }

    public GatewayNode getNode(String id) {
        return _nodes.get(id);
    }

    public void addNode(GatewayNode node) {
        _nodes.put(node.getId(), node);
    }

    /**
     * Removes the node and the connectors that touch it.
     */
    public void removeNode(String id) {
        _nodes.remove(id);
        for (Iterator<Connector> it = _connectors.iterator(); it.hasNext();) {
            Connector connector = it.next();
            if (connector.getSource().equals(id) || connector.getTarget().equals(id)) {
                it.remove();
            }
        }
    }

    public List<Connector> getConnectors() {
        return _connectors;
    }

    public void addConnector(Connector connector) {
        _connectors.add(connector);
    }

    public void clearCanvas() {
        _nodes.clear();
        _connectors.clear();
        redraw();
    }

    public void setRendering(boolean rendering) {
        _rendering = rendering;
    }

    public void layout() {
    }

    public void resize() {
    }

    public void redraw() {
        if (!_rendering) {
            return;
        }
        StringBuilder sb = new StringBuilder("<ul>");
        for (GatewayNode node : _nodes.values()) {
            sb.append("<li>").append(SafeHtmlUtils.htmlEscape(node.getLabel()));
            if (node.getHost() != null) {
                sb.append(" (").append(SafeHtmlUtils.htmlEscape(node.getHost())).append(")");
            }
            for (Connector connector : _connectors) {
                if (connector.getSource().equals(node.getId())) {
                    sb.append(" &rarr; ").append(SafeHtmlUtils.htmlEscape(connector.getTarget()));
                }
            }
            sb.append("</li>");
        }
        setHTML(sb.append("</ul>").toString());
    }

    public JavaScriptObject getJso() {
        return getElement();
    }
}
