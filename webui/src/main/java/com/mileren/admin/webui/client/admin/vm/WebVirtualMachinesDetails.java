package com.mileren.admin.webui.client.admin.vm;

/**
 * The details of every JVM known at the time it was built.
 */
public class WebVirtualMachinesDetails {

	private final WebVirtualMachineDetails[] _details;

	public WebVirtualMachinesDetails(WebVirtualMachineDetails[] details) {
		_details = details;
	}

	public WebVirtualMachineDetails[] getDetails() {
		return _details;
	}
}
