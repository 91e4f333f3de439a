/*
 * Holds a fixed snapshot of one space instance's operation counters, taken at a given admin
 * timestamp and paired with the instance it describes. Each operation kind (execute, notify ack,
 * notify registration, notify trigger, read, take, update, write, change) carries a count and a
 * per-second rate, stored exactly as passed in. Nothing here computes one from the other. Object,
 * notify template, active connection and active transaction counts are exposed through the
 * WebRuntimeStatistics interface. The mirror operation and replication parts are the only mutable
 * state. They start null and are attached later through setters, and WebSpaceInstance.isMirror
 * reads the mirror part on each call.
 */
package com.mileren.admin.webui.client.admin.space;

import java.util.Date;

public class WebSpaceInstanceStatistics implements WebRuntimeStatistics {

    /**
     * Back reference to the described instance. WebSpaceInstances uses it as the key under which
     * this snapshot is stored, and toString reads its name and uid through it.
     */
    private final WebSpaceInstance _spaceInstance;
    private final long _executeCount;
    /**
     * Each count and rate are independent inputs, so a snapshot may report, for example, a count
     * of 500 with a rate of 0.0 if that is what the caller supplied.
     */
    private final double _executePerSec;
    private final long _notifyAckCount;
    private final double _notifyAckPerSec;
    private final long _notifyRegistrationCount;
    private final double _notifyRegistrationPerSec;
    private final long _notifyTriggerCount;
    private final double _notifyTriggerPerSec;
    private final long _readCount;
    private final double _readPerSec;
    private final long _takeCount;
    private final double _takePerSec;
    private final long _updateCount;
    private final double _updatePerSec;
    private final long _writeCount;
    private final double _writePerSec;
    private final long _changeCount;
    private final double _changePerSec;
    private final long _objectCount;
    private final long _notifyTemplatesCount;
    private final long _activeConnectionCount;
    private final long _activeTransactionCount;
    /**
     * toString treats this value as milliseconds when it turns it into a java.util.Date.
     */
    private final long _adminTimestamp;
    /**
     * Left null by the constructor and only set through setMirrorOperationStatistics. While it is
     * null, the owning instance reports isMirror as false.
     */
    private WebMirrorOperationStatistics _mirrorOperationStatistics;
    /**
     * Also null until setReplicationStatistics is called, so callers of getReplicationStatistics
     * must handle null.
     */
    private WebReplicationStatistics _replicationStatistics;

    /**
     * @param spaceInstance
     * @param executeCount
     * @param executePerSec
     * @param notifyAckCount
     * @param notifyAckPerSec
     * @param notifyRegistrationCount
     * @param notifyRegistrationPerSec
     * @param notifyTriggerCount
     * @param notifyTriggerPerSec
     * @param readCount
     * @param readPerSec
     * @param takeCount
     * @param takePerSec
     * @param updateCount
     * @param updatePerSec
     * @param writeCount
     * @param writePerSec
     */
    public WebSpaceInstanceStatistics(WebSpaceInstance spaceInstance, long adminTimestamp, long executeCount,
            double executePerSec, long notifyAckCount, double notifyAckPerSec, long notifyRegistrationCount,
            double notifyRegistrationPerSec, long notifyTriggerCount, double notifyTriggerPerSec, long readCount,
            double readPerSec, long takeCount, double takePerSec, long updateCount, double updatePerSec,
            long writeCount, double writePerSec, long changeCount, double changePerSec, long objectCount, 
            long notifyTemplatesCount, long activeConnectionCount, long activeTransactionCount) {
        // Every final field is assigned once here with no checks, so negative or inconsistent
        // values pass through unchanged. The order is positional: the timestamp comes right after
        // the instance, and change count and rate follow write. Because neighbouring long and
        // double parameters share types, swapped arguments of the same type compile silently. The
        // two statistics parts are not parameters and remain null.
        this._spaceInstance = spaceInstance;
        this._adminTimestamp = adminTimestamp;
        this._executeCount = executeCount;
        this._executePerSec = executePerSec;
        this._notifyAckCount = notifyAckCount;
        this._notifyAckPerSec = notifyAckPerSec;
        this._notifyRegistrationCount = notifyRegistrationCount;
        this._notifyRegistrationPerSec = notifyRegistrationPerSec;
        this._notifyTriggerCount = notifyTriggerCount;
        this._notifyTriggerPerSec = notifyTriggerPerSec;
        this._readCount = readCount;
        this._readPerSec = readPerSec;
        this._takeCount = takeCount;
        this._takePerSec = takePerSec;
        this._updateCount = updateCount;
        this._updatePerSec = updatePerSec;
        this._writeCount = writeCount;
        this._writePerSec = writePerSec;
        this._changeCount = changeCount;
        this._changePerSec = changePerSec;
        // These last four values back the WebRuntimeStatistics getters further down.
        _objectCount = objectCount;
        _notifyTemplatesCount = notifyTemplatesCount;
        _activeConnectionCount = activeConnectionCount;
        _activeTransactionCount = activeTransactionCount;
    }

