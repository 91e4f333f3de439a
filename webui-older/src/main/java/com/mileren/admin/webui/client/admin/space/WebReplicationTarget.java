/*
 * Immutable triple of replication status, target type and member name describing one replication
 * target, each set once in the constructor.
 */
package com.mileren.admin.webui.client.admin.space;

public class WebReplicationTarget {
    private final WebReplicationStatus _replicationStatus;
    private final WebReplicationTargetType _targetType;
    private final String _targetMemberName;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public WebReplicationTarget(WebReplicationStatus replicationStatus, WebReplicationTargetType targetType, String targetMemberName)
    {
        this._replicationStatus = replicationStatus;
        this._targetType = targetType;
        this._targetMemberName = targetMemberName;
    }

    public WebReplicationStatus getReplicationStatus() {
        return this._replicationStatus;
    }

    public WebReplicationTargetType getReplicationTargetType() {
        return this._targetType;
    }

    public String getTargetMemberName() {
        return this._targetMemberName;
    }
}
