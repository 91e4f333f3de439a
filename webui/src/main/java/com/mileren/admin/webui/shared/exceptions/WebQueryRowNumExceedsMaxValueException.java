/*
 * Signals that a query's row number exceeds the allowed maximum; the type names the cause, and a
 * message is optional.
 */
package com.mileren.admin.webui.shared.exceptions;

public class WebQueryRowNumExceedsMaxValueException extends WebBaseException {

    public WebQueryRowNumExceedsMaxValueException(){
        super();
    }

    public WebQueryRowNumExceedsMaxValueException(String detailedMessage) {
        super(detailedMessage);
    }
}
