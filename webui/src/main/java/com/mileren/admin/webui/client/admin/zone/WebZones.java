/*
 * Registry of zones keyed by name that also tracks which provider uids report each zone. A zone
 * stays present while at least one provider is recorded for its name. Listeners are notified
 * synchronously, in registration order, when a name first appears and when it loses its last
 * provider. For a zone to be dropped, every addZone for that name needs a matching removeProvider
 * with the same provider uid.
 */
package com.mileren.admin.webui.client.admin.zone;

import com.mileren.admin.webui.client.admin.zone.listeners.ZoneLifecycleEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebZones implements Iterable<WebZone> {

	/**
	 * Holds the most recent WebZone object passed to addZone for each name.
	 */
	private final Map<String, WebZone> _zonesByName;
	// maps zone name to its providers
	private final Map<String, Set<String>> _zonesProviders;
	// zone lifecycle listeners
	private List<ZoneLifecycleEventListener> _listerners;
	
	public WebZones(){
		_zonesByName = new HashMap<String, WebZone>();
		_zonesProviders = new HashMap<String, Set<String>>();
		_listerners = new ArrayList<ZoneLifecycleEventListener>();
	}
	
	/**
	 * Returns a new array of the current zones in HashMap iteration order, so the result is not
	 * sorted.
	 */
	public WebZone[] getZones(){
		return _zonesByName.values().toArray(new WebZone[_zonesByName.size()]);
	}
	
	public WebZone getByName(String name){
		return _zonesByName.get(name);
	}
	
	/**
	 * Read-only view keyed by name that reflects later additions and removals.
	 */
	public Map<String, WebZone> getNames(){
		return Collections.unmodifiableMap(_zonesByName);
	}
	
	@Override
	public Iterator<WebZone> iterator() {
		return _zonesByName.values().iterator();
	}
	
	public void addLifecycleListener(final ZoneLifecycleEventListener eventListener){
		_listerners.add(eventListener);
	}
	
	public void removeLifeycleListener(final ZoneLifecycleEventListener eventListener){
		_listerners.remove(eventListener);
	}
	
	/**
	 * Records the provider in a set, so repeating the same provider for a name counts once, then
	 * stores the zone under its name, replacing any earlier object. Example: providers A then B
	 * add zone "z1"; zoneAdded fires only for A's call, and the map ends up holding B's object.
	 */
	public void addZone(WebZone zone, String zoneUidProvider) {
		// add provider for this zone
		Set<String> providers = _zonesProviders.get(zone.getName());
		if(providers == null){
			providers = new HashSet<String>();
			_zonesProviders.put(zone.getName(), providers);
		}
		providers.add(zoneUidProvider);
		
		WebZone existing = _zonesByName.put(zone.getName(), zone);
		if(existing == null){
			fireZoneAdded(zone);
		}
	}
	
	/**
	 * Only the zone's name is used for the lookup, and an unknown name or provider changes
	 * nothing. Continuing the example, removing A leaves "z1" in place; removing B empties the
	 * set, drops the zone and fires zoneRemoved with the stored object. The empty provider set
	 * stays in the map and is reused by a later addZone.
	 */
	public void removeProvider(WebZone zone, String zoneUidProvider) {
		// remove provider for this zone
		Set<String> providers = _zonesProviders.get(zone.getName());
		if (providers != null) {
			providers.remove(zoneUidProvider);
			// if no more providers for this zone, remove the zone.
			if(providers.isEmpty()){
				WebZone existingZone = _zonesByName.remove(zone.getName());
				if(existingZone != null){
					fireZoneRemoved(existingZone);
				}
			}
		}		
	}
	
	private void fireZoneAdded(WebZone zone){
		for(ZoneLifecycleEventListener listener : _listerners){
			listener.zoneAdded(zone);
		}
	}
	
	private void fireZoneRemoved(WebZone zone){
		for(ZoneLifecycleEventListener listener : _listerners){
			listener.zoneRemoved(zone);
		}
	}

}
