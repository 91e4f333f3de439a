/*
 * Overlay for a reply envelope that holds a status string and a response object.
 */
package com.mileren.admin.webui.client.rest.dto;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.json.client.JSONObject;

public class RestResult extends JavaScriptObject {
	
	protected RestResult() {
		super();
	}
	
	public final native String status() /*-{ return this.status; }-*/;
	
	/**
	 * Treats the response field as a typed dto overlay; the caller picks the concrete subtype by
	 * casting.
	 */
	public final native BaseRestResponse response() /*-{ return this.response; }-*/;
	
	/**
	 * Calls the GWT JSONObject constructor through JSNI to wrap the same response field, giving a
	 * generic JSON view instead of the typed overlay.
	 */
	public final native JSONObject responseAsJSON() /*-{ return @com.google.gwt.json.client.JSONObject::new(Lcom/google/gwt/core/client/JavaScriptObject;)(this.response); }-*/;
}
