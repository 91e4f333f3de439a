// Stand-in for the data grid's admin API: base of the processes an agent starts (manager, container, lookup service).
package org.openspaces.admin.internal.support;

import org.openspaces.admin.internal.standin.Component;
import org.openspaces.admin.internal.standin.StandInAgent;

public abstract class AbstractAgentGridComponent extends Component implements InternalAgentGridComponent {
    private final int agentId;
    private final StandInAgent agent;

    protected AbstractAgentGridComponent(String kind, StandInAgent agent, int agentId) {
        super(kind);
        this.agent = agent;
        this.agentId = agentId;
    }

    public int getAgentId() {
        return agentId;
    }

    public String getAgentUid() {
        return agent == null ? null : agent.getUid();
    }

    public StandInAgent getAgent() {
        return agent;
    }
}
