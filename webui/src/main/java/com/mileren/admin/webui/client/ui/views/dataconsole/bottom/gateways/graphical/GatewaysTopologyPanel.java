/*
 * GXT container that wraps a GraphCanvas and offers the node and connector operations
 * GatewaysTopologyMediator uses to draw a gateway topology. The canvas is created in the
 * constructor and added to the container at render time. It is resized and redrawn whenever the
 * container resizes. Nodes are keyed by name, and connectors link the recorded hub node to spoke
 * nodes in either direction.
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
import com.mileren.graphs.client.dracula.vo.Connector;
import com.mileren.graphs.client.dracula.vo.GatewayNode;
import com.google.gwt.user.client.Element;

/**
 * Represents the Gateways Topology panel.
 */
public class GatewaysTopologyPanel extends LayoutContainer implements GSBasicComponentActions {
	
	private GraphCanvas 			_graphCanvas;
	/**
	 * Name of the last hub added; the connection methods use it as one endpoint, so addHubNode
	 * must be called before connectors are added.
	 */
	private String 					_hubNodeName;
	private GatewaysTopologyMediator _gatewaysTopologyMediator; 
	private Listener<BaseEvent>		_resizeListener;
	
	/**
	 * Instance is created with containing WebAdmin instance.
	 * 
	 * @param webAdmin The Admin instance for the panel to manage.
	 */
	public GatewaysTopologyPanel(WebAdmin webAdmin) {
		super(new FitLayout());
		// The mediator receives this panel, so its updates draw onto this same canvas.
		_gatewaysTopologyMediator = new GatewaysTopologyMediator(webAdmin, this);
		_graphCanvas = createGraphCanvas();
	}
	
	private GraphCanvas createGraphCanvas() {
		GraphCanvas graphCanvas = new GraphCanvas("gs-graph-gateways-topology");		
		return graphCanvas;
	}

	/* (non-Javadoc)
	 * @see com.extjs.gxt.ui.client.widget.LayoutContainer#onRender(com.google.gwt.user.client.Element, int)
	 */
	@Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        
        // The canvas joins the container only once rendering starts, and FitLayout sizes it to
        // fill the panel.
        add(_graphCanvas);
        addStyleName("gs-container-3 gs-rounded-corners-5px");
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // The listener is created and registered only once, so re-attaching the panel does not
        // stack duplicate resize handlers.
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
        // enable rendering of the canvas
        _graphCanvas.setRendering(true);
        // Exposes the canvas's JavaScript object under a fixed key through the shared context's
        // testing hook.
        SharedContextImpl.getInstance().putObjectIfTesting("graphGatewaysTopology", _graphCanvas.getJso());
    }
    
    /* (non-Javadoc)
     * @see com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions#getMediator()
     */
    @Override
    public GSBasicMediator getMediator() {
    	return _gatewaysTopologyMediator;
    }
    
    /**
     * Add GatewayNode to the topology map.
     * 
     * @param nodeName
     * @param host
     */
    public void addHubNode(String nodeName, String host) {
    	_hubNodeName = nodeName;
    	addNode(nodeName, host);
    }
    public void addSpokeNode(String nodeName, String host) {
    	addNode(nodeName, host);
    }
    private void addNode(final String nodeName, final String host) {
    	// The name serves as both id and label; a name already on the canvas is skipped, so the
    	// first host given for it is kept.
    	if (_graphCanvas.getNode(nodeName) == null) {
    		_graphCanvas.addNode(new GatewayNode(nodeName, nodeName).host(host));
    	}
    }
    
    /**
     * Remove GatewayNode from the topology map.
     * 
     * @param nodeName
     */
    public void removeHubNode(String nodeName) {
    	// With the hub name cleared, later connection calls get a null hub endpoint until a new
    	// hub is added.
    	_hubNodeName = null;
    	removeNode(nodeName);
    }
    public void removeSpokeNode(String nodeName) {
    	removeNode(nodeName);
    }
    private void removeNode(String nodeName) {
    	if (_graphCanvas.getNode(nodeName) != null) {
    		_graphCanvas.removeNode(nodeName);
    	}
    }
    
    /**
     * Add Connector based on hub node and passed spoke node name.
     * 
     * @param spokeNodeName
     */
    public void addHubToSpokeConnection(String spokeNodeName) {
		addConnection(_hubNodeName, spokeNodeName);    	
    }
    public void addSpokeToHubConnection(String spokeNodeName) {
		addConnection(spokeNodeName, _hubNodeName);    	
    }
    private void addConnection(String srcNodeId, String destNodeId) {
    	Connector connector = new Connector(srcNodeId, destNodeId);
    	// A connector equal to one already on the canvas is not added again.
    	if (!_graphCanvas.getConnectors().contains(connector)) {
    		_graphCanvas.addConnector(connector);    		
    	}
    }
    
	public void clearCanvas() {
		// Removes everything from the canvas but leaves the recorded hub name as it was.
		_graphCanvas.clearCanvas();
	}

    public void refreshMap() {
    	// Layout runs before redraw, so node positions for the new graph are computed before it is
    	// painted.
    	_graphCanvas.layout();
    	_graphCanvas.redraw();
    }

	/* (non-Javadoc)
	 * @see com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions#setObject(java.lang.Object)
	 */
	@Override
	public void setObject(Object object) {
		// not used
	}

	/* (non-Javadoc)
	 * @see com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions#refresh()
	 */
	@Override
	public void refresh() {
		// not used	
	}

	/* (non-Javadoc)
	 * @see com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions#clear()
	 */
	@Override
	public void clear() {
		// not used	
	}    
}
