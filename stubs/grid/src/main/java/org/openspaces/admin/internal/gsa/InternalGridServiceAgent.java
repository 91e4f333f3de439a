// Stand-in for the data grid's admin API: agent operations beyond the public ones (restart of a process).
package org.openspaces.admin.internal.gsa;

import org.openspaces.admin.gsa.GridServiceAgent;
import org.openspaces.admin.internal.support.InternalAgentGridComponent;

public interface InternalGridServiceAgent extends GridServiceAgent {
    void restart(InternalAgentGridComponent component);
}
