/*
 * Callback interface whose single method receives the updated virtual machine statistics snapshot.
 */
package com.mileren.admin.webui.client.admin.vm.listeners;

import com.mileren.admin.webui.client.admin.vm.WebVirtualMachinesStatistics;

public interface VirtualMachinesStatisticsChangedEventListener {

	void virtualMachinesStatisticsChanged(WebVirtualMachinesStatistics statistics);
}
