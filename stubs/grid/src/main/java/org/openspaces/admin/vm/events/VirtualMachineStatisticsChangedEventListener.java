// Stand-in for the data grid's admin API: statistics callback of JVMs.
package org.openspaces.admin.vm.events;

public interface VirtualMachineStatisticsChangedEventListener {
    void virtualMachineStatisticsChanged(VirtualMachineStatisticsChangedEvent event);
}
