/*
 * Tree node for one machine, named by its host name and given the id idPrefix + "_" + host name.
 * When isUpdateOsStats is true, the constructor stores the processor count and total physical
 * memory and then applies the latest OS statistics. updateOSStatistics can be called again with
 * newer statistics and reports whether the displayed text changed. The CPU and memory text is kept
 * in the model properties cpuUtilization and memoryUtilization, while the raw CPU value and memory
 * fraction are kept in fields.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemDetails;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemStatistics;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.StatisticsUtils;
import com.mileren.clientbundle.client.images.ImageRepository;

public class HostTreeNode extends BasicTreeNode {

    private final WebMachine _machine;
    private long _totalPhysicalMemorySizeInBytes;
    private double _cpuPerc;
    private double _usedMemory;

    public HostTreeNode(WebMachine machine ) {
        // Uses the prefix "host", which gives ids such as host_node1, and always loads the OS
        // statistics.
        this(machine,"host", true);
    }

    public HostTreeNode(WebMachine machine, String idPrefix, boolean isUpdateOsStats) {
        super(machine.getHostName(), idPrefix + "_" + machine.getHostName(),ImageRepository.IMAGES.host());
        _machine = machine;

        // When this is false, the total memory stays 0 and no statistics are applied until
        // updateOSStatistics is called.
        if ( isUpdateOsStats ){

            WebOperatingSystem operatingSystem = machine.getOperatingSystem();

            set("corecpus",operatingSystem.getDetails().getAvailableProcessors());
            WebOperatingSystemDetails osDetails = operatingSystem.getDetails();
            _totalPhysicalMemorySizeInBytes = osDetails.getTotalPhysicalMemorySizeInBytes();

            updateOSStatistics( operatingSystem.getLastStatistics() );
        }
    }
    public WebMachine getMachine() {
        return _machine;
    }

    public String getMachineUid() {
        return _machine.getUid();
    }
    public long getTotalPhysicalmemorySize() {
        return _totalPhysicalMemorySizeInBytes;
    }

    public double getCpuPerc() {
        return _cpuPerc;
    }

    public double getUsedMemoryPerc() {
        return _usedMemory;
    }

    /**
     * Returns true only if the cpuUtilization or memoryUtilization text now differs from what was
     * stored. A null argument changes nothing and returns false. The numeric CPU and memory fields
     * are overwritten even when the text is unchanged.
     */
    public boolean updateOSStatistics( WebOperatingSystemStatistics osStatistics ) {

        boolean isChanged = false;

        if ( osStatistics != null ) {
            _cpuPerc = osStatistics.getCpuPerc();
            String cpuPercFromatted = osStatistics.getCpuPercFormatted();

            double usedMemoryPerc = osStatistics.getPhysicalMemoryUsedPerc();
            // Stores memory use as a fraction, so 45.0 percent becomes 0.45.
            _usedMemory = usedMemoryPerc/100;

            long freePhysicalMemorySize = osStatistics.getFreePhysicalMemorySize();

            // A negative CPU value is treated as unavailable. N/A is written only if no value was
            // stored before, so an earlier reading stays in place and the result stays false.
            if ( _cpuPerc >= 0 ) {
                String existingVal = get("cpuUtilization") == null ? null : get("cpuUtilization").toString();
                if ( (existingVal == null) || !existingVal.equals(cpuPercFromatted ) ) {
                    set("cpuUtilization",cpuPercFromatted);
                    isChanged = true;
                }

            }
            else {
                if ( get("cpuUtilization") == null ) {
                    set("cpuUtilization","N/A");
                    isChanged = true;
                }
            }

            // Used memory is the total recorded in the constructor minus the current free memory.
            // For example, 8 GB total with 2 GB free gives 6 GB, which is formatted and followed
            // by the percentage in parentheses.
            String memUtilizationStr = Helper.formatWith1DigitAfterFloat(StatisticsUtils.convertToGB( _totalPhysicalMemorySizeInBytes - freePhysicalMemorySize) ) + " (" +
                    Helper.formatWith1DigitAfterFloat(usedMemoryPerc)  + "%)";

            // A null or different stored text counts as a change; identical text leaves the
            // property untouched.
            String existingVal = get("memoryUtilization") == null ? null : get("memoryUtilization");
            if ( (existingVal == null) || !existingVal.equals( memUtilizationStr  ) ) {
                set("memoryUtilization",memUtilizationStr);
                isChanged = true;
            }

        }//if ( osStatistics != null )

        return isChanged;
    }
}
