/*
 * Combines the zone added and removed callbacks; WebZones accepts only this combined type as a
 * listener.
 */
package com.mileren.admin.webui.client.admin.zone.listeners;

public interface ZoneLifecycleEventListener extends ZoneAddedEventListener, ZoneRemovedEventListener {

}
