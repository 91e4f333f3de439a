/*
 * Visitor callback that takes the whole virtual-machines collection in one call.
 */
package com.mileren.admin.webui.client.admin.statisticsvisitors;

import com.mileren.admin.webui.client.admin.vm.WebVirtualMachines;

public interface WebVirtualMachinesVisitor {
    public void visit(WebVirtualMachines virtualMachines);
}
