/*
 * Callback for a zone appearing; WebZones calls it when a zone name is first registered.
 */
package com.mileren.admin.webui.client.admin.zone.listeners;

import com.mileren.admin.webui.client.admin.zone.WebZone;

public interface ZoneAddedEventListener {

	void zoneAdded(WebZone zone);
}
