/*
 * Combines the added and removed callbacks for whole spaces in one listener type.
 */
package com.mileren.admin.webui.client.admin.space.listeners;

public interface SpaceLifecycleEventListener extends SpaceAddedEventListener, SpaceRemovedEventListener {

}
