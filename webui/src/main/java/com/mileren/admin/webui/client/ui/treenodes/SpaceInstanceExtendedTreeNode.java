/*
 * Space instance node built on the service base with VM properties on and agent properties off,
 * whose icon follows the instance's space mode. The constructor passes a null image, then sets the
 * icon from the current mode; callers can call setIcon again and get back whether the image
 * changed.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.ServiceType;
import com.google.gwt.resources.client.ImageResource;

public class SpaceInstanceExtendedTreeNode extends ServiceTreeNode implements HasHost {
    private WebSpaceInstance _spaceInstance;
    
    public SpaceInstanceExtendedTreeNode(WebSpaceInstance spaceInstance) {
        super(spaceInstance, spaceInstance.getInstanceName(), "space-instance-" + spaceInstance.getInstanceName(), 
                ServiceType.SPACE_INSTANCE, null /* imageResource */, 
                true /* isSetVmProperries */, 
                false /* isSetAgentProperties */);
        
        // Assigned after the super call; getHostName reads this stored instance's machine.
        _spaceInstance = spaceInstance;
        
        setIcon(spaceInstance.getSpaceMode());
    }
    
    public String getHostName() {
        return _spaceInstance.getMachine().getHostName();
    }
    
    public WebSpaceInstance getSpaceInstance() {
        return _spaceInstance;
    }
    
    public boolean setIcon(WebSpaceMode spaceMode) {
        // The mode-to-image mapping lives in Helper; there is no early return for a null mode
        // here.
        ImageResource imageResource = Helper.getSpaceModeImageResource(spaceMode);
                
        boolean isChanged = false;
        // The null image left by the constructor always triggers the first assignment.
        if (getImageResource() == null || !getImageResource().equals(imageResource)) {
            setIcon(imageResource);
            isChanged = true;
        }
        
        return isChanged;        
    }
}
