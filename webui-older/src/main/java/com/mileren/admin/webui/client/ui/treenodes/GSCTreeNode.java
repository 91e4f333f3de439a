/*
 * Tree node for a GSC service; it passes the GSC service type and image to ServiceTreeNode along
 * with the id prefix and both flags.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.clientbundle.client.images.ImageRepository;

public class GSCTreeNode extends ServiceTreeNode {

    private static final ServiceType SERVICE_TYPE = ServiceType.GSC;
    
    public GSCTreeNode(WebGSC gsc, String idPrefix, boolean isSetVmProperries, boolean isSetAgentProperties) {
        super(gsc, idPrefix,SERVICE_TYPE,ImageRepository.IMAGES.gsc(), isSetVmProperries, isSetAgentProperties);
    }

    /**
     * Any positive agent id counts as managed, while zero or a negative id does not. The cast
     * requires that the node was built from a WebGSC.
     */
    public boolean isManagedByGSA() {
        int agentId = ((WebGSC)getGridComponent()).getAgentId();
        return agentId > 0;
    }

}
