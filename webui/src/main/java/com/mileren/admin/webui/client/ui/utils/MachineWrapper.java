/*
 * Pairs a WebMachine with a color; equality and hashing depend only on the machine uid captured at
 * construction.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.admin.machine.WebMachine;

public class MachineWrapper {

    private final WebMachine _machine;
    private final String _machineUid;
    private final String _color;

    public MachineWrapper(WebMachine machine, String color){
        this._machine = machine;
        // The uid is read once here, so machine must be non-null.
        this._machineUid = machine.getUid();
        this._color = color;
    }

    public String getColor(){
        return this._color;
    }

    public WebMachine getMachine(){
        return this._machine;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the uid counts, e.g. a null uid gives 31 * 1 + 0 = 31, and wrappers with the same
        // uid but different colors are equal.
        result = prime
                * result
                + ((_machineUid == null) ? 0 : _machineUid.hashCode());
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
        MachineWrapper other = (MachineWrapper) obj;
        if (_machineUid == null) {
            if (other._machineUid != null)
                return false;
        } else if (!_machineUid.equals(other._machineUid))
            return false;
        return true;
    }

}
