/*
 * Callback invoked with each space instance that has been added to a collection.
 */
package com.mileren.admin.webui.client.admin.space.listeners;

import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;

public interface SpaceInstanceAddedEventListener {
	void spaceInstanceAdded(WebSpaceInstance spaceInstance);
}
