// Stand-in for the data grid's admin API: the machine (here: this host).
package org.openspaces.admin.machine;

import java.util.Map;

import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.dump.DumpResult;
import org.openspaces.admin.os.OperatingSystem;

public interface Machine extends DumpProvider {
    String getUid();
    String getHostAddress();
    String getHostName();
    OperatingSystem getOperatingSystem();
    DumpResult generateDump(String cause, Map<String, Object> context, String... processors);
}
