/*
 * Tree node for a machine whose name and id come from the host name, holding static OS details
 * plus refreshable CPU and memory text as model properties. updateOSStatistics caches the raw
 * values in fields and rewrites the display strings only when their text changes, reporting
 * whether anything changed. The update methods at the end rebuild count summaries from the
 * machine's current services and instances, and each must be called again to refresh its property.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemStatistics;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.StatisticsUtils;
import com.mileren.clientbundle.client.images.ImageRepository;

public class HostTreeNode extends BasicActionsTreeNode implements HasMeterBar {

	private final WebMachine _machine;
	/**
	 * These fields hold the last raw CPU value and memory fraction. They start at 0 and keep their
	 * previous values whenever null statistics are passed.
	 */
	private double _cpuPerc;
	private double _usedMemory;

	public HostTreeNode(WebMachine machine) {
		// Uses the "host" id prefix and loads OS statistics immediately.
		this(machine, "host", true);
	}
	
	public HostTreeNode(WebMachine machine, String idPrefix, boolean isUpdateOsStats) {
		// The id is the prefix, an underscore and the host name, so "host" and "node1" give
		// "host_node1".
		super(machine.getHostName(), idPrefix + "_" + machine.getHostName(), ImageRepository.IMAGES.host());
	
		_machine = machine;
		
		// When the flag is false, corecpus, cpuUtilization and memoryUtilization stay unset until
		// updateOSStatistics runs. The static details below are set either way.
		if (isUpdateOsStats) {
    		WebOperatingSystem operatingSystem = machine.getOperatingSystem();

    		set("corecpus", operatingSystem.getDetails().getAvailableProcessors());
    		// Returns whether anything changed, which does not matter for a new node.
    		updateOSStatistics(operatingSystem.getLastStatistics());
		}
		
		set("ipAddress", machine.getHostAddress());

		set("processorArchitecture", machine.getOperatingSystem().getDetails().getArch());
		set("numberOfProcessors", machine.getOperatingSystem().getDetails().getAvailableProcessors());
		set("operatingSystem", machine.getOperatingSystem().getDetails().getName()); 
		set("physicalMemory", Helper.formatBytesBigValue(machine.getOperatingSystem().getDetails().getTotalPhysicalMemorySizeInBytes() ));
		
	}
	
	public WebMachine getMachine() {
		return _machine;
	}
	
	public double getCpuPerc() {
		return _cpuPerc;
	}

	public double getUsedMemoryPerc() {
		return _usedMemory;
	}
	
	/**
	 * Returns true only if the cpuUtilization or memoryUtilization text changed, so callers can
	 * tell whether the display needs updating. Null statistics change nothing and return false.
	 */
	public boolean updateOSStatistics(WebOperatingSystemStatistics osStatistics) {
	    boolean isChanged = false;
	    
		if (osStatistics != null){
			_cpuPerc = osStatistics.getCpuPerc();
			final String cpuPercFormatted = osStatistics.getCpuPercFormatted();
			
			final double usedMemoryPerc = osStatistics.getPhysicalMemoryUsedPerc();
			_usedMemory = usedMemoryPerc;
			final long usedMemoryInBytes = osStatistics.getUsedMemoryInBytes();
			
			// A negative CPU value means unavailable. In that case the not-available text is
			// written only when no value exists yet, so an earlier reading stays on screen.
			if(_cpuPerc >= 0){
				final String existingVal = get("cpuUtilization") == null ? null : ((String)get("cpuUtilization")).toString();
				// The comparison uses formatted text rather than raw numbers, so small changes
				// that format identically do not count as changes.
				if (existingVal == null || !existingVal.equals(cpuPercFormatted)) {
                    set("cpuUtilization", cpuPercFormatted);
                    
                    isChanged = true;
                }
			} else {
			    
                if (get("cpuUtilization") == null) {
                    set("cpuUtilization", I18N.CONSTANTS.notAvailable());
                    
                    isChanged = true;
                }
			}
			String memUtilizationStr;
			
			// If either memory value is negative, memory is shown as unavailable, and unlike CPU
			// this replaces any earlier reading.
			if (usedMemoryInBytes < 0 || usedMemoryPerc < 0) {
			    memUtilizationStr = I18N.CONSTANTS.notAvailable();
	        } else {
	            // The fraction is scaled by 100 before formatting, so 0.25 is shown as about 25
	            // percent in parentheses after the GB figure.
	            memUtilizationStr = Helper.formatWith1DigitAfterFloat(StatisticsUtils.convertToGB(usedMemoryInBytes)) + " (" + Helper.formatWith1DigitAfterFloat(usedMemoryPerc * 100.0) + "%)" ;
	        }
			
			
            final String existingVal = get("memoryUtilization") == null ? null : ((String)get("memoryUtilization"));
            if (existingVal == null || !existingVal.equals(memUtilizationStr)) {
                set("memoryUtilization", memUtilizationStr);
                
                isChanged = true;
            }
		}
		
		return isChanged;
	}
	
    /**
     * Appends entries in the fixed order gsa, gsm, gsc, esm, lus, skipping zero counts, with
     * addSpaceIfNeeded called before every entry except gsa. When all counts are zero, the
     * property becomes an empty string.
     */
    public void updateMachineGridServicesCountInfo() {
        int gsaCount = _machine.getGridServiceAgents().getAgents().length;
        int gsmCount = _machine.getGridServiceManagers().getManagers().length;
        int gscCount = _machine.getGridServiceContainers().getContainers().length;
        int esmCount = _machine.getElasticServiceManagers().getElasticManagers().length;
        int lusCount = _machine.getLookupServices().getLookupServices().length;
        StringBuilder resultStringBuilder = new StringBuilder();
        if (gsaCount > 0) {
            Helper.addCount(resultStringBuilder, "gsa", gsaCount);
        }
        if (gsmCount > 0) {
            Helper.addSpaceIfNeeded(resultStringBuilder);
            Helper.addCount(resultStringBuilder, "gsm", gsmCount);
        }
        if (gscCount > 0) {
            Helper.addSpaceIfNeeded(resultStringBuilder);
            Helper.addCount(resultStringBuilder, "gsc", gscCount);
        }
        if (esmCount > 0) {
            Helper.addSpaceIfNeeded(resultStringBuilder);
            Helper.addCount(resultStringBuilder, "esm", esmCount);
        }
        if (lusCount > 0) {
            Helper.addSpaceIfNeeded(resultStringBuilder);
            Helper.addCount(resultStringBuilder, "lus", lusCount);
        }
        set("gridServicesCounts", resultStringBuilder.toString());
    }
    
    /**
     * Uses the same property key as GSCTreeNode, but is computed from every instance on this
     * machine.
     */
    public void updateMachineProcessingUnitInstancesCountInfo() {
        set("processingUnitsInstancesCounts", Helper.calculateProcessingUnitInstancesCountInfo(_machine.getProcessingUnitInstances()));
    }
    
    /**
     * Passes the machine's space instances, whereas the container node passes the container
     * itself.
     */
    public void updateMachinePrimaryBackupCountsInfo() {
        set("primaryBackupsCounts", Helper.calculatePrimaryBackupCountsInfo(_machine.getSpaceInstances()));
    }
  
}
