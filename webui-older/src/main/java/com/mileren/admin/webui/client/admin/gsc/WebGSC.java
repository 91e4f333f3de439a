/*
 * Models a grid service container in the admin web client. It is a grid component whose name is
 * built from the GSC service type, agent id and pid, and it owns the processing unit instances
 * running in it. Iteration, lookup by processing unit name, membership, add, remove and lifecycle
 * listener registration all delegate to one WebProcessingUnitInstances collection. Health is the
 * larger of the component's own health and the aggregate health of its instances, either overall
 * or for one application.
 */
package com.mileren.admin.webui.client.admin.gsc;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.utils.AlertsHelper;
import com.mileren.admin.webui.client.admin.utils.WebAbstractAgentGridComponent;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.ServiceType;

import java.util.Iterator;

public class WebGSC
    extends WebAbstractAgentGridComponent
    implements Iterable<WebProcessingUnitInstance> {
    
    /**
     * Created empty with the container and never reassigned; every instance and listener operation
     * goes through this one collection.
     */
    private final WebProcessingUnitInstances _processingUnitInstances = new WebProcessingUnitInstances();

    public WebGSC(WebAdmin admin, String uid, long pid, int agentId , String agentUid, int statisticsHistorySize) {
        super(admin, Helper.createGridServiceName(ServiceType.GSC,agentId, pid, null),uid, pid, agentId, agentUid);
    }
               

    public Iterator<WebProcessingUnitInstance> iterator() {
        return _processingUnitInstances.iterator();
    }

    public WebProcessingUnitInstance[] getProcessingUnitInstances() {
        return _processingUnitInstances.getInstances();
    }
    
    public WebProcessingUnitInstance[] getProcessingUnitInstances(String processingUnitName) {
        return _processingUnitInstances.getInstances(processingUnitName);
    }
    
    public boolean contains(WebProcessingUnitInstance processingUnitInstance) {
        return _processingUnitInstances.contains(processingUnitInstance);
    }
    
    public void addProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance) {
        _processingUnitInstances.addInstance(processingUnitInstance);
    }

    /**
     * Removal is by uid; the admin timestamp is passed through unchanged for the collection to
     * use.
     */
    public void removeProcessingUnitInstance(String uid, long adminTimestamp) {
        _processingUnitInstances.removeInstance(uid,adminTimestamp);
    }

    /**
     * Registration goes to the instances collection rather than to the container itself.
     */
    public void addProcessingUnitInstanceLifecycleEventListener(
            ProcessingUnitInstanceLifecycleEventListener eventListener) {
        _processingUnitInstances.addProcessingUnitInstanceLifecycleListener(eventListener);
    }
    
    public void removeProcessingUnitInstanceLifecycleEventListener(
            ProcessingUnitInstanceLifecycleEventListener eventListener) {
        _processingUnitInstances.removeProcessingUnitInstanceLifecycleListener(eventListener);
    }
    
    @Override
    public double getHealthState() {
        double healthState = super.getHealthState();
        
        double puInstancesHealthState = 
            AlertsHelper.calculateComponentsHealthState(getProcessingUnitInstances());
        
        // Keeps the larger value; for example, own health 0.2 and instances 0.7 give 0.7.
        return healthState > puInstancesHealthState ? healthState : puInstancesHealthState;
    }

    @Override
    public double getHealthState(String applicationName) {
        // When no instance here belongs to the application, the base health is not consulted at
        // all and -1 is returned.
        if (isApplicationDeployed(applicationName)) {
            double healthState = super.getHealthState(applicationName);
            
            double puInstancesHealthState = 
                AlertsHelper.calculateComponentsHealthState(getProcessingUnitInstances(), applicationName);
            
            return healthState > puInstancesHealthState ? healthState : puInstancesHealthState;
        }

        return -1; // not deployed
    }

    /**
     * True if any instance's processing unit names the application. Returns false when there are
     * no instances, or when the processing unit or its application name is null.
     */
    public boolean isApplicationDeployed(String applicationName) {
        WebProcessingUnitInstance[] instances = _processingUnitInstances.getInstances();

        for (WebProcessingUnitInstance puInstance : instances) {
            WebProcessingUnit processingUnit    = puInstance.getProcessingUnit();

            String applName = null;
            if (processingUnit != null)
                applName = processingUnit.getApplicationName();

            // Calling equals on the stored name, which is known to be non-null, means a null
            // applicationName argument never matches and throws no exception.
            if(applName != null && applName.equals(applicationName))
                return true;
        }

        return false;
    }
}
