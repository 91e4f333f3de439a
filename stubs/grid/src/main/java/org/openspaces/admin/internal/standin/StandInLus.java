// Stand-in for the data grid's admin API: a lookup service of the in-memory grid (answers for this machine only).
package org.openspaces.admin.internal.standin;

import org.openspaces.admin.internal.support.AbstractAgentGridComponent;
import org.openspaces.admin.lus.LookupService;

public class StandInLus extends AbstractAgentGridComponent implements LookupService {
    StandInLus(StandInAgent agent, int agentId) {
        super("lus", agent, agentId);
    }
}
