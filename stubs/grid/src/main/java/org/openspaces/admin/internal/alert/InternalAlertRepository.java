// Stand-in for the data grid's admin API: alert repository settings.
package org.openspaces.admin.internal.alert;

public interface InternalAlertRepository extends AlertRepository {
    void setStoreLimit(int limit);
}
