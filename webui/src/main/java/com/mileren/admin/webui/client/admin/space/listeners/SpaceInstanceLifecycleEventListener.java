/*
 * Combines the added, removed, mode-changed and suspend-type-changed callbacks for a space
 * instance in one listener type.
 */
package com.mileren.admin.webui.client.admin.space.listeners;

public interface SpaceInstanceLifecycleEventListener 
				extends SpaceInstanceAddedEventListener, SpaceInstanceRemovedEventListener, SpaceModeChangedEventListener, SpaceSuspendTypeChangedEventListener {
	
}
