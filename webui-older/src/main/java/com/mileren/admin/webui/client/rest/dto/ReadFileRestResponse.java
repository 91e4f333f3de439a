package com.mileren.admin.webui.client.rest.dto;

import com.google.gwt.core.client.JsArrayString;

/**
 * Dto for a file read from a repository.
 * 
 *
 */
public class ReadFileRestResponse extends BaseRestResponse {

	protected ReadFileRestResponse() {
		super();
	}
	
	public final native String repositoryId() /*-{ return this.repo_id; }-*/;
	
	public final native String version() /*-{ return this.ver; }-*/;
	
	/**
	 * file_id is read as an array of strings, not as a single string.
	 */
	public final native JsArrayString fileId() /*-{ return this.file_id; }-*/;
	
	public final native String content() /*-{ return this.content; }-*/;
}
