// Stand-in for the data grid's alert manager at work: an admin's alert configurations, the alerts they raise from the grid's samples and placements, and the admin's repository of alerts.
package org.openspaces.admin.internal.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openspaces.admin.alert.Alert;
import org.openspaces.admin.alert.AlertConfigurationException;
import org.openspaces.admin.alert.AlertSeverity;
import org.openspaces.admin.alert.AlertStatus;
import org.openspaces.admin.alert.alerts.CpuUtilizationAlert;
import org.openspaces.admin.alert.alerts.HeapMemoryUtilizationAlert;
import org.openspaces.admin.alert.alerts.PhysicalMemoryUtilizationAlert;
import org.openspaces.admin.alert.alerts.ProvisionFailureAlert;
import org.openspaces.admin.alert.config.AlertConfiguration;
import org.openspaces.admin.alert.events.AlertTriggeredEventListener;

/**
 * An enabled configuration names the kind of alert it raises by the alert's interface, for example
 * {@code org.openspaces.admin.alert.alerts.CpuUtilizationAlert}; of the other kinds none is raised.
 * CPU and physical memory use of this machine and heap use of each process, in percent, raise an
 * alert when they reach the configuration's {@value #HIGH} and resolve it when they fall below its
 * {@value #LOW} (by default the high one). A processing unit with an instance that no container
 * can take raises a provision failure, resolved when every instance is placed or the unit is gone.
 */
class Alerts {
    static final String HIGH = "high-threshold";
    static final String LOW = "low-threshold";
    private static final List<String> UTILIZATION = Arrays.asList(CpuUtilizationAlert.class.getName(),
            PhysicalMemoryUtilizationAlert.class.getName(), HeapMemoryUtilizationAlert.class.getName());

    private final StandInAdmin admin;
    private final Grid grid;
    private AlertConfiguration[] configurations = new AlertConfiguration[0];
    private int storeLimit;
    private final List<Alert> repository = new ArrayList<Alert>();
    /** The raised alert of each group that is not resolved yet. */
    private final Map<String, StandInAlert> open = new LinkedHashMap<String, StandInAlert>();

    Alerts(StandInAdmin admin, Grid grid) {
        this.admin = admin;
        this.grid = grid;
    }

    void configure(AlertConfiguration[] configurations) throws AlertConfigurationException {
        for (AlertConfiguration c : configurations) {
            if (c.isEnabled() && UTILIZATION.contains(c.getName())) {
                threshold(c, HIGH, null);
                threshold(c, LOW, "0");
            }
        }
        synchronized (grid) {
            this.configurations = configurations;
            if (!grid.alertManagers.contains(this)) {
                grid.alertManagers.add(this);
            }
        }
    }

    private static double threshold(AlertConfiguration c, String key, String otherwise) throws AlertConfigurationException {
        String value = c.getProperties().get(key);
        try {
            return Double.parseDouble(value != null ? value : otherwise != null ? otherwise : "");
        } catch (NumberFormatException e) {
            throw new AlertConfigurationException("Alert " + c.getName() + " needs a number (percent) as " + key + ", not " + value, e);
        }
    }

    synchronized void setStoreLimit(int limit) {
        storeLimit = limit;
    }

    synchronized int size() {
        return repository.size();
    }

