// Stand-in for the data grid's admin API: the processing units of the grid (or of one application).
package org.openspaces.admin.pu;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.openspaces.admin.internal.standin.EventRegistration;
import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.internal.standin.StandInAdmin;
import org.openspaces.admin.pu.events.ProcessingUnitAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionStatusChangedEventListener;

public class ProcessingUnits implements Iterable<ProcessingUnit> {
    private final String applicationName;
    private final StandInAdmin admin;

    public ProcessingUnits(String applicationName) {
        this(applicationName, null);
    }

    public ProcessingUnits(String applicationName, StandInAdmin admin) {
        this.applicationName = applicationName;
        this.admin = admin;
    }

    public ProcessingUnit[] getProcessingUnits() {
        ProcessingUnit[] all = Grid.get().processingUnits(applicationName);
        return admin == null ? all : admin.seen(all);
    }

    public Map<String, ProcessingUnit> getNames() {
        Map<String, ProcessingUnit> names = new LinkedHashMap<String, ProcessingUnit>();
        for (ProcessingUnit pu : getProcessingUnits()) {
            names.put(pu.getName(), pu);
        }
        return names;
    }

    public ProcessingUnit getProcessingUnit(String name) {
        for (ProcessingUnit pu : getProcessingUnits()) {
            if (pu.getName().equals(name)) {
                return pu;
            }
        }
        return null;
    }

    public EventRegistration<ProcessingUnitAddedEventListener> getProcessingUnitAdded() {
        return new EventRegistration<ProcessingUnitAddedEventListener>(ProcessingUnitAddedEventListener.class, admin, null);
    }

    public EventRegistration<ProcessingUnitInstanceAddedEventListener> getProcessingUnitInstanceAdded() {
        return new EventRegistration<ProcessingUnitInstanceAddedEventListener>(ProcessingUnitInstanceAddedEventListener.class, admin, null);
    }

    public EventRegistration<ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener> getProcessingUnitInstanceMemberAliveIndicatorStatusChanged() {
        return new EventRegistration<ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener>(
                ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener.class, admin, null);
    }

    public EventRegistration<ProcessingUnitInstanceProvisionStatusChangedEventListener> getProcessingUnitInstanceProvisionStatusChanged() {
        return new EventRegistration<ProcessingUnitInstanceProvisionStatusChangedEventListener>(
                ProcessingUnitInstanceProvisionStatusChangedEventListener.class, admin, null);
    }

    public Iterator<ProcessingUnit> iterator() {
        return Arrays.asList(getProcessingUnits()).iterator();
    }
}
