// Stand-in for the data grid's admin API: a wrong alert configuration.
package org.openspaces.admin.alert;

import org.openspaces.admin.AdminException;

public class AlertConfigurationException extends AdminException {
    public AlertConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
