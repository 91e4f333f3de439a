/*
 * Lets a type expose and accept the WebMachine it is associated with.
 */
package com.mileren.admin.webui.client.admin.machine;

public interface WebMachineAware {

	WebMachine getMachine();

	void setMachine(WebMachine machine);
}
