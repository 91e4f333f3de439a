/*
 * Identifies a service for a statistics search by processing unit name, uid, instance name and a
 * timestamp, which is the only field that can change after construction.
 */
package com.mileren.admin.webui.shared.statistics;

import java.io.Serializable;

public class ServiceSearchData
        implements Serializable {
    private String _processingUnitName;
    @SuppressWarnings("unused")
    private transient String _instanceName;
    private String _uid;
    private long _timestamp;

    public ServiceSearchData() {
    }

    public ServiceSearchData(String processingUnitName, String uid, String instanceName, long timestamp) {
        this._processingUnitName = processingUnitName;
        this._uid = uid;
        this._instanceName = instanceName;
        this._timestamp = timestamp;
    }

    public String getProcessingUnitName() {
        return this._processingUnitName;
    }

    public String getInstanceName() {
        return this._instanceName;
    }

    public String getUid() {
        return this._uid;
    }

    public long getTimestamp() {
        return this._timestamp;
    }

    public void setTimestamp(long timestamp) {
        this._timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Reads the current field values, so the instance name appears here only on the object
        // where it was set, not on a deserialized copy.
        return "ServiceSearchData [processingUnitName=" + _processingUnitName + ", uid=" + _uid + ", instance="
                + _instanceName + ", timestamp=" + _timestamp + "]";
    }
}
