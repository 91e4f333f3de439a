/*
 * Overlay request body. create builds a plain JavaScript object with one "content" field, and
 * content reads it back.
 */
package com.mileren.admin.webui.client.rest.dto;

public class FileContentRequestBody extends BaseRestRequestBody {

	protected FileContentRequestBody() {
		super();
	}

	/**
	 * Builds the object literal directly in JavaScript, because overlay types cannot be created
	 * with new.
	 */
	public static final native FileContentRequestBody create(String content) /*-{
		return {
			"content" : content
		};
	}-*/;

	public final native String content() /*-{ return this.content; }-*/;
}
