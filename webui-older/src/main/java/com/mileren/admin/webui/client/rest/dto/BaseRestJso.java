/*
 * GWT overlay base over a raw JavaScript object; stringify serializes it with JSON.stringify.
 */
package com.mileren.admin.webui.client.rest.dto;

import com.google.gwt.core.client.JavaScriptObject;

public class BaseRestJso extends JavaScriptObject {

    protected BaseRestJso() {
    	super();
    }

    public final native String stringify() /*-{ return JSON.stringify(this); }-*/;
}
