/*
 * Signals a lost session, with or without a message; it adds only its type to the base.
 */
package com.mileren.admin.webui.shared.exceptions;

public class SessionLostException extends WebBaseException {

    public SessionLostException() {
        super();
    }

    public SessionLostException(String detailedMessage) {
        super(detailedMessage);
    }
}
