/*
 * Callback invoked with each space that has been added to a collection.
 */
package com.mileren.admin.webui.client.admin.space.listeners;

import com.mileren.admin.webui.client.admin.space.WebSpace;

public interface SpaceAddedEventListener {
	void spaceAdded(WebSpace space);
}
