/*
 * Immutable event saying that a backup WebGSM was added to or removed from a processing unit,
 * which is identified only by its name.
 */
package com.mileren.admin.webui.client.admin.pu.events;

import com.mileren.admin.webui.client.admin.gsm.WebGSM;

public class BackupGridServiceManagerChangedEvent {

    private final String _processiUnitName;
    private final WebGSM _gsm;

    /**
     * ADDED or REMOVED tells the receiver whether the carried WebGSM joined or left the backup
     * set.
     */
    public enum Type {ADDED, REMOVED}

    private final Type _type;

    public BackupGridServiceManagerChangedEvent(String processiUnitName, WebGSM gsm, Type type) {
        _processiUnitName = processiUnitName;
        _gsm = gsm;
        _type = type;
    }

    public Type getType() {
        return _type;
    }

    public WebGSM getGSM() {
        return _gsm;
    }

    public String getProcessingUnitName() {
        return _processiUnitName;
}


}
