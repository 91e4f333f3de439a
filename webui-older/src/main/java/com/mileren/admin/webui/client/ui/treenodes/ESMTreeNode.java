/*
 * Tree node for an ESM service; it passes the ESM service type and image to ServiceTreeNode along
 * with the id prefix and both flags.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.clientbundle.client.images.ImageRepository;

public class ESMTreeNode extends ServiceTreeNode {

    private static final ServiceType SERVICE_TYPE = ServiceType.ESM;
    
    public ESMTreeNode(WebESM esm, String idPrefix, boolean isSetVmProperries, boolean isSetAgentProperties) {
        super(esm,idPrefix, SERVICE_TYPE,ImageRepository.IMAGES.esm(), isSetVmProperries, isSetAgentProperties);
    }

    /**
     * Any positive agent id counts as managed, while zero or a negative id does not. The cast
     * requires that the node was built from a WebESM.
     */
    public boolean isManagedByGSA() {
        int agentId = ((WebESM)getGridComponent()).getAgentId();
        return agentId > 0;
    }

}
