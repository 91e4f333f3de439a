/*
 * Bundles the platform version, a license message, a secured flag and a session timeout into a
 * serializable value with no setters. The no-argument constructor leaves the objects null, the
 * flag false and the timeout 0. The getter name getPlaformVersion matches the field spelling.
 */
package com.mileren.admin.webui.shared;

import java.io.Serializable;

public class PlatformInfo implements Serializable {
	
	private PlatformVersion _plaformVersion;
	private String _licenseMessage;
	private boolean _isSecured;	
	private int _sessionTimeout;
	
	public PlatformInfo() {
		
	}
	
	public PlatformInfo(PlatformVersion plaformVersion, String licenseMessage,
			boolean isSecured, int sessionTimeout) {
		_plaformVersion = plaformVersion;
		_licenseMessage = licenseMessage;
		_isSecured = isSecured;		
		_sessionTimeout = sessionTimeout;
	}

	public PlatformVersion getPlaformVersion() {
		return _plaformVersion;
	}

	public String getLicenseMessage() {
		return _licenseMessage;
	}

	public boolean isSecured() {
		return _isSecured;
	}
	 	
	public int getSessionTimeout() {
		return _sessionTimeout;
	}
}