    /**
     * @return the spaceInstance
     */
    public WebSpaceInstance getSpaceInstance() {
        return _spaceInstance;
    }

    /**
     * @return the executeCount
     */
    public long getExecuteCount() {
        return _executeCount;
    }

    /**
     * @return the executePerSec
     */
    public double getExecutePerSec() {
        return _executePerSec;
    }

    /**
     * @return the notifyAckCount
     */
    public long getNotifyAckCount() {
        return _notifyAckCount;
    }

    /**
     * @return the notifyAckPerSec
     */
    public double getNotifyAckPerSec() {
        return _notifyAckPerSec;
    }

    /**
     * @return the notifyRegistrationCount
     */
    public long getNotifyRegistrationCount() {
        return _notifyRegistrationCount;
    }

    /**
     * @return the notifyRegistrationPerSec
     */
    public double getNotifyRegistrationPerSec() {
        return _notifyRegistrationPerSec;
    }

    /**
     * @return the notifyTriggerCount
     */
    public long getNotifyTriggerCount() {
        return _notifyTriggerCount;
    }

    /**
     * @return the notifyTriggerPerSec
     */
    public double getNotifyTriggerPerSec() {
        return _notifyTriggerPerSec;
    }

    /**
     * @return the readCount
     */
    public long getReadCount() {
        return _readCount;
    }

    /**
     * @return the readPerSec
     */
    public double getReadPerSec() {
        return _readPerSec;
    }

    /**
     * @return the takeCount
     */
    public long getTakeCount() {
        return _takeCount;
    }

    /**
     * @return the takePerSec
     */
    public double getTakePerSec() {
        return _takePerSec;
    }

    /**
     * @return the updateCount
     */
    public long getUpdateCount() {
        return _updateCount;
    }

    /**
     * @return the updatePerSec
     */
    public double getUpdatePerSec() {
        return _updatePerSec;
    }

    /**
     * @return the writeCount
     */
    public long getWriteCount() {
        return _writeCount;
    }

    /**
     * @return the writePerSec
     */
    public double getWritePerSec() {
        return _writePerSec;
    }

    /**
     * @return the changeCount
     */
    public long getChangeCount() {
        return _changeCount;
    }

    /**
     * @return the changePerSec
     */
    public double getChangePerSec() {
        return _changePerSec;
    }

    /* (non-Javadoc)
     * @see com.mileren.admin.webui.client.admin.space.WebRuntimeStatistics#getObjectCount()
     */
    @Override
    public long getObjectCount() {
        // Returned as captured at construction. The snapshot never updates, so a newer object
        // count needs a new WebSpaceInstanceStatistics.
        return _objectCount;
    }
    
