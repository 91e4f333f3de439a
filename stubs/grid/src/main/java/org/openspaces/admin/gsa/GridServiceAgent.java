// Stand-in for the data grid's admin API: the agent that starts and stops the grid processes of a machine.
package org.openspaces.admin.gsa;

import org.openspaces.admin.GridComponent;
import org.openspaces.admin.LogProviderGridComponent;
import org.openspaces.admin.dump.DumpProvider;

import com.mileren.grid.gsa.AgentProcessesDetails;

public interface GridServiceAgent extends GridComponent, LogProviderGridComponent, DumpProvider {
    AgentProcessesDetails getProcessesDetails();
    int startGridService(GridServiceManagerOptions options);
    int startGridService(GridServiceContainerOptions options);
    int startGridService(LookupServiceOptions options);
    void killByAgentId(int agentId);
    void shutdown();
}
