/*
 * Immutable event value recording a replication status change: the affected space instance, the
 * replication target and the new status. The constructor stores the three references as given,
 * with no null checks, and afterwards they are only read back through the getters.
 */
package com.mileren.admin.webui.client.admin.space.events;

import com.mileren.admin.webui.client.admin.space.WebReplicationStatus;
import com.mileren.admin.webui.client.admin.space.WebReplicationTarget;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;

public class ReplicationStatusChangedEvent {

    private final WebSpaceInstance spaceInstance;
    private final WebReplicationTarget replicationTarget;
    /**
     * Only the status after the change is held; no previous status is kept for comparison.
     */
    private final WebReplicationStatus newStatus;
    
    public ReplicationStatusChangedEvent(WebSpaceInstance spaceInstance,
        WebReplicationTarget replicationTarget, WebReplicationStatus newStatus) {
        super();
        this.spaceInstance = spaceInstance;
        this.replicationTarget = replicationTarget;
        this.newStatus = newStatus;
    }

    public WebSpaceInstance getSpaceInstance() {
        return spaceInstance;
    }
    
    public WebReplicationTarget getReplicationTarget() {
        return replicationTarget;
    }
    
    public WebReplicationStatus getNewStatus() {
        return newStatus;
    }
}
