/*
 * The five kinds of destination a replication target can have.
 */
package com.mileren.admin.webui.client.admin.space;

public enum WebReplicationTargetType {
    SPACE_INSTANCE,
    MIRROR_SERVICE,
    GATEWAY,
    LOCAL_VIEW,
    DURABLE_NOTIFICATION
}
