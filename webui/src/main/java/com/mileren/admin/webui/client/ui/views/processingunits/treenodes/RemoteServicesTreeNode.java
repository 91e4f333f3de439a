/*
 * Tree node for the remote services of one processing unit instance, shown with a localized
 * caption and an idle icon. Its id is "gs-remote-services-" plus the instance name. Equality and
 * hashing use only the instance uid, so nodes built for instances with the same uid match each
 * other.
 */
package com.mileren.admin.webui.client.ui.views.processingunits.treenodes;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.BasicActionsTreeNode;
import com.mileren.clientbundle.client.images.ImageRepository;

public class RemoteServicesTreeNode extends BasicActionsTreeNode {

    private final WebProcessingUnitInstance _processingUnitInstance;
    private boolean _isRemoved;

    public RemoteServicesTreeNode(WebProcessingUnitInstance processingUnitInstance) {
        super(I18N.CONSTANTS.processingUnitsRemoteServices(),
              "gs-remote-services-" + processingUnitInstance.getInstanceName(),
              ImageRepository.IMAGES.remoteServicesIdle());
        _processingUnitInstance = processingUnitInstance;
    }

    public WebProcessingUnitInstance getProcessingUnitInstance() {
        return _processingUnitInstance;
    }

    @Override
    public int hashCode() {
        // Precondition: the uid must be non-null here, because its hashCode is called directly.
        return _processingUnitInstance.getUid().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RemoteServicesTreeNode other = (RemoteServicesTreeNode) obj;
        // A null uid matches only another null uid; otherwise the two uids are compared with
        // equals.
        if (_processingUnitInstance.getUid() == null) {
            if (other._processingUnitInstance.getUid() != null)
                return false;
        } else if (!_processingUnitInstance.getUid().equals(other._processingUnitInstance.getUid()))
            return false;
        return true;
    }

}
