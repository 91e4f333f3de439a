/*
 * Keeps WebVirtualMachine objects in a map keyed by uid and informs lifecycle listeners when one
 * is added or removed. addVirtualMachine fires an added event only when the uid was not yet
 * present. removeVirtualMachine fires a removed event only when an entry was actually removed. A
 * listener that registers later is first replayed an added event for each VM already held.
 * Listeners are called synchronously in registration order, so an exception from one propagates
 * out of the add or remove call that triggered it.
 */
package com.mileren.admin.webui.client.admin.vm;

import com.mileren.admin.webui.client.admin.vm.listeners.VirtualMachineLifecycleEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebVirtualMachines {


	/**
	 * A HashMap, so the order seen by getVirtualMachines, iterator, getDetails and the listener
	 * replay is unspecified.
	 */
	private final Map<String,WebVirtualMachine> _virtualMachinesByUID = new HashMap<String,WebVirtualMachine>();

	private List<VirtualMachineLifecycleEventListener> _listerners = new ArrayList<VirtualMachineLifecycleEventListener>();


	public WebVirtualMachines() {
		super();
	}

	public WebVirtualMachine[] getVirtualMachines() {
		// Builds a new array each call, so later additions or removals do not change an array
		// already returned.
		return _virtualMachinesByUID.values().toArray(new WebVirtualMachine[0]);
	}

	/**
	 * Iterates the live map values, so it reflects the registry as it stands during iteration.
	 */
	public Iterator<WebVirtualMachine> iterator() {
	    return _virtualMachinesByUID.values().iterator();
	}

	public int getSize() {
	    return _virtualMachinesByUID.size();
	}
	public boolean isEmpty(){
	    return _virtualMachinesByUID.size() == 0;
	}

	/**
	 * Gathers each held VM's details into one WebVirtualMachinesDetails; an empty registry gives
	 * an empty array.
	 */
	public WebVirtualMachinesDetails getDetails()
    {
        final List<WebVirtualMachineDetails> details = new ArrayList<WebVirtualMachineDetails>();
        for (final WebVirtualMachine virtualMachine : _virtualMachinesByUID.values())
        {
            details.add(virtualMachine.getDetails());
        }

        return new WebVirtualMachinesDetails(details.toArray(new WebVirtualMachineDetails[details.size()]));
    }

    /**
     * The listener is added before the replay, so it receives an added event for each VM present
     * now and for each one added later.
     */
    public void addLifecycleListener(final VirtualMachineLifecycleEventListener eventListener)
	{
		_listerners.add(eventListener);
		addExistingVirtualMachines(eventListener);
	}
	private void addExistingVirtualMachines(final VirtualMachineLifecycleEventListener eventListener) {
		final Collection<WebVirtualMachine> virtualMachinesCollection = _virtualMachinesByUID.values();
		final Iterator<WebVirtualMachine> iterator = virtualMachinesCollection.iterator();
		while(iterator.hasNext())
		{
		    WebVirtualMachine vm = iterator.next();
		    eventListener.virtualMachineAdded(vm);

		}
	}

	public void removeLifecycleListener(final VirtualMachineLifecycleEventListener eventListener)
	{
	    _listerners.remove(eventListener);
	}

	public WebVirtualMachine getVirtualMachineByUID(final String uid)
	{
	    return _virtualMachinesByUID.get(uid);
	}

	/**
	 * A read-only view that still reflects later additions and removals.
	 */
	public Map<String, WebVirtualMachine> getUids() {
		return Collections.unmodifiableMap(_virtualMachinesByUID);
	}

	public void addVirtualMachine(final WebVirtualMachine virtualMachine)
	{
		// A null argument is ignored without firing anything.
		if(virtualMachine==null)return;

		// put replaces any VM already held under the same uid, but in that case no added event
		// fires, so listeners keep the replaced object.
		final WebVirtualMachine existingVM = _virtualMachinesByUID.put(virtualMachine.getUid(), virtualMachine);
		if(existingVM==null)fireVirtualMachineAdded(virtualMachine);
	}

	/**
	 * Returns the removed VM, or null when the uid is unknown, in which case no event fires.
	 */
	public WebVirtualMachine removeVirtualMachine(final String uid)
	{
	    final WebVirtualMachine existingVM = _virtualMachinesByUID.remove(uid);
	    if(existingVM!=null)fireVirtualMachineRemoved(existingVM);
		return existingVM;
	}

	private void fireVirtualMachineAdded(final WebVirtualMachine virtualMachine)
	{
		for (final VirtualMachineLifecycleEventListener listener : _listerners)
		{
		    listener.virtualMachineAdded(virtualMachine);
		}
	}

	private void fireVirtualMachineRemoved(final WebVirtualMachine virtualMachine)
	{
	    for (final VirtualMachineLifecycleEventListener listener : _listerners)
		{
	        listener.virtualMachineRemoved(virtualMachine);
		}
	}

}
