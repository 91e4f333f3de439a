/*
 * Keeps the application combo of a context panel in step with admin lifecycle events and toggles
 * the panel's empty mask. Application add and remove events pass the application name straight to
 * the panel. Processing units count only when they have no application name: the first such unit
 * adds one shared unassigned-services entry, and removing the last one takes it away. Two name
 * sets record what is shown, and the empty mask changes only while both sets are empty. The panel
 * creates this object while rendering and must call registerListeners later, after which events
 * drive all updates.
 */
package com.mileren.admin.webui.client.ui.utils.applicationcontext;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.application.listeners.ApplicationLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitLifecycleEventListener;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.applicationcontext.events.MaskingEvent;

import java.util.HashSet;
import java.util.Set;

public class ApplicationContextMediator implements ProcessingUnitLifecycleEventListener, ApplicationLifecycleEventListener {

    private final WebAdmin _webAdmin;
    private final BaseApplicationContextPanel _applicationContextPanel;

    /**
     * Names of processing units whose application name is null. Because this is a set, a repeated
     * name is held once, so a single removal of that name clears it.
     */
    private Set<String> _unassignedPUNamesSet;
    private Set<String> _appNamesSet;

    public ApplicationContextMediator(WebAdmin webAdmin, BaseApplicationContextPanel applicationContextPanel) {
        _webAdmin                       = webAdmin;
        _applicationContextPanel        = applicationContextPanel;
        _unassignedPUNamesSet           = new HashSet<String>();
        _appNamesSet                    = new HashSet<String>();
        // Both sets are empty here, so the panel starts with the empty mask shown until a first
        // application or unassigned unit arrives.
        applyEmptyMask(true);
    }

    protected void registerListeners() {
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
        // Units that carry an application name are ignored here; only unassigned ones feed the
        // shared entry.
        if (isUnassigned(processingUnit)) {
            handleUnassignedContextAdd(processingUnit);
        }
    }

    @Override
    public void processingUnitRemoved(WebProcessingUnit processingUnit, long adminTimestamp) {
        if (isUnassigned(processingUnit)) {
            handleUnassignedContextRemove(processingUnit);
        }
    }

    @Override
    public void processingUnitStatusChanged(String puName, String prevStatus, String newStatus) {
        // do nothing
    }

    @Override
    public void processingUnitManagingGridServiceManagerChanged(ManagingGridServiceManagerChangedEvent event) {
        //do nothing

    }

    @Override
    public void processingUnitBackupGridServiceManagerChanged(BackupGridServiceManagerChangedEvent event) {
        //do nothing

    }

    @Override
    public void plannedInstancesChanged(String puName, int numOfBackups, int numOfInstances) {
        //do nothing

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
        // Checked before the name is added, so the shared entry goes into the panel only on the
        // first unassigned unit.
        if (_unassignedPUNamesSet.isEmpty()) {
            addUnassignedContext();
        }

        // Must run before the add below. applyEmptyMask acts only while both sets are empty, so
        // after the add it would never unmask.
        applyEmptyMask(false);
        String name = processingUnit.getName();
        _unassignedPUNamesSet.add(name);
    }

    private void handleUnassignedContextRemove(WebProcessingUnit processingUnit) {
        String name = processingUnit.getName();
        _unassignedPUNamesSet.remove(name);

        // Runs after the removal, so it masks only when this was the last name across both sets;
        // otherwise it does nothing.
        applyEmptyMask(true);

        if (_unassignedPUNamesSet.isEmpty()) {
            removeUnassignedContext();
        }
    }

    private void handleApplicationAdded(WebApplication application) {
        if (application != null) {
            String name = application.getName();
            // Same order as for units: unmask while the sets may still be empty, then record the
            // name. The panel is told of every add, even when the name is already in the set.
            applyEmptyMask(false);
            _appNamesSet.add(name);
            _applicationContextPanel.addApplication(name);
        }
    }

    private void handleApplicationRemoved(WebApplication application) {
        if (application != null) {
            String name = application.getName();
            // The panel entry is removed before the set changes. The panel moves the combo
            // selection off this name first if it was selected.
            _applicationContextPanel.removeApplication(name);
            _appNamesSet.remove(name);
            applyEmptyMask(true);
        }
    }

    private void applyEmptyMask(boolean enable) {
        // The flag only chooses between mask and unmask, and neither happens unless both sets are
        // empty. For example, removing one of two applications leaves the panel unmasked.
        if (_appNamesSet.isEmpty() && _unassignedPUNamesSet.isEmpty()) {
            if (enable) {
                _applicationContextPanel.maskPanel(MaskingEvent.MaskType.EMPTY, I18N.MESSAGES.maskApplicationContextEmpty(I18N.DYNAMIC_CONSTANTS.servicesName()));

            } else {
                _applicationContextPanel.unmaskPanel(MaskingEvent.MaskType.EMPTY);
            }
        }
    }

    private void addUnassignedContext() {
        _applicationContextPanel.addApplication(I18N.CONSTANTS.unassignedServices());
    }

    private void removeUnassignedContext() {
        _applicationContextPanel.removeApplication(I18N.CONSTANTS.unassignedServices());
    }

    private boolean isUnassigned(WebProcessingUnit processingUnit) {
        return processingUnit.getApplicationName() == null;
    }

}
