/*
 * Tree node for a WebGSA that supplies the GSA service type and gsa icon to ServiceTreeNode and
 * passes both flags through unchanged. Unlike the ESM, GSC, GSM and LUS nodes, it has no
 * isManagedByGSA check.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.clientbundle.client.images.ImageRepository;

public class GSATreeNode extends ServiceTreeNode<WebGSA> implements HasMeterBar {

	private static final ServiceType SERVICE_TYPE = ServiceType.GSA;
	
	public GSATreeNode(WebGSA gsa, String idPrefix, boolean isSetVmProperries, boolean isSetAgentProperties) {
		super(gsa, idPrefix, SERVICE_TYPE, ImageRepository.IMAGES.gsa(), isSetVmProperries, isSetAgentProperties);
	}
}
