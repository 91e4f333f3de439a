/*
 * Signals that a query lacks a row number; the type carries the cause, and a message is optional.
 */
package com.mileren.admin.webui.shared.exceptions;

public class WebQueryMissingRowNumException extends WebBaseException {


    public WebQueryMissingRowNumException() {
        super();
    }

    public WebQueryMissingRowNumException(String detailedMessage) {
        super(detailedMessage);
    }
}
