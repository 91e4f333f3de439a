/*
 * Tracks two sets of names from admin lifecycle callbacks: processing units that belong to no
 * application, and applications currently present. Nothing is recorded until registerListeners
 * subscribes this object to both the processing unit and the application collections of the
 * WebAdmin. Additions insert a name and removals drop it, so the sets hold names only, and
 * repeated events for one name leave a single entry. Status, planned-instance and grid service
 * manager changes arrive here but change nothing.
 */
package com.mileren.admin.webui.client.ui.utils.applicationcontext;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.application.listeners.ApplicationLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitLifecycleEventListener;

import java.util.HashSet;
import java.util.Set;

public class ApplicationContextMediator
    implements ProcessingUnitLifecycleEventListener, ApplicationLifecycleEventListener {

    private final WebAdmin _webAdmin;
    /**
     * Names of processing units whose application name was null when the callback ran.
     */
    private Set<String> _unassignedPUNamesSet;
    private Set<String> _appNamesSet;

    public ApplicationContextMediator(WebAdmin webAdmin) {
        _webAdmin = webAdmin;
        _unassignedPUNamesSet = new HashSet<String>();
        _appNamesSet = new HashSet<String>();

    }

    public void registerListeners() {
        registerProcessingUnitLifecycleListener();
        registerApplicationLifecycleListener();
    }

    private void registerProcessingUnitLifecycleListener() {
        _webAdmin.getProcessingUnits().addProcessingUnitLifecycleListener(this);
    }

    private void registerApplicationLifecycleListener() {
        _webAdmin.getApplications().addApplicationLifecycleListener(this);
    }

    @Override
    public void processingUnitAdded(WebProcessingUnit processingUnit) {
        // A unit with a non-null application name is skipped, because only unassigned units are
        // recorded.
        if (isUnassigned(processingUnit)) {
            handleUnassignedContextAdd(processingUnit);
        }
    }

    @Override
    public void processingUnitRemoved(WebProcessingUnit processingUnit, long adminTimestamp) {
        // The null-application test runs again at removal, so if a unit reports an application
        // name by then, its name stays in the set.
        if (isUnassigned(processingUnit)) {
            handleUnassignedContextRemove(processingUnit);
        }
    }

    @Override
    public void processingUnitStatusChanged(String puName, String prevStatus, String newStatus) {
    }

    @Override
    public void processingUnitManagingGridServiceManagerChanged(
        ManagingGridServiceManagerChangedEvent event) {
    }

    @Override
    public void processingUnitBackupGridServiceManagerChanged(
        BackupGridServiceManagerChangedEvent event) {
    }

    @Override
    public void plannedInstancesChanged(String puName, int plannedNumOfInstances) {
    }

    @Override
    public void applicationAdded(WebApplication application) {
        handleApplicationAdded(application);
    }

    @Override
    public void applicationRemoved(WebApplication application) {
        handleApplicationRemoved(application);
    }

    private void handleUnassignedContextAdd(WebProcessingUnit processingUnit) {
        String name = processingUnit.getName();
        _unassignedPUNamesSet.add(name);
    }

    private void handleUnassignedContextRemove(WebProcessingUnit processingUnit) {
        String name = processingUnit.getName();
        _unassignedPUNamesSet.remove(name);

    }

    private void handleApplicationAdded(WebApplication application) {
        // A null application is ignored rather than added.
        if (application != null) {
            String name = application.getName();
            _appNamesSet.add(name);
        }
    }

    private void handleApplicationRemoved(WebApplication application) {
        if (application != null) {
            String name = application.getName();
            _appNamesSet.remove(name);
        }
    }

    /**
     * A unit counts as unassigned when it reports no application name.
     */
    private boolean isUnassigned(WebProcessingUnit processingUnit) {
        return processingUnit.getApplicationName() == null;
    }

}
