/*
 * Signals that a requested operation is unsupported, as a checked, RPC-serializable exception.
 */
package com.mileren.admin.webui.shared.exceptions;

public class WebUnsupportedOperationException extends WebBaseException {

    public WebUnsupportedOperationException(){
        super();
    }

    public WebUnsupportedOperationException(String detailedMessage) {
        super(detailedMessage);
    }
}
