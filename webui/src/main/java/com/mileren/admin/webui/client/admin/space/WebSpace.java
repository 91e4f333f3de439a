/*
 * Tracks one space's instances by UID in its own map and mirrors each add or remove into a
 * WebSpaceInstances, which owns the lifecycle listeners and fires their events. Mode and
 * suspend-type notifications are forwarded only for instances that WebSpaceInstances already
 * holds. The instance and backup counts are read lazily from the first held instance and cached
 * afterwards, with -1 meaning not yet known.
 */
package com.mileren.admin.webui.client.admin.space;

import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebSpace implements Iterable<WebSpaceInstance> {

    private final String _uid;
    private final String _name;
    /**
     * Kept in step with _spaceInstances by addInstance and removeInstance. getInstances, getSize,
     * isEmpty and both iteration paths read only this map.
     */
    private final Map<String, WebSpaceInstance> _spaceInstancesByUID = new HashMap<String, WebSpaceInstance>();
    private final WebSpaceInstances _spaceInstances;
    /**
     * -1 marks the count as not yet read. Once a real value is cached it is never recomputed, even
     * if the set of instances changes.
     */
    private int _numberOfInstances = -1;
    private int _numberOfBackups = -1;
    private boolean _isSpaceRemoteActivityMonitoringEnabled;

    public WebSpace(String uid, String name, boolean isSpaceRemoteActivityMonitoringEnabled) {
        this._uid = uid;
        this._name = name;
        _isSpaceRemoteActivityMonitoringEnabled = isSpaceRemoteActivityMonitoringEnabled;
        _spaceInstances = new WebSpaceInstances();
    }
    
    public void setSpaceRemoteActivityMonitoringEnabled(boolean isSpaceRemoteActivityMonitoringEnabled) {
        this._isSpaceRemoteActivityMonitoringEnabled = isSpaceRemoteActivityMonitoringEnabled;
    }
    
    public boolean isSpaceRemoteActivityMonitoringEnabled() {
        return _isSpaceRemoteActivityMonitoringEnabled;
    }

    public String getUid() {
        return _uid;
    }

    public String getName() {
        return _name;
    }

    /**
     * Returns -1 while no instance is held. Otherwise it takes the first array element's count and
     * caches it; which instance comes first follows HashMap order in WebSpaceInstances.
     */
    public int getNumberOfInstances() {
    	if (this._numberOfInstances != -1)
    		return this._numberOfInstances;
    	WebSpaceInstance[] spaceInstances = this._spaceInstances.getSpaceInstances();
    	if (spaceInstances.length > 0)
    		_numberOfInstances = spaceInstances[0].getNumberOfInstances();

        return _numberOfInstances;
    }

    /**
     * Same lazy caching as getNumberOfInstances, applied to the backup count.
     */
    public int getNumberOfBackups() {	
    	if (this._numberOfBackups != -1)
    		return this._numberOfBackups;
    	WebSpaceInstance[] spaceInstances = this._spaceInstances.getSpaceInstances();
    	if (spaceInstances.length > 0)
    		_numberOfBackups = spaceInstances[0].getNumberOfBackups();

        return _numberOfBackups;
    }
    
    /**
     * Example: 4 instances with 1 backup give 4 * (1 + 1) = 8. With no instance held, both counts
     * are -1, giving -1 * 0 = 0.
     */
    public int getTotalNumberOfInstances() {
        return getNumberOfInstances() * (getNumberOfBackups() + 1);
    }

    /**
     * Returns a new array, so later adds or removes do not show in it.
     */
    public WebSpaceInstance[] getInstances() {
    	 WebSpaceInstance[] emptySpaceInstanceArray = new WebSpaceInstance[0];
         return _spaceInstancesByUID.values().toArray(emptySpaceInstanceArray);
    }
    
    /**
     * Live view of the map's values, not a copy: it reflects later adds and removes.
     */
    public Collection<WebSpaceInstance> getInstancesCollection() {
        return _spaceInstancesByUID.values();
    }

    /**
     * Read-only iterator: calling remove() on it throws UnsupportedOperationException.
     */
    public Iterator<WebSpaceInstance> iterator() {
        return Collections.unmodifiableCollection(_spaceInstancesByUID.values()).iterator();
    }

    /**
     * Events for an instance not held in _spaceInstances are dropped silently. Unlike
     * WebSpaceInstances.spaceModeChanged, this does not call setMode, so the instance's stored
     * mode is left as it was.
     */
    public void spaceModeChanged(WebSpaceInstance spaceInstance, WebSpaceMode previousSpaceMode, WebSpaceMode newSpaceMode) {
    	if (_spaceInstances.contains(spaceInstance))
    		_spaceInstances.fireSpaceModeChanged(spaceInstance, previousSpaceMode, newSpaceMode);
    }
    
    /**
     * Same membership check as spaceModeChanged; the instance's suspend info is not updated here.
     */
    public void spaceSuspendModeChanged(WebSpaceInstance spaceInstance, WebSuspendType previousSuspendType, WebSuspendType newSuspendType) {
    	if (_spaceInstances.contains(spaceInstance)) {
    		_spaceInstances.fireSpaceSuspendTypeChanged(spaceInstance, previousSuspendType, newSuspendType);
    	}
    }

    /**
     * put replaces any entry with the same UID, and only a new UID is passed on. As a result,
     * listeners hear spaceInstanceAdded once per UID and not again for a replacement object.
     */
    public void addInstance(WebSpaceInstance spaceInstance) {
    	WebSpaceInstance webSpaceInstance = _spaceInstancesByUID.put(spaceInstance.getUid(), spaceInstance);
    	if (webSpaceInstance == null) {
    		_spaceInstances.addSpaceInstance(spaceInstance);
    	}
    }

    public WebSpaceInstance getSpaceInstanceInstancebyUid(String spaceInstanceUid) {
        return _spaceInstancesByUID.get(spaceInstanceUid);
    }

    /**
     * Removes the UID from both maps and returns null for an unknown UID, in which case
     * WebSpaceInstances fires nothing.
     */
    public WebSpaceInstance removeInstance(String uid) {
    	WebSpaceInstance spaceInstance = _spaceInstancesByUID.remove(uid);
    	_spaceInstances.removeSpaceInstance(uid);
    	return spaceInstance;
    }

    public int getSize() {
        return _spaceInstancesByUID.size();
    }

    public boolean isEmpty() {
        return _spaceInstancesByUID.size() == 0 ? true : false;
    }
    
    public WebSpaceInstances getSpaceInstances() {
        return _spaceInstances;
    }
    
    public void addLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        _spaceInstances.addLifecycleListener(eventListener);
    }

    public void removeLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        _spaceInstances.removeLifecycleListener(eventListener);
    }
}
