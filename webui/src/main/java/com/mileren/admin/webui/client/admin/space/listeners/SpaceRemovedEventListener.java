/*
 * Callback invoked with each space that has been removed from a collection.
 */
package com.mileren.admin.webui.client.admin.space.listeners;

import com.mileren.admin.webui.client.admin.space.WebSpace;

public interface SpaceRemovedEventListener {
	void spaceRemoved(WebSpace space);
}
