/*
 * Root checked exception whose GWT IsSerializable marker lets it and every subclass travel over
 * RPC.
 */
package com.mileren.admin.webui.shared.exceptions;

import com.google.gwt.user.client.rpc.IsSerializable;

public class WebBaseException extends Exception implements IsSerializable {

    public WebBaseException() {
        super();
    }

    public WebBaseException(String detailedMessage) {
        super(detailedMessage);
    }
}
