/*
 * Callback for a zone disappearing; WebZones calls it when the last provider for a name is
 * removed.
 */
package com.mileren.admin.webui.client.admin.zone.listeners;

import com.mileren.admin.webui.client.admin.zone.WebZone;

public interface ZoneRemovedEventListener {

	void zoneRemoved(WebZone zone);
}
