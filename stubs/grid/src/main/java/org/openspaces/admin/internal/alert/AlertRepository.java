// Stand-in for the data grid's admin API: the alerts an alert manager keeps.
package org.openspaces.admin.internal.alert;

public interface AlertRepository {
    int size();
}
