/*
 * Carries version, edition, build number, two help URLs and Grafana connection details in a
 * serializable value that has no setters. The full constructor normalizes the edition string, and
 * toString lists only the string fields.
 */
package com.mileren.admin.webui.shared;

import java.io.Serializable;

/**
 * Platform version data object.
 * 
 */
public class PlatformVersion implements  Serializable {
	
	private String _version;
	private String _edition;
	private String _buildNumber;
	private String _productHelpUrl;
	private String _productHelpUrlWithParameters;
	private GrafanaConnectionDetails _grafanaConnectionDetails;
	private boolean _isCloudify;
	
	public PlatformVersion() {
		
	}
	
	public PlatformVersion(String version, String edition, String buildNumber, String productHelpUrl, String productHelpUrlWithParameters, GrafanaConnectionDetails grafanaConnectionDetails ) {
		_version = version;
		// Upper-cases only the first character and keeps the rest, so "abc" becomes "Abc". The
		// edition must be non-null and non-empty, or substring throws.
		_edition = edition.substring(0, 1).toUpperCase() + edition.substring(1);
		_buildNumber = buildNumber;
		_productHelpUrl = productHelpUrl;
		_productHelpUrlWithParameters = productHelpUrlWithParameters;
		_grafanaConnectionDetails = grafanaConnectionDetails;
	}
	
	public String getVersion() {
		return _version;
	}
	
	public String getBuildNumber() {
		return _buildNumber;
	}
	
	public String getProductHelpUrl() {
		return _productHelpUrl;
	}
	
	public String getProductHelpUrlWithParameters() {
		return _productHelpUrlWithParameters;
	}
	
	public GrafanaConnectionDetails getGrafanaConnectionDetails()
	{
		return _grafanaConnectionDetails;
	}
	public String getEdition() {
		return _edition;
	}

	/**
	 * No constructor sets it, so it is false: this console is not the cloud edition.
	 */
	public boolean isCloudify() {
		return _isCloudify;
	}

	/**
	 * Leaves out the Grafana details and the cloud flag, so they never appear in this text.
	 */
	@Override
	public String toString() {
		return "PlatformVersion [_version=" + _version + ", _edition=" + _edition
				+ ", _buildNumber=" + _buildNumber + ", _productHelpUrl="
				+ _productHelpUrl + ", _productHelpUrlWithParameters="
				+ _productHelpUrlWithParameters + "]";
	}
	
}
