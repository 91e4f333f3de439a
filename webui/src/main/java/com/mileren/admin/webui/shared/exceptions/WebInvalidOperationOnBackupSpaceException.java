/*
 * Raised when an operation is refused on a backup space, and it takes no message.
 */
package com.mileren.admin.webui.shared.exceptions;

public class WebInvalidOperationOnBackupSpaceException extends WebBaseException {

    public WebInvalidOperationOnBackupSpaceException(){
        super();
    }
}
