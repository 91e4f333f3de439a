/*
 * Contract for objects bound to a WebVirtualMachine and identified by uid.
 */
package com.mileren.admin.webui.client.admin.vm;

public interface WebVirtualMachineAware {

	public WebVirtualMachine getVirtualMachine();

	public void setVirtualMachine(WebVirtualMachine virtualMachine);

	String getUid();

}
