/*
 * Holds lookup group names and lookup locators. The constructor and setters store the array
 * references themselves and the getters return them without copying, so later changes to an array
 * by any holder are seen by all.
 */
package com.mileren.admin.webui.shared;

import com.mileren.admin.webui.client.admin.discovery.WebLookupLocator;

import java.io.Serializable;

public class DiscoveryDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String [] _groups;
	private WebLookupLocator [] _lookupLocators;
	
	public DiscoveryDetails() {
	}
	
	public DiscoveryDetails(String [] groups, WebLookupLocator [] lookupLocators) {
		_groups = groups;
		_lookupLocators = lookupLocators;
	}
	
	public String[] getGroups() {
		return _groups;
	}
	
	public void setGroups(String [] _groups) {
		this._groups = _groups;
	}
	
	public WebLookupLocator[] getLookupLocators() {
		return _lookupLocators;
	}
	
	public void setLookupLocators(WebLookupLocator [] _lookupLocators) {
		this._lookupLocators = _lookupLocators;
	}
}
