/*
 * Tree node for a GSM service; it passes the GSM service type and image to ServiceTreeNode along
 * with the id prefix and both flags.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.clientbundle.client.images.ImageRepository;

public class GSMTreeNode extends ServiceTreeNode {

    private static final ServiceType SERVICE_TYPE = ServiceType.GSM;
    
    public GSMTreeNode(WebGSM gsm, String idPrefix, boolean isSetVmProperries, boolean isSetAgentProperties) {
        super(gsm, idPrefix, SERVICE_TYPE,ImageRepository.IMAGES.gsm(), isSetVmProperries, isSetAgentProperties);
    }

    /**
     * Any positive agent id counts as managed, while zero or a negative id does not. The cast
     * requires that the node was built from a WebGSM.
     */
    public boolean isManagedByGSA() {
        int agentId = ((WebGSM)getGridComponent()).getAgentId();
        return agentId > 0;
    }

}
