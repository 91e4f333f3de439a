/*
 * Tree node for a WebGSC that stores count summaries as model properties on top of the service
 * setup in ServiceTreeNode.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.clientbundle.client.images.ImageRepository;

public class GSCTreeNode extends ServiceTreeNode<WebGSC> implements HasMeterBar {
    
	private static final ServiceType SERVICE_TYPE = ServiceType.GSC;

	public GSCTreeNode(WebGSC gsc, String idPrefix, boolean isSetVmProperries, boolean isSetAgentProperties) {
		super(gsc, idPrefix, SERVICE_TYPE, ImageRepository.IMAGES.gsc(), isSetVmProperries, isSetAgentProperties);
	}
	
	/**
	 * A positive agent id counts as managed, and 0 or below does not.
	 */
	public boolean isManagedByGSA() {
		final int agentId = getGridComponent().getAgentId();
		return agentId > 0;
	}
	
	/**
	 * Recomputes from the container's current instances and overwrites the property, so the value
	 * changes only when this method is called.
	 */
	public void updateProcessingUnitInstancesCountInfo() {
		set("processingUnitsInstancesCounts", Helper.calculateProcessingUnitInstancesCountInfo(getGridComponent().getProcessingUnitInstances()));
	}
	
    /**
     * Hands Helper the whole container, while HostTreeNode passes a list of space instances.
     */
    public void updatePrimaryBackupCountsInfo() {
        set("primaryBackupsCounts", Helper.calculatePrimaryBackupCountsInfo(getGridComponent()));
    }
}
