/*
 * Abstract overlay base for JSON bodies that RestUtils sends by POST.
 */
package com.mileren.admin.webui.client.rest.dto;

public abstract class BaseRestRequestBody extends BaseRestJso {
	
	protected BaseRestRequestBody() {
		super();
	}
}