    /* (non-Javadoc)
     * @see com.mileren.admin.webui.client.admin.space.WebRuntimeStatistics#getNotifyTemplatesCount()
     */
    @Override
    public long getNotifyTemplatesCount() {
        return _notifyTemplatesCount;
    }

    /* (non-Javadoc)
     * @see com.mileren.admin.webui.client.admin.space.WebRuntimeStatistics#getActiveConnectionCount()
     */
    @Override
    public long getActiveConnectionCount() {
        return _activeConnectionCount;
    }

    /* (non-Javadoc)
     * @see com.mileren.admin.webui.client.admin.space.WebRuntimeStatistics#getActiveTransactionCount()
     */
    @Override
    public long getActiveTransactionCount() {
        return _activeTransactionCount;
    }

    /**
     * This is the time the caller supplied, not the time this object was created. toString prints
     * the same value as a date.
     */
    public long getAdminTimestamp() {
        return _adminTimestamp;
    }

    public void setMirrorOperationStatistics(WebMirrorOperationStatistics  mirrorOperationsStatistics) {
        // It can be replaced or cleared with null at any time. Because isMirror reads it on every
        // call, this immediately changes the answer for any instance whose last statistics is this
        // object.
        _mirrorOperationStatistics = mirrorOperationsStatistics;
    }

    public WebMirrorOperationStatistics getMirrorOperationStatistics() {
        return _mirrorOperationStatistics;
    }

    public void setReplicationStatistics(WebReplicationStatistics replicationStatistics) {
        // Stored as given. Nothing in this class reads it apart from the getter.
        _replicationStatistics = replicationStatistics;
    }

    public WebReplicationStatistics getReplicationStatistics() {
        return _replicationStatistics;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Builds one line of "label: value" pairs separated by commas. It covers the timestamp,
        // the instance name and uid, and the eight count/rate pairs from execute through write.
        // Change, object, template, connection and transaction counts and the attached mirror and
        // replication statistics are left out.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("Space Instance Statistics: ");
        // new Date(long) reads the value as milliseconds since the epoch, and appending it uses
        // Date.toString, which formats in the default time zone.
        strBuilder.append(" Admin Time: "); strBuilder.append( new Date(this._adminTimestamp));
        // Dereferences the instance, so a snapshot built with a null instance throws
        // NullPointerException here.
        strBuilder.append(", Space name: "); strBuilder.append(_spaceInstance.getName());
        strBuilder.append(", Space uid: "); strBuilder.append(_spaceInstance.getUid());
        strBuilder.append(", execute count: "); strBuilder.append(_executeCount);
        strBuilder.append(", execute per sec.: "); strBuilder.append(_executePerSec);
        strBuilder.append(", notify ack count: "); strBuilder.append(_notifyAckCount);
        strBuilder.append(", notify ack per sec.: "); strBuilder.append(_notifyAckPerSec);
        strBuilder.append(", notify reg count: "); strBuilder.append(_notifyRegistrationCount);
        strBuilder.append(", notify reg per sec.: "); strBuilder.append(_notifyRegistrationPerSec);
        strBuilder.append(", notify trigger count: "); strBuilder.append(_notifyTriggerCount);
        strBuilder.append(", notify trigger per sec.: "); strBuilder.append(_notifyTriggerPerSec);
        strBuilder.append(", read count: "); strBuilder.append(_readCount);
        strBuilder.append(", read per sec.: "); strBuilder.append(_readPerSec);
        strBuilder.append(", take count: "); strBuilder.append(_takeCount);
        strBuilder.append(", take per sec.: "); strBuilder.append(_takePerSec);
        strBuilder.append(", update count: "); strBuilder.append(_updateCount);
        strBuilder.append(", update per sec.: "); strBuilder.append(_updatePerSec);
        strBuilder.append(", write count: "); strBuilder.append(_writeCount);
        strBuilder.append(", write per sec.: "); strBuilder.append(_writePerSec);
        return strBuilder.toString();
    }

}
