// Stand-in for the data grid's admin API: agent added/removed callbacks.
package org.openspaces.admin.gsa.events;

import org.openspaces.admin.gsa.GridServiceAgent;

public interface GridServiceAgentLifecycleEventListener {
    void gridServiceAgentAdded(GridServiceAgent gridServiceAgent);
    void gridServiceAgentRemoved(GridServiceAgent gridServiceAgent);
}
