package com.mileren.admin.webui.client.admin.os;

/**
 * The details of every operating system known at the time it was built.
 */
public class WebOperatingSystemsDetails {

	private final WebOperatingSystemDetails[] _details;

	public WebOperatingSystemsDetails(WebOperatingSystemDetails[] details) {
		_details = details;
	}

	public WebOperatingSystemDetails[] getDetails() {
		return _details;
	}
}
