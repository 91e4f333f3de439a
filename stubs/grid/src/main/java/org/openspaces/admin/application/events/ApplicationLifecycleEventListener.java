// Stand-in for the data grid's admin API: application added/removed callbacks.
package org.openspaces.admin.application.events;

import org.openspaces.admin.application.Application;

public interface ApplicationLifecycleEventListener {
    void applicationAdded(Application application);
    void applicationRemoved(Application application);
}