    /** Raises and resolves this admin's alerts for what the grid shows now. */
    void check() {
        synchronized (grid) {
            Set<String> present = new HashSet<String>();
            for (AlertConfiguration c : configurations) {
                if (!c.isEnabled()) {
                    continue;
                }
                String kind = c.getName();
                StandInMachine machine = grid.machine();
                String host = machine.getHostName() + "/" + machine.getHostAddress();
                if (CpuUtilizationAlert.class.getName().equals(kind)) {
                    utilization(c, CpuUtilizationAlert.class, "CPU utilization", machine.getUid(), host,
                            machine.getOperatingSystem().getStatistics().getCpuPerc() * 100, present);
                } else if (PhysicalMemoryUtilizationAlert.class.getName().equals(kind)) {
                    utilization(c, PhysicalMemoryUtilizationAlert.class, "Physical memory utilization", machine.getUid(), host,
                            machine.getOperatingSystem().getStatistics().getPhysicalMemoryUsedPerc(), present);
                } else if (HeapMemoryUtilizationAlert.class.getName().equals(kind)) {
                    for (Component process : grid.processes()) {
                        utilization(c, HeapMemoryUtilizationAlert.class, "Heap memory utilization", process.getUid(),
                                process + " on " + host, process.getVirtualMachine().getStatistics().getMemoryHeapUsedPerc(), present);
                    }
                } else if (ProvisionFailureAlert.class.getName().equals(kind)) {
                    for (StandInPu pu : grid.pus.values()) {
                        provision(pu, present);
                    }
                }
            }
            for (StandInAlert alert : new ArrayList<StandInAlert>(open.values())) {
                if (!present.contains(alert.getGroupUid())) {
                    trigger(alert.resolved(alert.getComponentDescription() + " is gone"));
                }
            }
        }
    }

    private void utilization(AlertConfiguration c, Class<? extends Alert> kind, String what, String uid, String description,
            double percent, Set<String> present) {
        String group = kind.getSimpleName() + "-" + uid;
        present.add(group);
        StandInAlert raised = open.get(group);
        double high = threshold(c, HIGH, null);
        double low = threshold(c, LOW, String.valueOf(high));
        String figure = what + " of " + description + " is " + String.format("%.1f%%", percent);
        if (raised == null && percent >= high) {
            trigger(new StandInAlert(kind, group, what, figure + ", at or above " + high + "%", uid, description,
                    AlertSeverity.WARNING, AlertStatus.RAISED));
        } else if (raised != null && percent < low) {
            trigger(raised.resolved(figure + ", below " + low + "%"));
        }
    }

    private void provision(StandInPu pu, Set<String> present) {
        String group = "ProvisionFailureAlert-" + pu.getName();
        int unplaced = 0;
        for (StandInPui pui : pu.all()) {
            unplaced += pui.isRunning() ? 0 : 1;
        }
        present.add(group);
        StandInAlert raised = open.get(group);
        if (raised == null && unplaced > 0) {
            trigger(new StandInAlert(ProvisionFailureAlert.class, group, "Provision failure", "No container can take " + unplaced
                    + " of the " + pu.getPlannedNumberOfInstances() + " planned instance(s) of processing unit [" + pu.getName() + "]",
                    pu.getName(), pu.toString(), AlertSeverity.SEVERE, AlertStatus.RAISED));
        } else if (raised != null && unplaced == 0) {
            trigger(raised.resolved("Every planned instance of processing unit [" + pu.getName() + "] is placed"));
        }
    }

    /** Keeps the alert (the oldest go past the store limit) and calls the admin's alert listeners. */
    private void trigger(StandInAlert alert) {
        if (alert.getStatus() == AlertStatus.RAISED) {
            open.put(alert.getGroupUid(), alert);
        } else {
            open.remove(alert.getGroupUid());
        }
        final Alert kind = alert.asKind();
        synchronized (this) {
            repository.add(kind);
            while (storeLimit > 0 && repository.size() > storeLimit) {
                repository.remove(0);
            }
        }
        grid.log("alert " + alert);
        grid.registry().fire(AlertTriggeredEventListener.class, new Registry.Call<AlertTriggeredEventListener>() {
            public void on(AlertTriggeredEventListener l) {
                l.alertTriggered(kind);
            }
        }, admin);
    }

    /** Tells a listener being registered of the alerts raised and not resolved yet. */
    void replay(AlertTriggeredEventListener listener) {
        synchronized (grid) {
            for (StandInAlert alert : open.values()) {
                listener.alertTriggered(alert.asKind());
            }
        }
    }
}
