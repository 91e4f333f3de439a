/*
 * A general admin error, thrown as a serializable checked exception with or without a message.
 */
package com.mileren.admin.webui.shared.exceptions;

public class WebAdminException extends WebBaseException {

	public WebAdminException() {
	    super();
    }

	public WebAdminException(String detailedMessage) {
	    super(detailedMessage);
    }
}
