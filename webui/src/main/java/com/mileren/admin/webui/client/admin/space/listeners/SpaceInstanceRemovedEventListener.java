/*
 * Callback invoked with each space instance that has been removed from a collection.
 */
package com.mileren.admin.webui.client.admin.space.listeners;

import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;

public interface SpaceInstanceRemovedEventListener {
	void spaceInstanceRemoved(WebSpaceInstance spaceInstance);
}
