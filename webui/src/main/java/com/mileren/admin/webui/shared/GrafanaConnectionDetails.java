/*
 * Carries one URL string; the no-argument constructor leaves it null.
 */
package com.mileren.admin.webui.shared;

import java.io.Serializable;

public class GrafanaConnectionDetails implements Serializable {

	private String url;
	
	public GrafanaConnectionDetails()
	{
		
	}
	
	public GrafanaConnectionDetails(String url) 
	{
		this.url = url;
	}
	
	public String getUrl() 
	{
		return url;
	}
}
