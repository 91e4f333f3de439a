/*
 * Checked exception with a no-argument constructor and a message constructor, marked Serializable.
 */
package com.mileren.admin.webui.shared.exceptions;

import java.io.Serializable;

public class WebBaseException extends Exception implements Serializable{

	 public WebBaseException() {
	        super();
	    }

	    public WebBaseException(String msg) {
	        super(msg);
	    }
}
