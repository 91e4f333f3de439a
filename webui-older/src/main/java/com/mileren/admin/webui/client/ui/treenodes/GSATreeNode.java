/*
 * Tree node for a GSA service; it passes the GSA service type and image to ServiceTreeNode along
 * with the id prefix and both flags.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.clientbundle.client.images.ImageRepository;

public class GSATreeNode extends ServiceTreeNode {

    private static final ServiceType SERVICE_TYPE = ServiceType.GSA;
    
    public GSATreeNode(WebGSA gsa, String idPrefix, boolean isSetVmProperries, boolean isSetAgentProperties) {
        super(gsa, idPrefix, SERVICE_TYPE ,ImageRepository.IMAGES.gsa(), isSetVmProperries, isSetAgentProperties);
    }
}
