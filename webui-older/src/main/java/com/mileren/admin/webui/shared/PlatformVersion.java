/*
 * Carries a version string, build number, a product help URL and a second help URL with
 * parameters, plus a boolean flag. All are set only by the five-argument constructor, since no
 * setters exist, and are then read back through getters. The no-argument constructor leaves every
 * string null and the flag false.
 */
package com.mileren.admin.webui.shared;

import java.io.Serializable;

public class PlatformVersion implements Serializable {

	private String _version;
	private String _buildNumber;
	private String _productHelpUrl;
	private String _productHelpUrlWithParameters;
	private boolean _isCloudify;
	
	public PlatformVersion(){
		
	}


	/**
	 * Arguments are stored as given, with no null checks, so any of the four strings may be null
	 * when read back.
	 */
	public PlatformVersion(String version, String buildNumber,
			String productHelpUrl, String productHelpUrlWithParameters, boolean isCloudify) {
		_version = version;
		_buildNumber = buildNumber;
		_productHelpUrl = productHelpUrl;
		_productHelpUrlWithParameters = productHelpUrlWithParameters;
		_isCloudify = isCloudify;
	}
	
	/**
	 * @return the version
	 */
	public String getVersion() {
		return _version;
	}

	/**
	 * @return the buildNumber
	 */
	public String getBuildNumber() {
		return _buildNumber;
	}


	/**
	 * @return the productHelpUrl
	 */
	public String getProductHelpUrl() {
		return _productHelpUrl;
	}


	/**
	 * @return the productHelpUrlWithParameters
	 */
	public String getProductHelpUrlWithParameters() {
		return _productHelpUrlWithParameters;
	}
	
	/**
	 * @return the isCloudify
	 */
	public boolean isCloudify() {
		return _isCloudify;
	}
	
	
	
}
