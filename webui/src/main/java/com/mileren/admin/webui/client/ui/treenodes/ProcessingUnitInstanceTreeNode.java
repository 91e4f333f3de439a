/*
 * Wraps a processing-unit instance as a tree node whose icon follows the instance's space mode and
 * whose property map holds type, application name and zone text. The constructor captures the
 * instance's uid and unit type once, picks a first icon through setIcon, then fills the optional
 * properties. Equality and hashing use only the uid, so two nodes built from different snapshots
 * of the same instance compare equal. Callers may later call setIcon with a new mode and use its
 * result to decide on a refresh, while setRemoved swaps in a removed-service image and flags the
 * node.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.zone.WebZone;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.resources.client.ImageResource;

import java.util.Map;

public class ProcessingUnitInstanceTreeNode extends BasicActionsTreeNode implements HasHost {
    
    private final WebProcessingUnitInstance _processingUnitInstance;
    private final String _uid;
    private final WebProcessingUnitType _puType;
    private boolean _isRemoved;

    public ProcessingUnitInstanceTreeNode(WebProcessingUnitInstance processingUnitInstance, WebSpaceMode spaceMode, boolean isSetPuType) {
        super(processingUnitInstance.getInstanceSimpleName(), processingUnitInstance.getInstanceName(), Helper.getProcessingUnitInstanceIcon(processingUnitInstance.getProcessingUnit()));
        this._processingUnitInstance = processingUnitInstance;
        this._uid = this._processingUnitInstance.getUid();
        // The unit type is captured before setIcon runs, because setIcon reads it to skip mirror
        // units.
        this._puType = this._processingUnitInstance.getProcessingUnit().getType();
        
        // A null mode or a mirror unit leaves the image passed to the base constructor in place.
        setIcon(spaceMode);
                
        if (isSetPuType) {
            WebProcessingUnit processingUnit = processingUnitInstance.getProcessingUnit();
            if (processingUnit != null) {                
                set("puType", processingUnit.getType().name().toLowerCase());
                if (processingUnit.getApplicationName() != null) {
                    set("applicationName", processingUnit.getApplicationName());
                }
            }
        }
        
        Map<String,WebZone> zones = processingUnitInstance.getZones();
        // The zones key is written only for a non-empty map, so getZones returns null for an
        // instance without zones.
        if (!zones.isEmpty()) {            
            String zonesPresentation = Helper.getZonesPresentation(zones);
            set("zones", zonesPresentation);
        }
    }
    
    public String getProcessingUnitType() {
        return get("puType");
    }
    
    public String getApplicationName() {
        return get("applicationName");
    }
    
    public String getZones() {
        return get("zones");
    }
    
    public WebProcessingUnitInstance getProcessingUnitInstance() {
        return _processingUnitInstance;
    }

    public boolean setIcon(WebSpaceMode spaceMode) {
        ImageResource imageResource;        
        // Returns false without touching the icon when no mode is known or the unit is a mirror.
        if (spaceMode == null || _puType.equals(WebProcessingUnitType.MIRROR)) {
            return false;
        }
        else if (spaceMode.equals(WebSpaceMode.PRIMARY)) {                       
            imageResource  = ImageRepository.IMAGES.primaryProcessingUnitInstance();
        }
        else if (spaceMode.equals(WebSpaceMode.BACKUP)) {            
            imageResource  = ImageRepository.IMAGES.backupProcessingUnitInstance();
        }
        else {            
            // Any mode other than primary or backup falls back to the generic instance image.
            imageResource  = ImageRepository.IMAGES.processingUnitInstance();
        }
        
        boolean isChanged = false;
        // The image is replaced only when it differs, so the return value tells callers whether
        // the tree needs a redraw.
        if (getImageResource() == null || !getImageResource().equals(imageResource)) {
            setIcon(imageResource);
            isChanged = true;
        }
        return isChanged;
        
    }
    
    /**
     * Based on the uid alone, matching equals.
     */
    public int hashCode() {
        return _uid.hashCode();
    }
             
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
        } else if (!_uid.equals(other._uid))
            return false;
        return true;
    }

    /**
     * Passing false clears the flag but keeps the current icon; the removed image is not reverted
     * here.
     */
    public void setRemoved(boolean removed) {
        if (removed) {
            setIcon(ImageRepository.IMAGES.removedService());
        }
        this._isRemoved = removed;
    }
    
    public boolean isRemoved() {
        return _isRemoved;
    }

    @Override
    public String getHostName() {
        return _processingUnitInstance.getMachine().getHostName();
    }    
}
