/*
 * Overlay response exposing the unique_install_id and application_name fields of an install reply.
 */
package com.mileren.admin.webui.client.rest.dto;

public class InstallRestResponse extends BaseRestResponse {

	protected InstallRestResponse() {
		super();
	}
	
	public final native String uniqueInstallId() /*-{ return this.unique_install_id; }-*/;
	
	public final native String applicationName() /*-{ return this.application_name; }-*/;

}
