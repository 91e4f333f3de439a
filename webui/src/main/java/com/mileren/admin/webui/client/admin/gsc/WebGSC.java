/*
 * Models a service container that hosts processing unit instances, delegating their storage,
 * lookup and lifecycle listeners to one WebProcessingUnitInstances collection. Its health combines
 * the base component health with a value computed over the hosted instances, and the
 * per-application variant first checks that some hosted instance belongs to that application.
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

public class WebGSC extends WebAbstractAgentGridComponent
        implements Iterable<WebProcessingUnitInstance> {

    private final WebProcessingUnitInstances _processingUnitInstances;

    /**
     * The service name passed up is built from the GSC type, the agent id and the pid.
     */
    public WebGSC(WebAdmin admin, String uid, long pid, int agentId, String agentUid, int statisticsHistorySize) {
        super(admin, Helper.createGridServiceName(ServiceType.GSC, agentId, pid, null), uid, pid, agentId,
                agentUid);

        this._processingUnitInstances = new WebProcessingUnitInstances();
    }

    public WebProcessingUnitInstances getProcessingUnitInstances() {
        return _processingUnitInstances;
    }

    @Override
    public Iterator<WebProcessingUnitInstance> iterator() {
        return _processingUnitInstances.iterator();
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
     * Removal is by instance uid and carries the admin timestamp through to the collection.
     */
    public void removeProcessingUnitInstance(String uid, long adminTimestamp) {
        _processingUnitInstances.removeInstance(uid, adminTimestamp);
    }

    /**
     * Registration goes straight to the instance collection, so listeners follow that collection's
     * add and remove events.
     */
    public void addProcessingUnitInstanceLifecycleEventListener(ProcessingUnitInstanceLifecycleEventListener eventListener) {
        this._processingUnitInstances.addProcessingUnitInstanceLifecycleListener(eventListener);
    }

    public void removeProcessingUnitInstanceLifecycleEventListener(ProcessingUnitInstanceLifecycleEventListener eventListener) {
        this._processingUnitInstances.removeProcessingUnitInstanceLifecycleListener(eventListener);
    }

    @Override
    public double getHealthState() {
        // Reports the larger of the container's own health and its instances' health; for example
        // 0.2 and 0.7 give 0.7.
        double healthState = super.getHealthState();
        double puInstancesHealthState = AlertsHelper.calculateComponentsHealthState(getProcessingUnitInstances().getInstances());
        return healthState > puInstancesHealthState ? healthState : puInstancesHealthState;
    }

    @Override
    public double getHealthState(String applicationName) {
        // -1 marks an application not hosted here; otherwise, as in getHealthState(), the larger
        // of the base health for that application and the instances' health filtered by it wins,
        // so 0.4 and 0.1 return 0.4.
        if (isApplicationDeployed(applicationName)) {
            double healthState = super.getHealthState(applicationName);
            double puInstancesHealthState = AlertsHelper.calculateComponentsHealthState(getProcessingUnitInstances().getInstances(), applicationName);
            return healthState > puInstancesHealthState ? healthState : puInstancesHealthState;
        } else {
            return -1;
        }
    }

    /**
     * Decides whether getHealthState(String) computes a value or returns -1.
     */
    public boolean isApplicationDeployed(String applicationName) {
        // The container counts as hosting the application if any instance's processing unit
        // names it. No instances, a null processing
        // unit or a null application name all give false.
        WebProcessingUnitInstance[] instances = _processingUnitInstances.getInstances();
        // Stops at the first instance whose application matches; the loop reaches its end only
        // when none match.
        for (WebProcessingUnitInstance puInstance : instances) {
            WebProcessingUnit processingUnit = puInstance.getProcessingUnit();
            String applName = null;
            if (processingUnit != null) {
                applName = processingUnit.getApplicationName();
            }
            if (applName != null && applName.equals(applicationName)) {
                return true;
            }
        }
        return false;
    }

}
