package com.mileren.admin.webui.client.admin.space.listeners;

/**
 * Aggregating interface that combines several simpler listeners
 * which are triggered by various changes related to Space instances life-cycle.
 *
 */
public interface SpaceInstanceLifecycleEventListener
    extends SpaceInstanceAddedEventListener,
    		SpaceInstanceRemovedEventListener,
    		SpaceModeChangedEventListener {
    
}
