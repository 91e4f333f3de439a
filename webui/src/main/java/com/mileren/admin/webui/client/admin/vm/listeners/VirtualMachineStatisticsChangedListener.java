/*
 * Callback contract that receives the new WebVirtualMachineStatistics when virtual machine
 * statistics change.
 */
package com.mileren.admin.webui.client.admin.vm.listeners;

import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;

public interface VirtualMachineStatisticsChangedListener {

	void virtualMachinesStatisticsChanged(WebVirtualMachineStatistics statistics);
}
