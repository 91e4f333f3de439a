/*
 * Tree node for one machine as seen from one processing unit, tracking which related services are
 * currently on that machine. Each add or remove handler records or drops a service uid in its own
 * set and returns whether that set changed, so a caller can tell a new event from a repeated one.
 * hasCurrentProcessingUnitServices reports whether any set still holds an entry. Equality and
 * hashing depend only on the machine uid and the unit name, so two nodes built from different
 * objects for the same pair are equal.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes;

import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.treenodes.HostTreeNode;

import java.util.HashSet;
import java.util.Set;

public class MachineTreeNode extends HostTreeNode {

    private final WebMachine _machine;
    private final WebProcessingUnit _processingUnit;
    private final String _curProcessingUnitName;
    /**
     * Holds only uids of instances whose name matched the unit name when they were added; once it
     * becomes empty through a removal, the container uid set is cleared too.
     */
    private Set<String> _curPuInstancesSet = new HashSet<String>();
    /**
     * The container, agent, manager and elastic manager uid sets are filled without any name
     * check, so they hold whatever the caller passes in.
     */
    private Set<String> _curPuGscUidSet = new HashSet<String>();
    private Set<String> _curPuGsaUidSet = new HashSet<String>();
    private Set<String> _curPuGsmUidSet = new HashSet<String>();
    private Set<String> _curPuEsmUidSet = new HashSet<String>();


    public MachineTreeNode(WebMachine machine, WebProcessingUnit processingUnit) {
        super(machine, processingUnit.getName(), false);
        this._machine = machine;
        this._processingUnit = processingUnit;
        // Cached so that handlePUInstanceAddition can filter instances by name without going back
        // to the unit object.
        this._curProcessingUnitName = _processingUnit.getName();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_machine == null) ? 0 : _machine.getUid().hashCode());
        result = prime
                 * result
                 + ((_processingUnit == null) ? 0 : _processingUnit.getName().hashCode());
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
        MachineTreeNode other = (MachineTreeNode) obj;
        if (_machine == null) {
            if (other._machine != null)
                return false;
        }
        else if (!_machine.getUid().equals(other._machine.getUid()))
            return false;
        if (_processingUnit == null) {
            if (other._processingUnit != null)
                return false;
        }
        else if (!_processingUnit.getName().equals(other._processingUnit.getName()))
            return false;
        return true;
    }

    public boolean handleGscAddition(WebGSC gsc) {
        String uid = gsc.getUid();
        // Set.add returns false when the uid is already present, so a second addition of the same
        // container yields false.
        return _curPuGscUidSet.add(uid);
    }

    public boolean handleGscRemove(WebGSC gsc) {
        String uid = gsc.getUid();
        // Returns false when the uid was never tracked, which lets callers ignore removals of
        // unknown containers.
        boolean isRemoved = _curPuGscUidSet.remove(uid);
        return isRemoved;
    }

    public boolean handleGsaAddition(WebGSA gsa) {
        String uid = gsa.getUid();
        boolean isAddedToCurPu = _curPuGsaUidSet.add(uid);
        return isAddedToCurPu;
    }

    public boolean handleGsaRemove(WebGSA gsa) {
        String uid = gsa.getUid();
        boolean isRemoved = _curPuGsaUidSet.remove(uid);
        return isRemoved;
    }

    public boolean handleGsmAddition(WebGSM gsm) {
        String uid = gsm.getUid();
        return _curPuGsmUidSet.add(uid);
    }

    public boolean handleGsmRemove(WebGSM gsm) {
        String uid = gsm.getUid();
        boolean isRemoved = _curPuGsmUidSet.remove(uid);
        return isRemoved;
    }

    public boolean handleEsmAddition(WebESM esm) {
        String uid = esm.getUid();
        return _curPuEsmUidSet.add(uid);
    }

    public boolean handleEsmRemove(WebESM esm) {
        String uid = esm.getUid();
        boolean isRemoved = _curPuEsmUidSet.remove(uid);
        return isRemoved;
    }

    public boolean handlePUInstanceAddition(WebProcessingUnitInstance puInstance) {
        String uid = puInstance.getUid();
        boolean isAdded = false;
        // Instances that belong to another unit are ignored and return false, as do repeated
        // additions of an instance already tracked.
        if (puInstance.getName().equals(_curProcessingUnitName)) {
            isAdded = _curPuInstancesSet.add(uid);
        }
        return isAdded;
    }

    public boolean handlePUInstanceRemove(WebProcessingUnitInstance puInstance) {
        String uid = puInstance.getUid();
        // Unlike addition, removal does not compare names; an uid that is not in the set simply
        // returns false.
        boolean isRemoved = _curPuInstancesSet.remove(uid);
        if (isRemoved) {
            // Only the container set is emptied here; the agent, manager and elastic manager sets
            // keep their entries.
            if (_curPuInstancesSet.size() == 0) {
                _curPuGscUidSet.clear();
            }
        }
        return isRemoved;
    }

    public boolean hasCurrentProcessingUnitServices() {
        // True as soon as any one of the five sets is non-empty; false only when all five are
        // empty.
        return !_curPuInstancesSet.isEmpty() || !_curPuGsmUidSet.isEmpty()
               || !_curPuGscUidSet.isEmpty() || !_curPuEsmUidSet.isEmpty()
               || !_curPuGsaUidSet.isEmpty();
    }

    @Override
    public WebMachine getMachine() {
        return _machine;
    }
}
