/*
 * Tree node for a space instance whose display name carries a bracketed suspend tag. The
 * constructor reads the suspend type from the instance's suspend info. updateSuspendType later
 * replaces it, rebuilding the name only when the type differs and reporting whether it did.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSuspendInfo;
import com.mileren.admin.webui.client.admin.space.WebSuspendType;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.google.gwt.resources.client.ImageResource;

public class SpaceInstanceTreeNode extends BasicActionsTreeNode implements HasHost {
    private WebSpaceInstance _spaceInstance;
    private WebSuspendType _suspendType;

    protected SpaceInstanceTreeNode() {
        super(null,null,null);
    }
    
    public SpaceInstanceTreeNode(WebSpaceInstance spaceInstance, ImageResource imageResource) {
        super(spaceInstance.getName(), spaceInstance.getUid(), imageResource);
        _spaceInstance = spaceInstance;
        WebSuspendInfo suspendInfo = spaceInstance.getSuspendInfo();
        // Missing suspend info is treated like no suspension.
        _suspendType = suspendInfo == null ? null : suspendInfo.getSuspendType();
        setSpaceInstanceName(_spaceInstance.getName(), _suspendType);
    }
    
    private void setSpaceInstanceName(String spaceName, WebSuspendType suspendType) {       
        // A null or NONE type leaves the name as is; any other type appends its value in brackets,
        // so name A with value V becomes "A [V]".
        String suspendTypeStr = suspendType == null || suspendType.equals(WebSuspendType.NONE) ? "" : " [" + suspendType.getValue() + "]";
        spaceName = spaceName + suspendTypeStr;
        // The name is always rebuilt from the raw instance name, so repeated updates never stack
        // tags.
        setName(spaceName);
    }
    
    public String getHostName() {
        return _spaceInstance.getMachine().getHostName();
    }
    
    public WebSpaceInstance getSpaceInstance() {
        return _spaceInstance;
    }
    
    public WebSuspendType getSuspendType() {
        return this._suspendType;
    }
    
    public boolean updateSuspendType(WebSuspendType suspendType) {
        boolean isChanged = false;
        // Compares through Helper.isObjectEquals so a null stored or incoming type takes part in
        // the check; the name is rebuilt only on a difference.
        if (!Helper.isObjectEquals(this._suspendType, suspendType)) {
            this._suspendType = suspendType;
            setSpaceInstanceName(_spaceInstance.getName(), suspendType);
            isChanged = true;
        }
        return isChanged;
    }
}
