// Stand-in for the data grid's admin API: this machine, the one machine of the in-memory grid.
package org.openspaces.admin.internal.standin;

import java.util.Collections;
import java.util.Map;

import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.dump.DumpResult;
import org.openspaces.admin.machine.Machine;

public class StandInMachine implements Machine {
    private final StandInOs os = new StandInOs();

    public String getUid() { return Grid.get().getHostAddress(); }
    public String getHostAddress() { return Grid.get().getHostAddress(); }
    public String getHostName() { return Grid.get().getHostName(); }
    public StandInOs getOperatingSystem() { return os; }

    public DumpResult generateDump(String cause, Map<String, Object> context, String... processors) {
        return Dumps.generate(Collections.<DumpProvider>singleton(this), null, cause, context, processors);
    }

    @Override
    public String toString() {
        return "Machine[" + getHostName() + "/" + getHostAddress() + "]";
    }
}
