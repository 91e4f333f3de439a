// Stand-in for Rio's OperationalStringException.
package org.jini.rio.core;

public class OperationalStringException extends Exception {
    public OperationalStringException(String message) {
        super(message);
    }
}
