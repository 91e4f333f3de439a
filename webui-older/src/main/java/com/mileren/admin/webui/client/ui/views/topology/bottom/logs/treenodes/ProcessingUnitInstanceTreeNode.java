/*
 * Tree node for one processing unit instance, with an icon that reflects its space mode and
 * whether it has been removed. The constructor starts from the unit's default icon and then
 * applies the space mode through setIcon. setIcon reports whether the image actually changed, so
 * callers can skip needless redraws. Identity rests only on the instance uid captured at
 * construction.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.resources.client.ImageResource;

public class ProcessingUnitInstanceTreeNode extends BasicTreeNode {

    private final WebProcessingUnitInstance _processingUnitInstance;
    private final String _uid;
    private WebProcessingUnitType _puType;
    private boolean _isRemoved;

    public ProcessingUnitInstanceTreeNode(WebProcessingUnitInstance processingUnitInstance,
            WebSpaceMode spaceMode) {
        super(
            processingUnitInstance.getInstanceSimpleName(),
            processingUnitInstance.getInstanceName(),
            Helper.getProcessingUnitIcon(processingUnitInstance.getProcessingUnit()));
        this._processingUnitInstance = processingUnitInstance;
        this._uid = _processingUnitInstance.getUid();
        // The unit type is read once here; setIcon checks it on every call to leave mirror units
        // alone.
        this._puType = _processingUnitInstance.getProcessingUnit().getType();
        //set icon
        setIcon(spaceMode);
    }

    public WebProcessingUnitInstance getProcessingUnitInstance() {
        return _processingUnitInstance;
    }

    /**
     * A null mode or a mirror unit leaves the icon untouched and returns false. Otherwise PRIMARY
     * and BACKUP each get their own image and any other mode gets the plain instance image.
     */
    public boolean setIcon(WebSpaceMode spaceMode) {
        if (spaceMode == null || _puType.equals(WebProcessingUnitType.MIRROR)) {
            //mirror pu don't need an icon change
            return false;
        }

        ImageResource imageResource = null;

        if (spaceMode.equals(WebSpaceMode.PRIMARY)) {
            imageResource = ImageRepository.IMAGES.primaryProcessingUnitInstance();
        }
        else if (spaceMode.equals(WebSpaceMode.BACKUP)) {
            imageResource = ImageRepository.IMAGES.backupProcessingUnitInstance();
        }
        else {
            imageResource = ImageRepository.IMAGES.processingUnitInstance();
        }

        boolean isChanged = false;

        // Returns true only when the chosen image differs from the current one; calling twice with
        // PRIMARY gives true then false.
        if (getImageResource() == null || !getImageResource().equals(imageResource)) {
            setIcon(imageResource);
            isChanged = true;
        }

        return isChanged;
    }

    @Override
    public int hashCode() {
        // Hash and equals both use the instance uid alone, so the same instance seen twice maps to
        // one node.
        return _uid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ProcessingUnitInstanceTreeNode other = (ProcessingUnitInstanceTreeNode) obj;
        if (_uid == null) {
            if (other._uid != null)
                return false;
        }
        else if (!_uid.equals(other._uid))
            return false;
        return true;
    }

    public void setRemoved(boolean isRemoved) {
        // Passing false only clears the flag; the removed icon stays until setIcon is called with
        // a non-null mode.
        if (isRemoved) {
            setIcon(ImageRepository.IMAGES.removedService());
        }
        this._isRemoved = isRemoved;
    }

    public boolean isRemoved() {
        return _isRemoved;
    }
}
