package com.mileren.admin.webui.client.admin.gsa;

/**
 * Describes one process started by an agent: the agent id, process id, service type, instantiation
 * mode and launch command.
 */
public class WebAgentProcessDetails {
    private int agentId;
    private long processId;
    private String serviceType;
    private WebInstantiationMode instantiationMode;
    private String[] command;

    public WebAgentProcessDetails(int agentId, long processId, String serviceType, WebInstantiationMode instantiationMode, String[] command) {
        this.agentId = agentId;
        this.processId = processId;
        this.serviceType = serviceType;
        this.instantiationMode = instantiationMode;
        // The command array is stored as given and returned by getCommand without a copy, so a
        // change made by any holder is seen by all.
        this.command = command;
    }
    /**
     * Returns the id of the agent that started this process.
     *
     * @return the id of the agent that started this process.
     */
    public int getAgentId() {
        return agentId;
    }

    /**
     * Returns the id of this process.
     *
     * @return the id of this process.
     */
    public long getProcessId() {
        return processId;
    }

    /**
     * The type of the service.
     *
     */
    public String getServiceType() {
        return serviceType;
    }

    public String[] getCommand() {
        return command;
    }

    /**
     * Returns the mode in which this process was started.
     * @see WebInstantiationMode
     */
    public WebInstantiationMode getInstantiationMode() {
        return instantiationMode;
    }

}
