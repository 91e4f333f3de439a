package com.mileren.admin.webui.client.admin.os;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keyed by uid in a HashMap, so the iteration order and the array order are not defined.
 */
public class WebOperatingSystems implements Iterable<WebOperatingSystem>{
	
	private final Map<String, WebOperatingSystem> _operatingSystemsByUID = new HashMap<String, WebOperatingSystem>();
	
	/**
	 * Returns a snapshot array, so callers may add or remove systems while walking it.
	 */
	public WebOperatingSystem[] getOperatingSystems(){
		return _operatingSystemsByUID.values().toArray(new WebOperatingSystem[_operatingSystemsByUID.size()]);
	}
	
	@Override
	public Iterator<WebOperatingSystem> iterator() {
		// Live iterator over the map. Adding or removing systems while iterating throws
		// ConcurrentModificationException.
		return _operatingSystemsByUID.values().iterator();
	}

	/**
	 * @return The number of Operating Systems in this collection
	 */
	public int getSize() {
		return _operatingSystemsByUID.size();
	}
	
	public WebOperatingSystemsDetails getDetails() {
		List<WebOperatingSystemDetails> details = new ArrayList<WebOperatingSystemDetails>();
        for (WebOperatingSystem os : _operatingSystemsByUID.values()) {
            details.add(os.getDetails());
        }
        return new WebOperatingSystemsDetails(details.toArray(new WebOperatingSystemDetails[details.size()]));
	}
	
	/**
	 * @param uid The uid of the requested operating system
	 * @return The Operating System under the requested uid. Returns <code>null</code> if no Operating System is under the requested uid.
	 */
	public WebOperatingSystem getByUID(String uid) {
		return _operatingSystemsByUID.get(uid);
	}
	
	/**
	 * Read-only view that still reflects later adds and removes.
	 */
	public Map<String, WebOperatingSystem> getUids() {
		return Collections.unmodifiableMap(_operatingSystemsByUID);
	}
	
	public void addOperatingSystem(WebOperatingSystem operatingSystem) {
		// An OS with an existing uid replaces the earlier instance, and that instance's listeners
		// and history are not carried over.
		WebOperatingSystem existing = _operatingSystemsByUID.put(operatingSystem.getUid(), operatingSystem);
	}
	
	public void removeOperatingSystem(String uid) {
		// An unknown uid leaves the map unchanged.
		WebOperatingSystem existing = _operatingSystemsByUID.remove(uid);
	}

	

}
