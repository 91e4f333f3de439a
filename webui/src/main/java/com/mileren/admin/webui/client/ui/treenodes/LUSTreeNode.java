package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.lus.WebLUS;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.clientbundle.client.images.ImageRepository;

public class LUSTreeNode extends ServiceTreeNode<WebLUS> implements HasMeterBar {

	private static final ServiceType SERVICE_TYPE = ServiceType.LUS;
	
	public LUSTreeNode(WebLUS lus, String idPrefix, boolean isSetVmProperries, boolean isSetAgentProperties) {
		super(lus, idPrefix, SERVICE_TYPE, ImageRepository.IMAGES.lus(), isSetVmProperries, isSetAgentProperties);
	}	
	
	public boolean isManagedByGSA() {
		final int agentId = getGridComponent().getAgentId();
		return agentId > 0;
	}
}
