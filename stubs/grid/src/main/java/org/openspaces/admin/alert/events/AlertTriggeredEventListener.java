// Stand-in for the data grid's admin API: alert callback.
package org.openspaces.admin.alert.events;

import org.openspaces.admin.alert.Alert;

public interface AlertTriggeredEventListener {
    void alertTriggered(Alert alert);
}
