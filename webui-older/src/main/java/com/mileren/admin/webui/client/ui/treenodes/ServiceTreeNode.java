/*
 * Tree node for one grid service component that copies its JVM, zone and agent details into named
 * node properties for display. The constructor stores the component and its UID. Depending on two
 * flags, it then fills the VM properties (thread count, heap, CPU, zones, pid) and the owning
 * agent's pid. Later refreshes go through updateVMStatistics, which rewrites only the properties
 * whose values differ and reports whether any did. Equality and hash code rest on the component
 * UID alone.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.utils.WebAbstractAgentGridComponent;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineDetails;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.zone.WebZone;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.ServiceType;
import com.google.gwt.resources.client.ImageResource;

import java.util.Map;

public abstract class ServiceTreeNode extends BasicTreeNode {

    private WebAbstractGridComponent _gridComponent;
	private String _uid;
	private ServiceType _serviceType;
	/**
	 * Raw CPU and heap fractions from the last non-null statistics; they are overwritten on every
	 * such update, even when no displayed property changes.
	 */
	private double _cpuPerc;
	private double _memoryHeapUsedPerc;

    /**
     * gridComponent must be non-null because its name and UID are read before anything else; the
     * two flags decide whether VM and agent properties are filled now.
     */
    public ServiceTreeNode(WebAbstractGridComponent gridComponent, String idPrefix, ServiceType serviceType, ImageResource imageResource, boolean isSetVmProperries, boolean isSetAgentProperties) {
        // If idPrefix has non-blank text, the second argument is the prefix joined to the name:
        // prefix "pu" and name "gsc-1" give "pu_gsc-1". A null, empty or all-space prefix gives
        // just the name.
        super(gridComponent.getName(),
              (idPrefix != null && idPrefix.trim().length() != 0)
						? (idPrefix + "_" + gridComponent.getName())
						: gridComponent.getName(),
              imageResource);
		_uid = gridComponent.getUid();
        _serviceType = serviceType;

        // Must be assigned before setAgentProperties runs, since that method reaches the admin
        // through this field rather than through its parameter.
        _gridComponent = gridComponent;

        if (isSetVmProperries) {
            setVMProperties(gridComponent);
        }

        if (isSetAgentProperties) {
            setAgentProperties(gridComponent);
        }
    }

    public WebAbstractGridComponent getGridComponent() {
        return _gridComponent;
    }

    public String getMachineHostName() {
        return _gridComponent.getMachine().getHostName();
    }

    public String getMachineHostAddress() {
        return _gridComponent.getMachine().getHostAddress();
    }

    public ServiceType getServiceType() {
		return _serviceType;
	}

	public String getLocators() {
		return (String)get("lookupLocators");
	}

	public String getJiniGroups() {
		return (String)get("lookupGroups");
	}

	public String getZones() {
		return (String)get("zones");
	}

	public String getUid() {
		return _uid;
	}

    /**
     * Hashes the UID only, which is consistent with equals comparing the UID.
     */
    @Override
	public int hashCode() {
		return _uid.hashCode();
	}

    public String getServiceUid() {
		return _uid;
	}

    @Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so two different subclasses wrapping the same UID
		// are not equal.
		if (getClass() != obj.getClass())
			return false;
		ServiceTreeNode other = (ServiceTreeNode) obj;
		if (_uid == null) {
			if (other._uid != null)
				return false;
		} else if (!_uid.equals(other._uid))
			return false;
		return true;
	}

    /**
     * Only agent-backed components with a non-empty agent UID get an owner pid; for any other
     * component nothing is set.
     */
    private void setAgentProperties(WebAbstractGridComponent gridComponent) {
        if (gridComponent instanceof WebAbstractAgentGridComponent) {
    		/* get agent by its unique id of grid component agents */
    		final WebAbstractAgentGridComponent agentGridComponent =
                (WebAbstractAgentGridComponent) gridComponent;
            String agentUid = agentGridComponent.getAgentUid();

    		if (agentUid != null && agentUid.length() > 0) {
    			// A null lookup result is passed on and ignored by setGSAOwnerPid.
    			final WebGSA agent = _gridComponent.
                    getAdmin().getGridServiceAgents().getAgentByUID(agentUid);
    			setGSAOwnerPid(agent);
    		}
    	}
    }

    /**
     * Needs non-null JVM details and virtual machine on the component. The statistics update runs
     * first, so thread count, heap and CPU are filled (when statistics exist) before zones and pid
     * are added.
     */
    private void setVMProperties(WebAbstractGridComponent gridComponent) {
        final WebVirtualMachineDetails jvmDetails = gridComponent.getJVMDetails();
        final WebVirtualMachine vm = gridComponent.getVirtualMachine();
        final Map<String, WebZone> zones = gridComponent.getZones();

        final WebVirtualMachineStatistics vmStatistics = vm.getLastStatistics();
        updateVMStatistics(vmStatistics);
        String zonesPresentation = Helper.getZonesPresentation(zones);
        long pid = jvmDetails.getPid();

        set("zones", zonesPresentation);
        set("pid", pid);
    }

    /**
     * Public so the owner pid can also be set after construction; a null agent leaves any earlier
     * value in place.
     */
    public void setGSAOwnerPid(WebGSA agent) {
        if (agent != null) {
            set("gsaOwnerPid", agent.getJVMDetails().getPid());
        }
    }

    public Long getGSAOwnerPid() {
        return (Long) get("gsaOwnerPid");
    }

    public double getCpuPerc() {
        return _cpuPerc;
    }

    public double getMemoryHeapUsedPerc() {
        return _memoryHeapUsedPerc;
    }

    /*
    * Returns whether any data has changed
    * */
    public boolean updateVMStatistics(WebVirtualMachineStatistics vmStatistics) {
        // Null statistics leave every property untouched and return false.
        boolean isChanged = false;

        if (vmStatistics != null) {
            int threadCount = vmStatistics.getThreadCount();
            double heapUsed = vmStatistics.getMemoryHeapUsedInMB();
            String usedCpuPerc = vmStatistics.getCpuPercFormatted();
            // Stored before any comparison, so the two percentage getters follow the latest
            // statistics even when this call returns false.
            _cpuPerc = vmStatistics.getCpuPerc();
            _memoryHeapUsedPerc = vmStatistics.getMemoryHeapUsedPerc();

            String formattedHeapVal = Helper.format(heapUsed);
            Object existingVal = get("threadCount");
            // Compared against the boxed int, so an unchanged count skips the set and is not
            // counted as a change.
            if (existingVal == null || !existingVal.equals(threadCount)) {
                set("threadCount", threadCount);
                isChanged = true;
            }

            // Change detection uses the formatted heap figure kept under usedHeapValue, not the
            // display string. If that figure is unchanged, usedHeap keeps its old percentage even
            // when the fraction moved.
            existingVal = get("usedHeapValue");
            if (existingVal == null || !existingVal.equals(formattedHeapVal)) {
                // The heap fraction is scaled by 100 before formatting: a fraction of 0.25 passes
                // 25.0 to formatWith1DigitAfterFloat for the parenthesised part.
                String usedHeapStr = formattedHeapVal + " (" +
                        Helper.formatWith1DigitAfterFloat(100 * _memoryHeapUsedPerc) + "%)";
                set("usedHeap", usedHeapStr);
                set("usedHeapValue", formattedHeapVal);
                isChanged = true;
            }

            // A negative CPU value is treated as missing. "N/A" is written only when no
            // cpuUtilization exists yet, so an earlier real value stays shown.
            if (vmStatistics.getCpuPerc() >= 0L) {
                existingVal = get("cpuUtilization");
                if (existingVal == null || !existingVal.equals(usedCpuPerc)) {
                    set("cpuUtilization", usedCpuPerc);
                    isChanged = true;
                }
            } else if (get("cpuUtilization") == null) {
                set("cpuUtilization", "N/A");
                isChanged = true;
            }
        }
        return isChanged;
    }

}
