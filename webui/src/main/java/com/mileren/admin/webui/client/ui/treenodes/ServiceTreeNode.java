/*
 * Base tree node for grid components, generic over the component type, holding the component, its
 * uid and service type, plus display properties for JVM version, JMX URL, zones, pid, agent pid
 * and live VM statistics. Construction optionally fills VM and agent-related properties, then
 * always sets jvmVersion and jmxUrl. Afterwards updateVMStatistics is called with fresh statistics
 * and returns whether any displayed value changed, while the raw CPU and heap fractions are kept
 * in fields for getters. Equality and hash use the uid alone and require the same runtime class.
 */
package com.mileren.admin.webui.client.ui.treenodes;

import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.utils.WebAbstractAgentGridComponent;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineDetails;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.zone.WebZone;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.ServiceType;
import com.google.gwt.resources.client.ImageResource;

import java.util.Map;

public abstract class ServiceTreeNode<T extends WebAbstractGridComponent> extends BasicActionsTreeNode implements HasHost {
    private T _gridComponent;
    private String _uid;    
    private ServiceType _serviceType;
    private double _cpuPerc;
    private double _memoryHeapUsedPerc;

    /**
     * Leaves every field unset and passes null name, id and image to the base node.
     */
    protected ServiceTreeNode() {
        super(null,null,null);
    }
    
    public ServiceTreeNode(T gridComponent, String idPrefix, ServiceType serviceType, ImageResource imageResource,
            boolean isSetVmProperries, boolean isSetAgentProperties) {
        this(gridComponent, 
                gridComponent.getName(), 
                (idPrefix == null || idPrefix.trim().length() == 0)? gridComponent.getName() : idPrefix + "_" + gridComponent.getName(), 
                serviceType, imageResource, 
                isSetVmProperries, 
                isSetAgentProperties);
    }

    public ServiceTreeNode(T gridComponent, String name, String id, ServiceType serviceType, ImageResource imageResource,
            boolean isSetVmProperries, boolean isSetAgentProperties) {
        super(name, id , imageResource);
        this._uid = gridComponent.getUid();
        this._serviceType = serviceType;
        this._gridComponent = gridComponent;
        // The component field is assigned above, before these helpers run, because
        // setAgentProperties reads the field rather than its parameter.
        if (isSetVmProperries) {
            setVMProperties(gridComponent);
        }
        if (isSetAgentProperties) {
            setAgentProperties(gridComponent);
        }
        set("jvmVersion", _gridComponent.getJVMDetails().getVmVersion());
        set("jmxUrl", _gridComponent.getVirtualMachine().getDetails().getJmxUrl());        
    }
    
    public T getGridComponent() {
        return _gridComponent;
    }
    
    public String getHostName() {
        return _gridComponent.getMachine().getHostName();
    }
    
    public String getMachineHostAddress() {
        return _gridComponent.getMachine().getHostAddress();
    }
    
    public ServiceType getServiceType() {
        return _serviceType;
    }
    
    public String getLocators() {
        return get("lookupLocators");
    }
    
    public String getJiniGroups() {
        return get("lookupGroups");
    }
    
    public String getZones() {
        return get("zones");
    }

    public String getUid() {
        return _uid;
    }
    
    public int hashCode() {
        return _uid.hashCode();
    }
    
    /**
     * Returns the same uid as getUid.
     */
    public String getServiceUid() {
        return _uid;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match: a subclass node with the same uid is not equal to a base-class node.
        if (getClass() != obj.getClass())
            return false;
        ServiceTreeNode<?> other = (ServiceTreeNode<?>) obj;
        if (_uid == null) {
            if (other._uid != null)
                return false;
        } else if (!_uid.equals(other._uid))
            return false;
        return true;
    }

     
    private void setAgentProperties(T gridComponent) {        
        // Only components of the agent base class carry an agent uid; others never get a
        // gsaOwnerPid.
        if (gridComponent instanceof WebAbstractAgentGridComponent) {
            final WebAbstractAgentGridComponent agentGridComponent = (WebAbstractAgentGridComponent)gridComponent;
            final String agentUid = agentGridComponent.getAgentUid();
            // A null or empty agent uid skips the lookup; if the lookup finds no agent,
            // setGSAOwnerPid writes nothing.
            if (agentUid != null && agentUid.length() > 0) {
                WebGSA agent = _gridComponent.getAdmin().getGridServiceAgents().getAgentByUID(agentUid);
                setGSAOwnerPid(agent);
            }
        }
    }
    
