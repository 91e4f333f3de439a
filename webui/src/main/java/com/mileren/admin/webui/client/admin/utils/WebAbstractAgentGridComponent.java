/*
 * Extends the grid component base with the agent that runs the component: the agent's id and uid
 * are fixed at construction, while the agent object itself is attached later through a setter.
 */
package com.mileren.admin.webui.client.admin.utils;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;

public abstract class WebAbstractAgentGridComponent extends WebAbstractGridComponent{

	private final int _agentId;
    private final String _agentUid;
    /**
     * Volatile so that an agent set on one thread is seen by readers on other threads; it stays
     * null until setGridServiceAgent is called.
     */
    private volatile WebGSA _gridServiceAgent;
    
    public WebAbstractAgentGridComponent(WebAdmin admin, String name, String uid, long pid, int agentId, String agentUid) {
        super(admin,name,uid,pid);
        _agentId = agentId;
        _agentUid = agentUid;
    }

    public int getAgentId() {
        return _agentId;
    }

    public String getAgentUid() {
        return _agentUid;
    }
    
    public WebGSA getGridServiceAgent() {
        return _gridServiceAgent;
    }

    public void setGridServiceAgent(WebGSA gridServiceAgent) {
         _gridServiceAgent = gridServiceAgent;
    }
}
