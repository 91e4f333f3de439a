/*
 * Contract for objects that accept zones and expose them in a map keyed by String.
 */
package com.mileren.admin.webui.client.admin.zone;

import java.util.Map;

public interface WebZoneAware {

	void addZone(final WebZone zone);
	
	Map<String, WebZone> getZones();
}
