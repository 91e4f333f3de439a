package com.mileren.admin.webui.client.admin.gsa;

/**
 * How an agent-started process was launched, as reported by WebAgentProcessDetails.
 */
public enum WebInstantiationMode {
    /**
     * Instantiated on demand when the agent running on the target machine is started.
     */
    LOCAL,
    /**
     * Instantiated ensuring that at least one service of a given type is running "somewhere is the grid".
     */
    GLOBAL
}
