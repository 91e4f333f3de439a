/*
 * Lets an object hold and expose the virtual machine it belongs to.
 */
package com.mileren.admin.webui.client.admin.vm;

public interface WebVirtualMachineAware {
    WebVirtualMachine getVirtualMachine();

    void setVirtualMachine(WebVirtualMachine virtualMachine);
}
