// Stand-in for the data grid's admin API: a process started by an agent.
package org.openspaces.admin.internal.support;

import org.openspaces.admin.GridComponent;

public interface InternalAgentGridComponent extends GridComponent {
    int getAgentId();
    String getAgentUid();
}
