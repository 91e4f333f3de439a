/*
 * Keeps the known spaces indexed both by uid and by name, keeps space instances in a separate map
 * by uid, and notifies registered listeners as entries are added or removed. A listener registered
 * late first receives an added event for every entry already held, so it sees the same set as a
 * listener that was there from the start. The add and remove methods update the maps first and
 * then fire the matching event to every listener of that kind. getSpaceInstances collects
 * instances by iterating each held space, not from the instance map.
 */
package com.mileren.admin.webui.client.admin.space;

import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceLifecycleEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebSpaces implements Iterable<WebSpace> {

	/**
	 * Primary index of spaces; getSpaces, iteration, removal and replay to new space listeners all
	 * read this map.
	 */
	private final Map<String /*uid*/, WebSpace> _spacesByUID = new HashMap<String, WebSpace>();
	/**
	 * Secondary index; a later space with the same name replaces the earlier entry here, so it can
	 * hold fewer entries than the uid map.
	 */
	private final Map<String /*name*/, WebSpace> _spacesByName = new HashMap<String, WebSpace>();
    /**
     * Filled only by addSpaceInstance and drained by removeSpaceInstance, independently of the
     * spaces held in the other maps.
     */
    private final Map<String /*uid*/, WebSpaceInstance> _spacesInstances = new HashMap<String, WebSpaceInstance>();
    private List<SpaceInstanceLifecycleEventListener> _spaceInstanceListeners = new ArrayList<SpaceInstanceLifecycleEventListener>();
    private List<SpaceLifecycleEventListener> _spaceListeners = new ArrayList<SpaceLifecycleEventListener>();
	
	public WebSpaces(int statisticsHidtorySize) {
	}
	
	/**
	 * Returns a fresh array, so later adds or removals do not change an array already handed out.
	 */
	public WebSpace[] getSpaces() {
		return _spacesByUID.values().toArray(new WebSpace[0]);
	}
	
	public WebSpace getSpaceByUID(String uid) {
		return _spacesByUID.get(uid);
	}
	
	public WebSpace getSpaceByName(String name) {
		return _spacesByName.get(name);
	}
	
	/**
	 * Read-only view over the live name map, so it reflects later adds and removals, while put or
	 * remove through it throws UnsupportedOperationException.
	 */
	public Map<String, WebSpace> getNames() {
		return Collections.unmodifiableMap(_spacesByName);
	}
	
	/**
	 * Wrapped unmodifiable so callers cannot remove spaces through the iterator and bypass the
	 * removal events.
	 */
	@Override
	public Iterator<WebSpace> iterator() {
		return Collections.unmodifiableCollection(_spacesByUID.values()).iterator();
	}

	/**
	 * Flattens the instances of every held space in uid-map order; an empty space adds nothing,
	 * and instances added only through addSpaceInstance are not included.
	 */
	public WebSpaceInstance[] getSpaceInstances() {
		final List<WebSpaceInstance> spaceInstances = new ArrayList<WebSpaceInstance>();
		for(WebSpace space : this) {
			for(WebSpaceInstance spaceInstance : space) {
				spaceInstances.add(spaceInstance);
			}
		}
		return spaceInstances.toArray(new WebSpaceInstance[spaceInstances.size()]);
	}
	
	/**
	 * The listener is stored before the replay, so it receives added events for existing instances
	 * as well as for later ones.
	 */
	public void addLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
		_spaceInstanceListeners.add(eventListener);
		//add existing space instances
		addExistingSpaceInstances(eventListener);
	}

	public void removeLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
		_spaceInstanceListeners.remove(eventListener);
	}
	
	public void addLifecycleListener(SpaceLifecycleEventListener eventListener) {
		_spaceListeners.add(eventListener);
		//add existing space
		addExistingSpaces(eventListener);
	}

	public void removeLifecycleListener(SpaceLifecycleEventListener eventListener) {
		_spaceListeners.remove(eventListener);
	}
	
	/**
	 * Replays each currently held space as a spaceAdded call to just this one listener.
	 */
	private void addExistingSpaces(SpaceLifecycleEventListener eventListener){
		Collection<WebSpace> spacesCollection = _spacesByUID.values();
		Iterator<WebSpace> iterator = spacesCollection.iterator();
		while(iterator.hasNext()){
			eventListener.spaceAdded(iterator.next());
		}
	}
	
	private void addExistingSpaceInstances(SpaceInstanceLifecycleEventListener eventListener){
		Collection<WebSpaceInstance> spaceInstancesCollection = _spacesInstances.values();
		Iterator<WebSpaceInstance> iterator = spaceInstancesCollection.iterator();
		while(iterator.hasNext()){
			eventListener.spaceInstanceAdded(iterator.next());
		}		
	}
	
	/**
	 * Puts the space in both indexes before firing, so listeners that look it up by name or uid
	 * from spaceAdded find it; re-adding an existing uid replaces the entry and fires spaceAdded
	 * again.
	 */
	public synchronized void addSpace(WebSpace space){
		_spacesByName.put(space.getName(), space);
		_spacesByUID.put(space.getUid(), space);
		fireSpaceAdded(space);
	}
	
	/**
	 * Returns the removed space, or null with no event when the uid is unknown.
	 */
	public synchronized WebSpace removeSpace(String uid){
		WebSpace space = _spacesByUID.remove(uid);
		if(space != null){
			// The name entry is removed only if it still points to this space: if space A (uid 1,
			// name "x") was followed by space B (uid 2, name "x"), removing uid 1 leaves "x"
			// mapped to B.
			if(_spacesByName.get(space.getName()) == space) _spacesByName.remove(space.getName());
			fireSpaceRemoved(space);
		}
		return space;
	}
	
	/**
	 * Replaces any instance with the same uid and still fires an added event for the new one.
	 */
	public void addSpaceInstance(WebSpaceInstance spaceInstance) {
		_spacesInstances.put(spaceInstance.getUid(), spaceInstance);
		fireSpaceInstanceAdded(spaceInstance);
	}

	/**
	 * Fires spaceInstanceRemoved only when something was actually removed, and returns null
	 * otherwise.
	 */
	public WebSpaceInstance removeSpaceInstance(String uid) {
		WebSpaceInstance removedSpaceInstance = _spacesInstances.remove(uid);
		if(removedSpaceInstance != null){
			fireSpaceInstanceRemoved(removedSpaceInstance);
		}
		return removedSpaceInstance;
	}
	
	private void fireSpaceAdded(WebSpace space){
		for (SpaceLifecycleEventListener spaceLifecycleEventListener : _spaceListeners) {
			spaceLifecycleEventListener.spaceAdded(space);
		}
	}

	private void fireSpaceRemoved(WebSpace space){
		for (SpaceLifecycleEventListener spaceLifecycleEventListener : _spaceListeners) {
			spaceLifecycleEventListener.spaceRemoved(space);
		}
	}

	private void fireSpaceInstanceAdded(WebSpaceInstance spaceInstance){
		for (SpaceInstanceLifecycleEventListener spaceInstanceLifecycleEventListener : _spaceInstanceListeners) {
			spaceInstanceLifecycleEventListener.spaceInstanceAdded(spaceInstance);
		}
	}

	private void fireSpaceInstanceRemoved(WebSpaceInstance spaceInstance){
		for (SpaceInstanceLifecycleEventListener spaceInstanceLifecycleEventListener : _spaceInstanceListeners) {
			spaceInstanceLifecycleEventListener.spaceInstanceRemoved(spaceInstance);
		}
	}
}
