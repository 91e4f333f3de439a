// Stand-in for the data grid's agent: one process the agent started.
package com.mileren.grid.gsa;

public class AgentProcessDetails {
    public enum InstantiationMode { GLOBAL, LOCAL, AUTOMATIC }

    private final String serviceType;
    private final int agentId;
    private final long processId;
    private final String[] command;

    public AgentProcessDetails(String serviceType, int agentId, long processId, String[] command) {
        this.serviceType = serviceType;
        this.agentId = agentId;
        this.processId = processId;
        this.command = command;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getAgentId() {
        return agentId;
    }

    public long getProcessId() {
        return processId;
    }

    public String[] getCommand() {
        return command;
    }

    public InstantiationMode getInstantiationMode() {
        return InstantiationMode.LOCAL;
    }
}
