// Stand-in for the data grid's admin API: a process of the in-memory grid (agent, manager, container, lookup service), with its JVM and its log.
package org.openspaces.admin.internal.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.openspaces.admin.AdminException;
import org.openspaces.admin.GridComponent;
import org.openspaces.admin.LogProviderGridComponent;
import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.os.OperatingSystem;
import org.openspaces.admin.transport.Transport;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.admin.zone.Zone;

import com.mileren.log.LogEntries;
import com.mileren.log.LogEntryMatcher;

public abstract class Component implements GridComponent, LogProviderGridComponent, DumpProvider {
    private final String uid = UUID.randomUUID().toString();
    private final String kind;
    private final StandInVm vm;
    private final Transport transport;
    private final Log log;

    protected Component(String kind) {
        this.kind = kind;
        this.vm = new StandInVm(this);
        this.transport = new Transport(uid, vm);
        this.log = new Log(kind);
        log("started " + kind + " " + uid + " on " + Grid.get().getHostName() + "/" + Grid.get().getHostAddress());
    }

    /** "gsa", "gsm", "gsc" or "lus". */
    public String getKind() {
        return kind;
    }

    public void log(String message) {
        log.info(message);
    }

    public Log getLog() {
        return log;
    }

    public String getUid() { return uid; }
    public Machine getMachine() { return Grid.get().machine(); }
    public OperatingSystem getOperatingSystem() { return Grid.get().machine().getOperatingSystem(); }
    public VirtualMachine getVirtualMachine() { return vm; }
    public Transport getTransport() { return transport; }
    /**
     * Every call gives a new empty map, unlike the data grid's components, which report the zones
     * they were started with.
     */
    public Map<String, Zone> getZones() { return new LinkedHashMap<String, Zone>(); }

    public LogEntries logEntries(LogEntryMatcher matcher) throws AdminException {
        return new LogEntries(matcher == null ? log.entries() : matcher.select(log.entries()));
    }

    @Override
    public String toString() {
        return kind + "[" + uid + "]";
    }
}
