// Stand-in for the graph library's canvas: keeps nodes (by layout column) and connectors and lists them as HTML; a click selects a node or opens its tool.
package com.mileren.graphs.client.dracula;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.HTML;
import com.mileren.graphs.client.dracula.observe.NodeSelectionListener;
import com.mileren.graphs.client.dracula.observe.ToolActivationListener;
import com.mileren.graphs.client.dracula.utils.ToolType;
import com.mileren.graphs.client.dracula.vo.BaseNode;
import com.mileren.graphs.client.dracula.vo.BaseTool;
import com.mileren.graphs.client.dracula.vo.Connector;

public class GraphCanvas extends HTML {

    private final Map<String, BaseNode<?>> _nodes = new LinkedHashMap<String, BaseNode<?>>();
    private final List<Connector> _connectors = new ArrayList<Connector>();
    private final List<ToolActivationListener> _toolListeners = new ArrayList<ToolActivationListener>();
    private final List<NodeSelectionListener> _selectionListeners = new ArrayList<NodeSelectionListener>();
    private List<List<Enum<?>>> _columns = new ArrayList<List<Enum<?>>>();
    private boolean _rendering;
    private ToolType _activeTool;

    public GraphCanvas(String styleName) {
        setStyleName(styleName);
        addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                Element target = Element.as(event.getNativeEvent().getEventTarget());
                BaseNode<?> node = _nodes.get(target.getAttribute("data-node"));
                if (node != null && target.hasAttribute("data-tool")) {
                    activateTool(node, target);
                } else if (node != null) {
                    for (NodeSelectionListener listener : _selectionListeners) {
                        listener.nodeSelected(node.nodeId());
                    }
                }
            }
        });
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void activateTool(BaseNode node, Element target) {
        if (_activeTool != null) {
            for (ToolActivationListener listener : _toolListeners) {
                listener.toolDeactivated(_activeTool);
            }
        }
        _activeTool = ToolType.ACTIONS;
        BaseTool tool = new BaseTool(_activeTool, node, target.getAbsoluteLeft(), target.getAbsoluteTop(), target.getOffsetHeight());
        for (ToolActivationListener listener : _toolListeners) {
            listener.toolActivated(tool);
        }
    }

    /** Each inner array is one column, left to right, of the node types placed in it. */
    public void setMatrixLayoutColumns(Enum<?>[][] columns) {
        _columns = new ArrayList<List<Enum<?>>>();
        for (Enum<?>[] column : columns) {
            _columns.add(Arrays.<Enum<?>>asList(column));
        }
    }

    /** A plain list selects on click already. */
    public void supportAutoSelectionMode() {
    }

    public void supportUserSelectNone() {
        getElement().getStyle().setProperty("userSelect", "none");
    }

    public void addToolActivationListener(ToolActivationListener listener) {
        _toolListeners.add(listener);
    }

    public void addNodeSelectionListener(NodeSelectionListener listener) {
        _selectionListeners.add(listener);
    }

    public BaseNode<?> getNode(String id) {
        return _nodes.get(id);
    }

    public List<BaseNode<?>> getNodesByLayoutColumnType(Enum<?> type) {
        List<BaseNode<?>> nodes = new ArrayList<BaseNode<?>>();
        for (BaseNode<?> node : _nodes.values()) {
            if (type.equals(node.layoutColumnType())) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    public void addNode(BaseNode<?> node) {
        _nodes.put(node.nodeId(), node);
        redraw();
    }

    public void updateNode(BaseNode<?> node) {
        redraw();
    }

    /** Removes the node and the connectors that touch it. */
    public void removeNode(String id) {
        _nodes.remove(id);
        for (Iterator<Connector> it = _connectors.iterator(); it.hasNext();) {
            Connector connector = it.next();
            if (connector.srcNodeId().equals(id) || connector.destNodeId().equals(id)) {
                it.remove();
                for (BaseNode<?> node : _nodes.values()) {
                    node.connectors().remove(connector);
                }
            }
        }
        redraw();
    }

    public List<Connector> getConnectors() {
        return _connectors;
    }

    public void addConnector(Connector connector) {
        _connectors.add(connector);
        for (String end : new String[] { connector.srcNodeId(), connector.destNodeId() }) {
            if (_nodes.containsKey(end)) {
                _nodes.get(end).connectors().add(connector);
            }
        }
        redraw();
    }

    public void updateConnectorStatus(String source, String target, String status) {
        int index = _connectors.indexOf(new Connector(source, target));
        if (index >= 0) {
            _connectors.get(index).status(status);
            redraw();
        }
    }

    public void clearCanvas() {
        _nodes.clear();
        _connectors.clear();
        redraw();
    }

    public void setRendering(boolean rendering) {
        _rendering = rendering;
        redraw();
    }

    public void layout() {
    }

    public void resize() {
    }

    /** One line per node, column by column (nodes of no column last), with its outgoing connectors. */
    public void redraw() {
        if (!_rendering) {
            return;
        }
        List<BaseNode<?>> ordered = new ArrayList<BaseNode<?>>();
        for (List<Enum<?>> column : _columns) {
            for (BaseNode<?> node : _nodes.values()) {
                if (column.contains(node.layoutColumnType()) && !ordered.contains(node)) {
                    ordered.add(node);
                }
            }
        }
        for (BaseNode<?> node : _nodes.values()) {
            if (!ordered.contains(node)) {
                ordered.add(node);
            }
        }
        StringBuilder sb = new StringBuilder("<ul>");
        for (BaseNode<?> node : ordered) {
            String id = SafeHtmlUtils.htmlEscape(node.nodeId());
            sb.append("<li data-node=\"").append(id).append("\" title=\"").append(SafeHtmlUtils.htmlEscape(node.title()))
                    .append("\" style=\"cursor:pointer").append(node.color() == null ? "" : ";color:" + node.color()).append("\">");
            if (node.icon() != null) {
                sb.append("<img src=\"").append(SafeHtmlUtils.htmlEscape(node.icon())).append("\"> ");
            }
            sb.append(SafeHtmlUtils.htmlEscape(node.label())).append(' ').append(SafeHtmlUtils.htmlEscape(node.details()));
            for (Connector connector : _connectors) {
                if (connector.srcNodeId().equals(node.nodeId())) {
                    sb.append(" &rarr; ").append(SafeHtmlUtils.htmlEscape(connector.destNodeId()));
                }
            }
            if (node.tools().contains(ToolType.ACTIONS)) {
                sb.append(" <a data-node=\"").append(id).append("\" data-tool=\"actions\">&#9662;</a>");
            }
            sb.append("</li>");
        }
        setHTML(sb.append("</ul>").toString());
    }

    public JavaScriptObject getJso() {
        return getElement();
    }
}
