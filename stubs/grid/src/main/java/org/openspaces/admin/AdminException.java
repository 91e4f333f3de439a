// Stand-in for the data grid's admin API: failure of an admin operation.
package org.openspaces.admin;

public class AdminException extends RuntimeException {
    public AdminException(String message) {
        super(message);
    }

    public AdminException(String message, Throwable cause) {
        super(message, cause);
    }
}
