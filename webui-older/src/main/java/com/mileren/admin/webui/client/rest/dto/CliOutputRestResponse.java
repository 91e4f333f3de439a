/*
 * Overlay response whose rawOutput reads the raw_output field of the reply.
 */
package com.mileren.admin.webui.client.rest.dto;

public class CliOutputRestResponse extends BaseRestResponse {

	protected CliOutputRestResponse() {
		super();
	}
	
	public final native String rawOutput() /*-{ return this.raw_output; }-*/;

}