    private void setVMProperties(T gridComponent) {
        WebVirtualMachineDetails jvmDetails = gridComponent.getJVMDetails();
        WebVirtualMachine virtualMachine = gridComponent.getVirtualMachine();
        Map<String,WebZone> zones = gridComponent.getZones();
        
        WebVirtualMachineStatistics vmStatistics = virtualMachine.getLastStatistics();
        // Seeds threadCount, usedHeap and cpuUtilization from the latest statistics; a null
        // snapshot leaves them unset.
        updateVMStatistics(vmStatistics);
        
        final String zonesPresentation = Helper.getZonesPresentation(zones);
        final long pid = jvmDetails.getPid();
        
        set("zones", zonesPresentation);
        set("pid", pid);
    }
    
    public void setGSAOwnerPid(WebGSA agent) {
        if (agent != null) {
            set("gsaOwnerPid", agent.getJVMDetails().getPid());
        }
    }
    
    /**
     * Null when agent properties were not requested or no agent was found.
     */
    public Long getGSAOwnerPid() {
        return get("gsaOwnerPid");
    }

    public double getCpuPerc() {
        return _cpuPerc;
    }

    public double getMemoryHeapUsedPerc() {
        return _memoryHeapUsedPerc;
    }
    
    /**
     * Writes each display property only when its formatted value differs from the stored one,
     * returning true if any write happened; the raw CPU and heap fractions are overwritten on
     * every non-null call.
     */
    public boolean updateVMStatistics(WebVirtualMachineStatistics vmStatistics) {
        boolean isChanged = false;
        
        if (vmStatistics != null) {
            final int threadCount = vmStatistics.getThreadCount();
            final double heapUsed = vmStatistics.getMemoryHeapUsedInMB();
            final String usedCpuPerc = vmStatistics.getCpuPercFormatted();
            
            this._cpuPerc = vmStatistics.getCpuPerc();
            this._memoryHeapUsedPerc = vmStatistics.getMemoryHeapUsedPerc();
            
            final String formattedHeapVal = Helper.format(heapUsed);            
            
            Object existingVal = get("threadCount");
            // The int is boxed to an Integer for comparison with the stored value.
            if (existingVal == null || !existingVal.equals(threadCount)) {                
                set("threadCount", threadCount);
                isChanged = true;
            }
            
            existingVal = get("usedHeapValue");
            // Change detection uses only the formatted MB string, so a shift in the heap fraction
            // alone does not rebuild usedHeap.
            if (existingVal == null || !existingVal.equals(formattedHeapVal)) {
                // The heap fraction is scaled by 100 before formatting, so 0.256 becomes 25.6 and
                // is appended in parentheses after the MB value.
                String usedHeapStr = formattedHeapVal + " (" + Helper.formatWith1DigitAfterFloat(100 * this._memoryHeapUsedPerc) + "%)";
                set("usedHeap", usedHeapStr);
                set("usedHeapValue", formattedHeapVal);
                isChanged = true;
            }
            
            // A negative CPU value means not available; the not-available text is written only
            // when nothing is stored yet, so an earlier valid reading stays on screen.
            if (vmStatistics.getCpuPerc() >= 0) {                
                existingVal = get("cpuUtilization");
                if (existingVal == null || !existingVal.equals(usedCpuPerc)) {
                    set("cpuUtilization", usedCpuPerc);
                    isChanged = true;
                }
            }
            else if (get("cpuUtilization") == null) {
                // a negative CPU percentage means the value is not available
                set("cpuUtilization", I18N.CONSTANTS.notAvailable());
                isChanged = true;
            }
        }
        
        return isChanged;
    }
}
