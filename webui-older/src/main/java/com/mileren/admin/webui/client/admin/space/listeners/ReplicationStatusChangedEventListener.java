/*
 * Callback for a replication status change that receives only the affected space instance, not the
 * event object.
 */
package com.mileren.admin.webui.client.admin.space.listeners;

import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;

public interface ReplicationStatusChangedEventListener {

	void replicationStatusChanged(WebSpaceInstance spaceInstance);

}
