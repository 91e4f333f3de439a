/*
 * Serializable pair of a PlatformVersion and a license message, set only through the two-argument
 * constructor and read through getters; the no-argument constructor leaves both null.
 */
package com.mileren.admin.webui.shared;

import java.io.Serializable;

public class PlatformInfo implements Serializable {

	private PlatformVersion _plaformVersion;
	private String _licenseMessage;
	
	public PlatformInfo(){		
	}
	
	public PlatformInfo(PlatformVersion plaformVersion, String licenseMessage){
		_plaformVersion = plaformVersion;
		_licenseMessage = licenseMessage; 
	}

	
	/**
	 * @return the plaformVersion
	 */
	public PlatformVersion getPlaformVersion() {
		return _plaformVersion;
	}

	
	/**
	 * @return the licenseMessage
	 */
	public String getLicenseMessage() {
		return _licenseMessage;
	}
	
}
