/*
 * Tree node for a processing unit instance that also carries JVM metrics. The constructor copies
 * zones, pid, host name and the last VM statistics into the node's property map. Later calls to
 * updateVMStatistics rewrite only the display properties whose values changed, and report whether
 * any did. Formatted strings for display live in the property map. The raw CPU and heap fractions
 * are kept in fields and read through getCpuPerc and getMemoryHeapUsedPerc.
 */
package com.mileren.admin.webui.client.ui.views.processingunits.treenodes;

import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineDetails;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.zone.WebZone;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.HasMeterBar;
import com.mileren.admin.webui.client.ui.treenodes.ProcessingUnitInstanceTreeNode;
import com.mileren.admin.webui.client.ui.utils.Helper;

import java.util.Map;

public class ExtProcessingUnitInstanceTreeNode extends ProcessingUnitInstanceTreeNode implements HasMeterBar {

    /**
     * Stays at 0 until statistics arrive; a negative value from the statistics is stored as is and
     * means no CPU reading.
     */
    private double _cpuPerc;
    private double _memoryHeapUsedPerc;

    public ExtProcessingUnitInstanceTreeNode(WebProcessingUnitInstance processingUnitInstance, WebSpaceMode spaceMode) {
        super(processingUnitInstance, spaceMode, false);
        // Requires the instance's JVM details and virtual machine to be non-null; the statistics
        // may be null.
        setVMProperties(getProcessingUnitInstance());
        setHost(getProcessingUnitInstance());
    }

    /**
     * Requires the operating system and its details to be non-null; stores the host name under
     * "hostName".
     */
    private void setHost(WebProcessingUnitInstance processingUnitInstance) {
        WebOperatingSystem operatingSystem = processingUnitInstance.getOperatingSystem();
        String hostName = operatingSystem.getDetails().getHostName();
        set("hostName", hostName);
    }

    @Override
    public String getZones() {
        return get("zones");
    }

    private void setVMProperties(WebProcessingUnitInstance processingUnitInstance) {
        WebVirtualMachineDetails jvmDetails = processingUnitInstance.getJVMDetails();
        WebVirtualMachine virtualMachine = processingUnitInstance.getVirtualMachine();
        WebVirtualMachineStatistics vmStatistics = virtualMachine.getLastStatistics();
        updateVMStatistics(vmStatistics);

        Map<String, WebZone> zones = processingUnitInstance.getZones();
        // "zones" is set only when the map has entries, so getZones returns null for an instance
        // with no zones.
        if (!zones.isEmpty()) {
            String zonesPresentation = Helper.getZonesPresentation(zones);
            set("zones", zonesPresentation);
        }
        set("pid", jvmDetails.getPid());
    }

    public Long getPid() {
        return get("pid");
    }

    public double getCpuPerc() {
        return _cpuPerc;
    }

    public double getMemoryHeapUsedPerc() {
        return _memoryHeapUsedPerc;
    }

    /**
     * Updates statistics of this VM. Returns <code>true</code> if received object is differs from existing one; returns
     * <code>false</code>, if received object is equal to existing one or <code>vmStatistics</code> is null.
     */
    public boolean updateVMStatistics(WebVirtualMachineStatistics vmStatistics) {
        // Returns true if at least one display property was created or replaced.
        boolean isChanged = false;
        if (vmStatistics != null) {
            int threadCount = vmStatistics.getThreadCount();
            double heapUsed = vmStatistics.getMemoryHeapUsedInMB();
            String usedCpuPerc = vmStatistics.getCpuPercFormatted();
            // Both raw fractions are overwritten on every non-null statistics object and do not
            // affect the return value.
            _cpuPerc = vmStatistics.getCpuPerc();
            _memoryHeapUsedPerc = vmStatistics.getMemoryHeapUsedPerc();
            String formattedHeapVal = Helper.format(heapUsed);
            Object existingVal = get("threadCount");
            // The int is autoboxed, so the comparison is Integer equals against the stored value,
            // and the first call always counts as a change.
            if (existingVal == null || !existingVal.equals(threadCount)) {
                set("threadCount", threadCount);
                isChanged = true;
            }
            existingVal = get("usedHeapValue");
            // Change is detected on the formatted heap string, not the raw value. "usedHeap" is
            // rebuilt only when "usedHeapValue" changes, and its percentage is taken from the
            // fraction times 100, e.g. 0.4567 becomes 45.67 before formatting.
            if (existingVal == null || !existingVal.equals(formattedHeapVal)) {
                String usedHeapStr =
                        formattedHeapVal + " (" + Helper.formatWith1DigitAfterFloat(100.0 * _memoryHeapUsedPerc) + "%)";
                set("usedHeap", usedHeapStr);
                set("usedHeapValue", formattedHeapVal);
                isChanged = true;
            }
            // A negative CPU reading keeps any earlier value; the not-available text is used only
            // when no value was ever stored.
            if (vmStatistics.getCpuPerc() >= 0) {
                existingVal = get("cpuUtilization");
                if (existingVal == null || !existingVal.equals(usedCpuPerc)) {
                    set("cpuUtilization", usedCpuPerc);
                    isChanged = true;
                }
            } else if (get("cpuUtilization") == null) {
                set("cpuUtilization", I18N.CONSTANTS.notAvailable());
                isChanged = true;
            }
        }
        return isChanged;
    }
}
