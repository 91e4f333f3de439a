/*
 * Pairs a processing unit instance with its display color and the latest timestamp recorded for
 * it. Equality and hashing use only the instance UID captured at construction. Two wrappers for
 * the same instance therefore match in sets or maps regardless of color or timestamp, and changing
 * the timestamp never moves a wrapper between hash buckets.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;

public class PuInstanceWrapper {

    private final WebProcessingUnitInstance _puInstance;
    private final String _puInstanceUid;
    private final String _color;
    private long _latestTimestamp;

    public PuInstanceWrapper(
                WebProcessingUnitInstance puInstance,
                String color) {
        _puInstance = puInstance;
        // The UID is read once here, so puInstance must be non-null.
        _puInstanceUid = puInstance.getUid();
        _color = color;

    }

    public String getColor() {
        return _color;
    }

    public WebProcessingUnitInstance getProcessingUnitInstance() {
        return _puInstance;
    }

    /**
     * The only mutable field, and it is left out of equals and hashCode.
     */
    public void setLatestTimestamp(long timestamp) {
        this._latestTimestamp = timestamp;
    }

    public long getLatestTimestamp() {
        return _latestTimestamp;
    }

    @Override
    public int hashCode() {
        // Example: a null UID hashes to 31, any other UID to 31 plus the hash of the UID string.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((_puInstanceUid == null) ? 0 : _puInstanceUid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PuInstanceWrapper other = (PuInstanceWrapper) obj;
        if (_puInstanceUid == null) {
            if (other._puInstanceUid != null)
                return false;
        } else if (!_puInstanceUid.equals(other._puInstanceUid))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "PuInstanceWrapper [_puInstance=" +
                _puInstance.getInstanceName() +
                ", _color=" + _color +
                "]";
    }
}
