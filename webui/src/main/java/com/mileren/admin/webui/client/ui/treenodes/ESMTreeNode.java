/*
 * Tree node for a WebESM that passes the ESM service type and esm icon to ServiceTreeNode.
 * isManagedByGSA treats any positive agent id as managed, and zero or a negative id as not
 * managed.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.clientbundle.client.images.ImageRepository;

public class ESMTreeNode extends ServiceTreeNode<WebESM> implements HasMeterBar {	
	private static final ServiceType SERVICE_TYPE = ServiceType.ESM;
		
	public ESMTreeNode(WebESM esm, String idPrefix, boolean isSetVmProperries, boolean isSetAgentProperties) {		
		super(esm, idPrefix, SERVICE_TYPE, ImageRepository.IMAGES.esm(), isSetVmProperries, isSetAgentProperties);		
	}
	
	public boolean isManagedByGSA() {
		final int agentId = getGridComponent().getAgentId();
		return agentId > 0;
	}
	
}
