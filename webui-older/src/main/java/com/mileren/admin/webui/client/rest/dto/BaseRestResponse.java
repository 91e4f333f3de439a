package com.mileren.admin.webui.client.rest.dto;

/**
 * Marker base class for all incoming response dto.
 * 
 *
 */
public abstract class BaseRestResponse extends BaseRestJso {

	/**
	 * Protected because GWT overlay types can't be constructed with new.
	 */
	protected BaseRestResponse() {
		super();
	}

}
