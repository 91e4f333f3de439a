package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.inbound.models;

import com.mileren.admin.webui.client.ui.gridnodes.BasicGridNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.GatewayViewConstants;

public class GatewayInboundSourceGridNode extends BasicGridNode implements GatewayViewConstants {

	private final String _key;
	private final static String LABEL = "inbound-gateway-row";

	/**
	 * key is required for ext for indexing elements in the grid - must be unique
	 */
	public GatewayInboundSourceGridNode(String sourceGatewayName, int index) {
		super(sourceGatewayName, sourceGatewayName);
		// The key is LABEL plus the position, so index 2 gives "inbound-gateway-row2". Keys are
		// unique within one load only.
		this._key = LABEL+index;
	}
	
	public String getKey() {
		return _key;
	}
	
}
