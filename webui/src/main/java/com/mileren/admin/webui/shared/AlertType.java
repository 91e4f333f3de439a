/*
 * Enumerates the alert categories, with DEFAULT first; implementing IsSerializable lets GWT RPC
 * carry these values between client and server.
 */
package com.mileren.admin.webui.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

public enum AlertType implements IsSerializable{
		DEFAULT,
		CPU_UTILIZATION,
		PHYSYCAL_MEMORY_UTILIZATION,
		GARBAGE_COLLECTION,
		HEAP_MEMORY_UTILIZATION,
		MIRROR_PERSISTENCE_FAILURE,
		REPLICATION_CHANNEL_DISCONNECTED,
		REPLICATION_REDO_LOG_OVERFLOW_TO_DISK,
		REPLICATION_REDO_LOG_SIZE,
		PROVISION_FAILURE,
		ELASTIC_GRID_SERVICE_AGENT_PROVISIONING;
}
