/*
 * Service node for a local view of a processing unit instance. The label is the service id
 * followed by its long description in brackets, and the node id is "gs-local-views-" plus the
 * instance name. It uses the idle local view icon, and equality comes from the base class.
 */
package com.mileren.admin.webui.client.ui.views.processingunits.treenodes;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebSpaceServiceDetails;
import com.mileren.clientbundle.client.images.ImageRepository;

public class LocalViewsTreeNode extends ProcessingUnitInstanceServiceTreeNode {
    public LocalViewsTreeNode(WebProcessingUnitInstance processingUnitInstance, WebSpaceServiceDetails spaceServiceDetails) {
        super(spaceServiceDetails.getId() + " [" + spaceServiceDetails.getLongDescription() + "]",
                "gs-local-views-" + processingUnitInstance.getInstanceName(),
                ImageRepository.IMAGES.localViewIdle(),
                processingUnitInstance,
                spaceServiceDetails);
    }
}
