// Stand-in for the data grid's agent: the processes an agent started.
package com.mileren.grid.gsa;

import java.util.HashMap;
import java.util.Map;

public class AgentProcessesDetails {
    private final AgentProcessDetails[] processDetails;

    public AgentProcessesDetails(AgentProcessDetails[] processDetails) {
        this.processDetails = processDetails;
    }

    public AgentProcessDetails[] getProcessDetails() {
        return processDetails;
    }

    /** The agent keeps no global instance counts. */
    public Map<String, Integer> getRequiredGlobalInstances() {
        return new HashMap<String, Integer>();
    }
}
