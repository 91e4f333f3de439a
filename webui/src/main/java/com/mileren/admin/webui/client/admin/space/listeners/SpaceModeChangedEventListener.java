/*
 * Callback that receives a SpaceModeChangedEvent whenever a space instance's mode changes.
 */
package com.mileren.admin.webui.client.admin.space.listeners;

import com.mileren.admin.webui.client.admin.space.events.SpaceModeChangedEvent;

public interface SpaceModeChangedEventListener {
	void spaceModeChanged(SpaceModeChangedEvent event);
}
