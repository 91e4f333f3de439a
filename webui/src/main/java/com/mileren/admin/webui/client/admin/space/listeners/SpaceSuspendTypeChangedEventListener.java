/*
 * Callback that receives the before and after suspend types whenever a space instance's suspend
 * type changes.
 */
package com.mileren.admin.webui.client.admin.space.listeners;

import com.mileren.admin.webui.client.admin.space.events.SpaceSuspendTypeChangedEvent;

public interface SpaceSuspendTypeChangedEventListener {
	void spaceSuspendTypeChanged(SpaceSuspendTypeChangedEvent event);
}
