/*
 * Base tree node for a service that belongs to one processing unit instance. It keeps the instance
 * and the space service details passed at construction. The service uid is read once from the
 * details in the constructor and kept in a final field. Equality and hash code use the instance
 * and that uid only, so the label, id, icon and other details play no part in matching nodes.
 */
package com.mileren.admin.webui.client.ui.views.processingunits.treenodes;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebSpaceServiceDetails;
import com.mileren.admin.webui.client.ui.treenodes.BasicActionsTreeNode;
import com.google.gwt.resources.client.ImageResource;

/**
 * Base class for PU instances services: local cache/local view/remote space
 */
public class ProcessingUnitInstanceServiceTreeNode extends BasicActionsTreeNode {

    private final WebProcessingUnitInstance _processingUnitInstance;
    private final WebSpaceServiceDetails _spaceServiceDetails;
    /**
     * Fixed at construction, so later changes inside the details object do not change equality or
     * the hash code.
     */
    private final String _spaceInstanceUid;

    public ProcessingUnitInstanceServiceTreeNode(String name, String id, ImageResource imageResource, WebProcessingUnitInstance processingUnitInstance, WebSpaceServiceDetails spaceServiceDetails) {
        super(name, id, imageResource);
        _processingUnitInstance = processingUnitInstance;
        _spaceServiceDetails = spaceServiceDetails;
        _spaceInstanceUid = spaceServiceDetails.getServiceUID();
    }

    public WebProcessingUnitInstance getProcessingUnitInstance() {
        return _processingUnitInstance;
    }

    public WebSpaceServiceDetails getSpaceServiceDetails() {
        return _spaceServiceDetails;
    }

    public String getSpaceInstanceUid() {
        return _spaceInstanceUid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProcessingUnitInstanceServiceTreeNode that =
                (ProcessingUnitInstanceServiceTreeNode) o;
        // Delegates to the instance's own equals. Together with the uid check this is the identity
        // used by hashCode, so equal nodes always hash alike.
        if (!_processingUnitInstance.equals(that._processingUnitInstance)) {
            return false;
        }
        if (!_spaceInstanceUid.equals(that._spaceInstanceUid)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination; both the instance and the uid must be non-null.
        int result = _processingUnitInstance.hashCode();
        result = 31 * result + _spaceInstanceUid.hashCode();
        return result;
    }
}
