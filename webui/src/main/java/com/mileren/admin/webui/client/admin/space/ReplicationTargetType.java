/*
 * Five replication target kinds, from space instance to durable notification.
 */
package com.mileren.admin.webui.client.admin.space;

public enum ReplicationTargetType {
    SPACE_INSTANCE,
    MIRROR_SERVICE,
    GATEWAY,
    LOCAL_VIEW,
    DURABLE_NOTIFICATION
}
