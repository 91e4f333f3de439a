/*
 * Holds space instances by UID and passes lifecycle events to registered listeners, in the order
 * they registered. Adds and removes fire only when the map actually changes. Mode and suspend-type
 * changes first update the instance and then notify. WebSpace drives adds and removes, and it uses
 * the package-private fire methods to forward changes without touching the instance. Listeners are
 * called synchronously, inside the call that caused the event.
 */
package com.mileren.admin.webui.client.admin.space;

import com.mileren.admin.webui.client.admin.space.events.SpaceModeChangedEvent;
import com.mileren.admin.webui.client.admin.space.events.SpaceSuspendTypeChangedEvent;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebSpaceInstances implements Iterable<WebSpaceInstance> {

	private final Map<String, WebSpaceInstance> _spaceInstances = new HashMap<String, WebSpaceInstance>();
	/**
	 * Because this is a list, the same listener can be registered twice and is then called twice.
	 * removeLifecycleListener drops only its first occurrence.
	 */
	private List<SpaceInstanceLifecycleEventListener> _listeners = new ArrayList<SpaceInstanceLifecycleEventListener>();
	
	/**
	 * A repeated UID replaces the stored instance but fires nothing; only a previously unseen UID
	 * notifies listeners.
	 */
	public void addSpaceInstance(WebSpaceInstance spaceInstance) {
		WebSpaceInstance webSpaceInstance = _spaceInstances.put(spaceInstance.getUid(), spaceInstance);
    	if (webSpaceInstance == null) 
    		fireSpaceInstanceAdded(spaceInstance);
	}
	
	/**
	 * Fires spaceInstanceRemoved only when the UID was present, and returns the removed instance
	 * or null.
	 */
	public WebSpaceInstance removeSpaceInstance(String uid) {
		WebSpaceInstance removed = _spaceInstances.remove(uid);
    	if (removed != null) {
    		fireSpaceInstanceRemoved(removed);
    	}
    	return removed;
	}
	
    /**
     * A null instance is ignored, and the instance need not be held here. The previous mode comes
     * from the caller, not from the instance, so listeners get whatever was passed.
     */
    public void spaceModeChanged(WebSpaceInstance spaceInstance, WebSpaceMode previousSpaceMode, WebSpaceMode newSpaceMode) {
    	
    	if (spaceInstance != null) {
    		spaceInstance.setMode(newSpaceMode);
    		fireSpaceModeChanged(spaceInstance, previousSpaceMode, newSpaceMode);
    	}	
    }
    
    /**
     * Replaces the suspend info with one built from the new type, then fires. A null instance is
     * ignored, and membership is not checked.
     */
    public void spaceSuspendTypeChanged(WebSpaceInstance spaceInstance, WebSuspendType previousSuspendType, WebSuspendType newSuspendMode) {
    	if (spaceInstance != null) {
    		spaceInstance.setSuspendInfo(new WebSuspendInfo(newSuspendMode));
    		fireSpaceSuspendTypeChanged(spaceInstance, previousSuspendType, newSuspendMode);
    	}
    }
	
    /**
     * By default, replays every instance already held to the new listener.
     */
    public void addLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        addLifecycleListener(eventListener, true);
    }
    
	/**
	 * The listener is registered before the replay, so it receives spaceInstanceAdded for each
	 * held instance, in HashMap order, and after that the live events.
	 */
	public void addLifecycleListener(SpaceInstanceLifecycleEventListener eventListener, boolean includeExisting) {
		_listeners.add(eventListener);
		if (includeExisting) {
			addExistingSpaceInstances(eventListener);
		}
	}
	
    public void removeLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
    	_listeners.remove(eventListener);
    }

	/**
	 * Calls only the listener being registered; the others are not told about existing instances
	 * again.
	 */
	private void addExistingSpaceInstances(SpaceInstanceLifecycleEventListener eventListener) {
		Collection<WebSpaceInstance> spaceInstancesCollection = _spaceInstances.values();
		Iterator<WebSpaceInstance> iterator = spaceInstancesCollection.iterator();
		while (iterator.hasNext()) {
			eventListener.spaceInstanceAdded(iterator.next());
		}
	}
	
    private void fireSpaceInstanceAdded(WebSpaceInstance spaceInstance) {
        for (SpaceInstanceLifecycleEventListener spaceInstanceLifecycleEventListener : _listeners) {
            spaceInstanceLifecycleEventListener.spaceInstanceAdded(spaceInstance);
        }
    }
    
    private void fireSpaceInstanceRemoved(WebSpaceInstance spaceInstance) {
        for (SpaceInstanceLifecycleEventListener spaceInstanceLifecycleEventListener : _listeners) {
            spaceInstanceLifecycleEventListener.spaceInstanceRemoved(spaceInstance);
        }
    }

    /**
     * A single event object is built and shared by all listeners.
     */
    void fireSpaceModeChanged(WebSpaceInstance spaceInstance, WebSpaceMode previousSpaceMode, WebSpaceMode newSpaceMode) {
        final SpaceModeChangedEvent spaceModeChangedEvent = new SpaceModeChangedEvent(spaceInstance, previousSpaceMode, newSpaceMode);

        for (SpaceInstanceLifecycleEventListener spaceInstanceLifecycleEventListener : _listeners) {
            spaceInstanceLifecycleEventListener.spaceModeChanged(spaceModeChangedEvent);
        }
    }

    void fireSpaceSuspendTypeChanged(WebSpaceInstance spaceInstance, WebSuspendType previousSuspendType, WebSuspendType newSuspendType) {
        final SpaceSuspendTypeChangedEvent spaceSuspendTypeChangedEvent = new SpaceSuspendTypeChangedEvent(spaceInstance, previousSuspendType, newSuspendType);

        for (SpaceInstanceLifecycleEventListener spaceInstanceLifecycleEventListener : _listeners) {
            spaceInstanceLifecycleEventListener.spaceSuspendTypeChanged(spaceSuspendTypeChangedEvent);
        }
    }
    
    public WebSpaceInstance getSpaceInstance(String uid) {
    	return _spaceInstances.get(uid);
    }
    
	/**
	 * Iterator over the live values; removing through it changes the map but fires no event.
	 */
	public Iterator<WebSpaceInstance> iterator() {
		return _spaceInstances.values().iterator();
	}

	/**
	 * The array is sized to the map, so its length equals size(); WebSpace reads element 0 for its
	 * counts.
	 */
	public WebSpaceInstance[] getSpaceInstances() {
		return _spaceInstances.values().toArray(new WebSpaceInstance[_spaceInstances.size()]);
	}

	/**
	 * The key looked up is an instance UID, the same key addSpaceInstance uses.
	 */
	public boolean hasSpaceInstance(String spaceUid) {
		return _spaceInstances.containsKey(spaceUid);
	}

	public int size() {
		return _spaceInstances.size();
	}

	/**
	 * Matches by UID only, so a different object with the same UID counts as contained. A null
	 * argument throws NullPointerException.
	 */
	public boolean contains(WebSpaceInstance spaceInstance) {
		return _spaceInstances.containsKey(spaceInstance.getUid());
	}
}
