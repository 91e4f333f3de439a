/*
 * Shows hub and spoke gateways as a graph of nodes and connectors drawn on a GraphCanvas inside a
 * fit-layout container. Callers add and remove named nodes and hub-to-spoke or spoke-to-hub
 * connections, then call refreshMap to lay out and redraw. None of the add or remove methods here
 * calls layout or redraw themselves. The hub name is remembered between calls, so the connection
 * methods need only the spoke name. The mediator built in the constructor receives this panel and
 * is what getMediator returns.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.graphical;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.SharedContextImpl;
import com.mileren.graphs.client.dracula.GraphCanvas;
import com.mileren.graphs.client.dracula.vo.BaseNode;
import com.mileren.graphs.client.dracula.vo.Connector;
import com.mileren.graphs.client.dracula.vo.GatewayNode;
import com.google.gwt.user.client.Element;

public class GatewaysTopologyPanel extends LayoutContainer implements GSBasicComponentActions {
    
    private GraphCanvas _graphCanvas;
    /**
     * Set by addHubNode and cleared by removeHubNode. Both connection methods use it as the hub
     * end, so the hub must be added before its connections.
     */
    private String _hubNodeName;
    private GatewaysTopologyMediator _gatewaysTopologyMediator;
    private Listener<BaseEvent> _resizeListener;

    /**
     * The canvas exists from construction but joins the layout only in onRender.
     */
    public GatewaysTopologyPanel(WebAdmin webAdmin) {
        super(new FitLayout());
        _gatewaysTopologyMediator = new GatewaysTopologyMediator(webAdmin, this);
        _graphCanvas = createGraphCanvas();
    }
    
    private GraphCanvas createGraphCanvas() {
        GraphCanvas graphCanvas = new GraphCanvas("gs-graph-gateways-topology");
        return graphCanvas;
    }
    
    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        add(_graphCanvas);
        addStyleName("gs-container-3 gs-rounded-corners-5px");
    }

    /**
     * onAttach can run again after a detach, so the null check keeps a single resize listener, and
     * each resize makes the canvas resize and then redraw. Rendering is switched on at every
     * attach. When testing, the canvas's script object is shared under "graphGatewaysTopology".
     */
    @Override
    protected void onAttach() {
        super.onAttach();
        // adding a listener to resize the graph upon this panel resize event
        if (_resizeListener == null) {
            _resizeListener = new Listener<BaseEvent>() {
                @Override
                public void handleEvent(BaseEvent be) {
                    _graphCanvas.resize();
                    _graphCanvas.redraw();
                }
            };
            addListener(Events.Resize, _resizeListener);
        }
        _graphCanvas.setRendering(true);
        SharedContextImpl.getInstance().putObjectIfTesting("graphGatewaysTopology", _graphCanvas.getJso());
    }
    
    public void addHubNode(String nodeName, String host) {
        _hubNodeName = nodeName;
        addNode(nodeName, host);
    }
    
    public void addSpokeNode(String nodeName, String host) {
        addNode(nodeName, host);
    }
    
    /**
     * Skips a name the canvas already holds, so adding the same node twice keeps the first one.
     * The name is passed for both GatewayNode constructor arguments, and the host is set on the
     * new node.
     */
    private void addNode(String nodeName, String host) {
        if (_graphCanvas.getNode(nodeName) == null) {
            _graphCanvas.addNode((BaseNode) new GatewayNode(nodeName, nodeName).host(host));
        }
    }
    
    public void removeHubNode(String nodeName) {
        _hubNodeName = null;
        removeNode(nodeName);
    }
    
    public void removeSpokeNode(String nodeName) {
        removeNode(nodeName);
    }
    
    /**
     * Only names present on the canvas are removed, so removing an absent node does nothing here.
     */
    private void removeNode(String nodeName) {
        if (_graphCanvas.getNode(nodeName) != null) {
            _graphCanvas.removeNode(nodeName);
        }
    }
    
    public void addHubToSpokeConnection(String spokeNodeName) {
        addConnection(_hubNodeName, spokeNodeName);
    }
    
    public void addSpokeToHubConnection(String spokeNodeName) {
        addConnection(spokeNodeName, _hubNodeName);
    }
    
    /**
     * Builds a connector from source to destination and adds it unless the canvas's connector list
     * already contains an equal one, so repeated calls do not stack duplicates.
     */
    private void addConnection(String srcNodeId, String destNodeId) {
        Connector connector = new Connector(srcNodeId, destNodeId);
        if (!_graphCanvas.getConnectors().contains(connector)) {
            _graphCanvas.addConnector(connector);
        }
    }
    
    public void clearCanvas() {
        _graphCanvas.clearCanvas();
    }
    
    /**
     * Layout runs before redraw, so the drawing reflects the nodes and connectors as they were
     * just arranged.
     */
    public void refreshMap() {
        _graphCanvas.layout();
        _graphCanvas.redraw();
    }
    
    /**
     * setObject, refresh and clear are left empty. The panel changes only through its node,
     * connection and canvas methods.
     */
    @Override
    public void setObject(Object object) {
    }

    @Override
    public void refresh() {
        // do nothing
    }

    @Override
    public void clear() {
        // do nothing
    }

    @Override
    public GSBasicMediator getMediator() {
        return _gatewaysTopologyMediator;
    }
}
