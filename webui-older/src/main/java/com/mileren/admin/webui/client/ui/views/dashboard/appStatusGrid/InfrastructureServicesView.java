/*
 * Keeps a six-row dashboard grid of infrastructure counts (hosts, agents, managers, elastic
 * managers, containers, lookup services) and each row's alert status, driven by admin lifecycle
 * and alert events. With no application name, the host, GSA and GSC rows show global totals. With
 * an application name, those three rows are instead recomputed from the processing unit instances
 * of that application. GSM, ESM and LUS rows are always global. Alerts are normalized, routed into
 * per-row alert maps, and each map's values are folded back into its row's status.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.appStatusGrid;

import com.extjs.gxt.ui.client.store.ListStore;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.alert.WebProvisionFailureAlert;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.application.listeners.ApplicationLifecycleEventListener;
import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.esm.listeners.ESMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsa.listeners.GSALifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsc.listeners.GSCLifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.gsm.listeners.GSMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.lus.WebLUS;
import com.mileren.admin.webui.client.admin.lus.listeners.LUSLifecycleEventListener;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.listeners.MachineLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.AdminActionsHelper;
import com.mileren.admin.webui.client.ui.utils.AlertStateWrapper;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.shared.AlertType;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Single listener object for every admin event source it registers with; each event updates one
 * row or a few rows, then pushes the changed row into the list store so the grid redraws it.
 */
public class InfrastructureServicesView extends AppStateGrid implements GSALifecycleEventListener,
        ESMLifecycleEventListener, GSMLifecycleEventListener, GSCLifecycleEventListener, LUSLifecycleEventListener,
        MachineLifecycleEventListener, ProcessingUnitInstanceLifecycleEventListener, ApplicationLifecycleEventListener {

    /**
     * One row object per service kind; they are created once and mutated in place, so the store
     * keeps the same instances and update() can locate them.
     */
    private final StateModelData _hostsModelData;
    private final StateModelData _esmInstancesModelData;
    private final StateModelData _gsaInstancesModelData;
    private final StateModelData _gsmInstancesModelData;
    private final StateModelData _gscInstancesModelData;
    private final StateModelData _lusInstancesModelData;
    /**
     * Per-row alert accumulators; Helper merges each new wrapper into the map and derives the row
     * status from all of its values, so a row's status reflects every alert still held, not just
     * the latest one.
     */
    private final HashMap<String, AlertStateWrapper> _hostsAlertsMap = new HashMap<String, AlertStateWrapper>();
    private final HashMap<String, AlertStateWrapper> _esmAlertsMap = new HashMap<String, AlertStateWrapper>();
    private final HashMap<String, AlertStateWrapper> _gsaAlertsMap = new HashMap<String, AlertStateWrapper>();
    private final HashMap<String, AlertStateWrapper> _gsmAlertsMap = new HashMap<String, AlertStateWrapper>();
    private final HashMap<String, AlertStateWrapper> _gscAlertsMap = new HashMap<String, AlertStateWrapper>();
    private final HashMap<String, AlertStateWrapper> _lusAlertsMap = new HashMap<String, AlertStateWrapper>();
    /**
     * Store that backs the grid; it holds the six rows added in the constructor.
     */
    private final ListStore<StateModelData> _listStore = new GSListStore<StateModelData>(this, MainNavigationView.DASHBOARD);
    private final WebAdmin _webAdmin;
    /**
     * Null means the "all applications" view; this decides which listeners are registered and
     * whether host, GSA and GSC counts are global or per application.
     */
    private String _applicationName;

    public InfrastructureServicesView(WebAdmin webAdmin, String applicationName) {
        // A null application name still yields a grid id, because Java string concatenation
        // renders it as "null".
        super("resource_distrib-grid_" + applicationName, true, true, true, false);
        _webAdmin = webAdmin;
        _applicationName = applicationName;
        // Every row starts with the count string "0"; counts are filled in later, only when
        // matching events arrive.
        _hostsModelData = new StateModelData(ImageRepository.IMAGES.host(), String.valueOf(0), 0.0, I18N.CONSTANTS.hosts(), null, "hosts", true);

        _esmInstancesModelData = new StateModelData(ImageRepository.IMAGES.esm(), String.valueOf(0), 0.0, I18N.DYNAMIC_CONSTANTS.esmInstancesName(), null, "esm", true);
        _gsaInstancesModelData = new StateModelData(ImageRepository.IMAGES.gsa(), String.valueOf(0), 0.0, I18N.DYNAMIC_CONSTANTS.gsaInstancesName(), null, "gsa", true);
        _gsmInstancesModelData = new StateModelData(ImageRepository.IMAGES.gsm(), String.valueOf(0), 0.0, I18N.DYNAMIC_CONSTANTS.gsmInstancesName(), null, "gsm", true);
        _gscInstancesModelData = new StateModelData(ImageRepository.IMAGES.gsc(), String.valueOf(0), 0.0, I18N.DYNAMIC_CONSTANTS.gscInstancesName(), null, "gsc", true);
        _lusInstancesModelData = new StateModelData(ImageRepository.IMAGES.lus(), String.valueOf(0), 0.0, I18N.DYNAMIC_CONSTANTS.lusInstancesName(), null, "lus", true);

        setStore(_listStore);
        // The list order fixes the grid's row order: hosts, GSA, GSM, ESM, GSC, LUS, which differs
        // from the field declaration order.
        List<StateModelData> stateModelDataList = new ArrayList<StateModelData>(6);
        stateModelDataList.add(_hostsModelData);
        stateModelDataList.add(_gsaInstancesModelData);
        stateModelDataList.add(_gsmInstancesModelData);
        stateModelDataList.add(_esmInstancesModelData);
        stateModelDataList.add(_gscInstancesModelData);
        stateModelDataList.add(_lusInstancesModelData);

        _listStore.add(stateModelDataList);
    }

    @Override
    public String getApplicationName() {
        return _applicationName;
    }

    @Override
    protected void onRender(Element parent, int index) {
        // Listeners are attached only once the widget is rendered, so events never update a grid
        // that has no DOM yet.
        super.onRender(parent, index);
        // listen to web admin events
        addWebAdminListeners();
    }

    @Override
    protected void addWebAdminListeners() {
        _webAdmin.getGridServiceAgents().addGSALifecycleListener(this);
        _webAdmin.getGridServiceContainers().addGSCLifecycleListener(this);
        _webAdmin.getGridServiceManagers().addGSMLifecycleListener(this);
        _webAdmin.getElasticServiceManagers().addESMLifecycleListener(this);
        _webAdmin.getLookupServices().addLUSLifecycleListener(this);
        _webAdmin.getMachines().addMachineLifecycleListener(this);
        _webAdmin.getAlertManager().addAlertTriggeredEventListener(this);
        // Processing unit instance and application events matter only for per-application counts,
        // so they are subscribed to only when a name is set.
        if (_applicationName != null) {
            _webAdmin.getProcessingUnitInstances().addProcessingUnitInstanceLifecycleListener(this);
            _webAdmin.getApplications().addApplicationLifecycleListener(this);
        }
    }


    @Override
    protected void removeWebAdminListeners() {
        _webAdmin.getGridServiceAgents().removeGSALifecycleListener(this);
        _webAdmin.getGridServiceContainers().removeGSCLifecycleListener(this);
        _webAdmin.getGridServiceManagers().removeGSMLifecycleListener(this);
        _webAdmin.getElasticServiceManagers().removeESMLifecycleListener(this);
        _webAdmin.getLookupServices().removeLUSLifecycleListener(this);
        _webAdmin.getMachines().removeMachineLifecycleListener(this);
        _webAdmin.getAlertManager().removeAlertTriggeredEventListener(this);
        // Mirrors the condition in addWebAdminListeners; it depends on _applicationName still
        // holding the value that was used when the listeners were added.
        if (_applicationName != null) {
            _webAdmin.getProcessingUnitInstances().removeProcessingUnitInstanceLifecycleListener(this);
            _webAdmin.getApplications().removeApplicationLifecycleListener(this);
        }
    }

    @Override
    public void gsaAdded(WebGSA gridServiceAgent) {
        // In the per-application view, agent changes are ignored here; GSA counts there come only
        // from updateApplicationInfraServicesCount.
        if (_applicationName == null) {
            updateAllAppsGSACount();
        }
    }

    @Override
    public void gsaRemoved(WebGSA gsa) {
        if (_applicationName == null) {
            updateAllAppsGSACount();
        }
    }

    private void updateAllAppsGSACount() {
        // Recounts the full agent list rather than incrementing, so added and removed events share
        // one path and cannot drift.
        int gsaCount = _webAdmin.getGridServiceAgents().getAgents().length;
        _gsaInstancesModelData.setValue(gsaCount);
        _listStore.update(_gsaInstancesModelData);
    }

    @Override
    public void gsmAdded(WebGSM gsm) {
        updateGSMCount();
    }

    @Override
    public void gsmRemoved(WebGSM gsm) {
        updateGSMCount();
    }

    @Override
    public void esmAdded(WebESM esm) {
        updateESMCount();
    }

    @Override
    public void esmRemoved(WebESM esm) {
        updateESMCount();
    }

    /**
     * Unlike the host, GSA and GSC counts, the GSM, ESM and LUS counts are always global, even
     * when an application is selected.
     */
    private void updateGSMCount() {
        int gsmCount = _webAdmin.getGridServiceManagers().getManagers().length;
        _gsmInstancesModelData.setValue(gsmCount);
        _listStore.update(_gsmInstancesModelData);
    }

    private void updateESMCount() {
        int esmCount = _webAdmin.getElasticServiceManagers().getElasticManagers().length;
        _esmInstancesModelData.setValue(esmCount);
        _listStore.update(_esmInstancesModelData);
    }

    @Override
    public void gscAdded(WebGSC gsc) {
        if (_applicationName == null) {
            updateAllAppsGSCCount();
        }
    }

    @Override
    public void gscRemoved(WebGSC gsc) {
        if (_applicationName == null) {
            updateAllAppsGSCCount();
        }
    }

    private void updateAllAppsGSCCount() {
        int gscCount = _webAdmin.getGridServiceContainers().getContainers().length;
        _gscInstancesModelData.setValue(gscCount);
        _listStore.update(_gscInstancesModelData);
    }

    @Override
    public void lusAdded(WebLUS lus) {
        updateLUSCount();
    }

    @Override
    public void lusRemoved(WebLUS lus) {
        updateLUSCount();
    }

    private void updateLUSCount() {
        int lusCount = _webAdmin.getLookupServices().getLookupServices().length;
        _lusInstancesModelData.setValue(lusCount);
        _listStore.update(_lusInstancesModelData);
    }

    @Override
    public void machineAdded(WebMachine machine) {
        if (_applicationName == null) {
            updateAllAppsMachinesCount();
        }
    }

    @Override
    public void machineRemoved(WebMachine machine) {
        if (_applicationName == null) {
            updateAllAppsMachinesCount();
        }
    }

    private void updateAllAppsMachinesCount() {
        // Each machine counts as one host row entry; this path runs only when no application is
        // selected.
        int machinesCount = _webAdmin.getMachines().getMachines().length;
        _hostsModelData.setValue(machinesCount);
        _listStore.update(_hostsModelData);
    }

    @Override
    public void alertTriggered(final WebAlert alert) {
        WebAlertStatus alertStatus = alert.getAlertStatus();
        WebAlertSeverity alertSeverity = alert.getAlertSeverity();
        String groupId = alert.getGroupId();
        AlertType alertType = alert.getAlertType();
        // Any active alert whose severity is not WARNING is shown as a RAISED WARNING. For
        // example, a SEVERE alert with status RAISED becomes RAISED/WARNING. NA and RESOLVED
        // statuses, and WARNING alerts, keep their own values so they can still clear or keep a
        // row's state.
        if (!alertStatus.equals(WebAlertStatus.NA) && !alertStatus.equals(WebAlertStatus.RESOLVED) && !alertSeverity.equals(WebAlertSeverity.WARNING)) {
            alertStatus = WebAlertStatus.RAISED;
            alertSeverity = WebAlertSeverity.WARNING;
        }
        AlertStateWrapper alertStatusWrapper = new AlertStateWrapper(groupId, alertType, alertStatus, alertSeverity);
        // Routes the wrapper to the row that owns it. Memory and GC alerts go to the row of the
        // component that raised them. Mirror and replication alerts always go to the GSC row.
        // Other types are handled only by the host update below.
        switch (alertType) {
            case GARBAGE_COLLECTION:
            case HEAP_MEMORY_UTILIZATION:
                String componentUid = alert.getComponentUid();
                // The component uid is resolved to a live component so its runtime type can select
                // the row.
                WebAbstractGridComponent gridComponent = _webAdmin.getGridComponentByUID(componentUid);
                addGridComponentAlertStatusWrapperAndUpdateStatus(gridComponent, alertStatusWrapper);
                break;

            case MIRROR_PERSISTENCE_FAILURE:
                updateGSCInstancesStatus(alertStatusWrapper);
                break;

            case REPLICATION_CHANNEL_DISCONNECTED:
                updateGSCInstancesStatus(alertStatusWrapper);
                break;

            case REPLICATION_REDO_LOG_OVERFLOW_TO_DISK:
                updateGSCInstancesStatus(alertStatusWrapper);
                break;

            case REPLICATION_REDO_LOG_SIZE:
                updateGSCInstancesStatus(alertStatusWrapper);
                break;

            case PROVISION_FAILURE:
                // Alerts of type PROVISION_FAILURE must be WebProvisionFailureAlert instances, or
                // this cast throws ClassCastException.
                WebProvisionFailureAlert provisionFailureAlert = (WebProvisionFailureAlert) alert;
                handleProvisionFailureAlert(provisionFailureAlert);
                break;
            default:
                break;
        }

        // Runs for every alert type, after the switch, so the hosts row aggregates every alert
        // seen, including entries placed in its map by handleProvisionFailureAlert.
        updateHostsStatus(alertStatusWrapper);
    }

    /**
     * The six update*Status methods share one pattern: merge the wrapper into the row's map, then
     * recompute that row's status from all the map's values through the inherited _store.
     */
    private void updateHostsStatus(AlertStateWrapper alertWrapper) {
        Helper.updateModelDataWrapperMapWithAlert(_hostsAlertsMap, alertWrapper);
        Collection<AlertStateWrapper> values = _hostsAlertsMap.values();
        Helper.updateModelDataStatus(values, _hostsModelData, _store);
    }

    private void updateGSAInstancesStatus(AlertStateWrapper alertWrapper) {
        Helper.updateModelDataWrapperMapWithAlert(_gsaAlertsMap, alertWrapper);
        Collection<AlertStateWrapper> values = _gsaAlertsMap.values();
        Helper.updateModelDataStatus(values, _gsaInstancesModelData, _store);
    }

    private void updateGSMInstancesStatus(AlertStateWrapper alertWrapper) {
        Helper.updateModelDataWrapperMapWithAlert(_gsmAlertsMap, alertWrapper);
        Collection<AlertStateWrapper> values = _gsmAlertsMap.values();
        Helper.updateModelDataStatus(values, _gsmInstancesModelData, _store);
    }

    private void updateESMInstancesStatus(AlertStateWrapper alertWrapper) {
        Helper.updateModelDataWrapperMapWithAlert(_esmAlertsMap, alertWrapper);
        Collection<AlertStateWrapper> values = _esmAlertsMap.values();
        Helper.updateModelDataStatus(values, _esmInstancesModelData, _store);
    }

    private void updateGSCInstancesStatus(AlertStateWrapper alertWrapper) {
        Helper.updateModelDataWrapperMapWithAlert(_gscAlertsMap, alertWrapper);
        Collection<AlertStateWrapper> values = _gscAlertsMap.values();
        Helper.updateModelDataStatus(values, _gscInstancesModelData, _store);
    }

    private void updateLUSInstancesStatus(AlertStateWrapper alertWrapper) {
        Helper.updateModelDataWrapperMapWithAlert(_lusAlertsMap, alertWrapper);
        Collection<AlertStateWrapper> values = _lusAlertsMap.values();
        Helper.updateModelDataStatus(values, _lusInstancesModelData, _store);
    }

    /**
     * Dispatches on the component's runtime type. A null component, or a type outside these five,
     * matches none of the branches, so only the hosts row records the alert.
     */
    private void addGridComponentAlertStatusWrapperAndUpdateStatus(WebAbstractGridComponent gridComponent, AlertStateWrapper alertStateWrapper) {
        if (gridComponent instanceof WebGSA) {
            updateGSAInstancesStatus(alertStateWrapper);
        } else if (gridComponent instanceof WebGSM) {
            updateGSMInstancesStatus(alertStateWrapper);
        } else if (gridComponent instanceof WebESM) {
            updateESMInstancesStatus(alertStateWrapper);
        } else if (gridComponent instanceof WebGSC) {
            updateGSCInstancesStatus(alertStateWrapper);
        } else if (gridComponent instanceof WebLUS) {
            updateLUSInstancesStatus(alertStateWrapper);
        }
    }

    private void handleProvisionFailureAlert(WebProvisionFailureAlert alert) {
        WebAlertStatus alertStatus = alert.getAlertStatus();
        String puName = alert.getComponentUid();
        // The key is built from the component uid alone, so repeated failures for one processing
        // unit replace a single entry, and its resolution removes that same entry.
        String groupId = "pu-status_changed_" + puName;
        // A resolved failure is removed outright instead of being stored as RESOLVED; the status
        // recomputation happens in updateHostsStatus after the switch returns.
        if (alertStatus.equals(WebAlertStatus.RESOLVED)) {
            _hostsAlertsMap.remove(groupId);
        } else {
            WebAlertSeverity alertSeverity = alert.getAlertSeverity();
            WebAlertStatus hostAlertStatus = alertStatus;
            // SEVERE and WARNING both become WARNING on the hosts row; any other severity is
            // stored as INFO.
            WebAlertSeverity hostAlertSeverity = alertSeverity.equals(WebAlertSeverity.SEVERE) || alertSeverity.equals(WebAlertSeverity.WARNING) ? WebAlertSeverity.WARNING
                    : WebAlertSeverity.INFO;
            AlertStateWrapper alertStateWrapper = new AlertStateWrapper(groupId, alert.getAlertType(), hostAlertStatus, hostAlertSeverity);
            _hostsAlertsMap.put(groupId, alertStateWrapper);
        }
    }

    @Override
    public void processingUnitInstanceAdded(WebProcessingUnitInstance processingUnitInstance) {
        updateApplInfraServicesCountOnPuInstanceChange(processingUnitInstance);
    }

    @Override
    public void processingUnitInstanceRemoved(WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {
        updateApplInfraServicesCountOnPuInstanceChange(processingUnitInstance);
    }

    /**
     * Ignores instances of other applications: the counts are recomputed only when the instance's
     * processing unit name belongs to the selected application's processing units.
     */
    private void updateApplInfraServicesCountOnPuInstanceChange(WebProcessingUnitInstance puInstance) {
        if (_applicationName != null) {
            String puName = puInstance.getName();
            WebProcessingUnits processingUnits = AdminActionsHelper.getAplicationProcessingUnits(_webAdmin, _applicationName);
            if (processingUnits != null && processingUnits.getProcessingUnit(puName) != null) {
                updateApplicationInfraServicesCount();
            }
        }
    }

    @Override
    public void applicationAdded(WebApplication application) {
        // Recomputes the counts once the selected application appears, giving initial
        // per-application values before any instance events arrive.
        if (_applicationName != null && _applicationName.equals(application.getName())) {
            updateApplicationInfraServicesCount();
        }
    }


    /**
     * Counts distinct UIDs across all instances of the application's processing units. For
     * example, three instances in two GSCs, both run by one GSA on one machine, give hosts 1, GSA
     * 1 and GSC 2.
     */
    private void updateApplicationInfraServicesCount() {
        Set<String> machinesUidSet = new HashSet<String>();
        Set<String> gscUidSet = new HashSet<String>();
        Set<String> gsaUidSet = new HashSet<String>();
        WebProcessingUnits processingUnits = AdminActionsHelper.getAplicationProcessingUnits(_webAdmin, _applicationName);
        for (WebProcessingUnit processingUnit : processingUnits) {
            WebProcessingUnitInstance[] instances = processingUnit.getInstances();
            for (WebProcessingUnitInstance puInstance : instances) {
                WebMachine machine = puInstance.getMachine();
                WebGSC gsc = puInstance.getGridServiceContainer();
                // A GSA is reached only through its container, so an instance without a GSC adds
                // nothing to the GSA count, although its machine is still counted.
                if (gsc != null) {
                    gscUidSet.add(gsc.getUid());
                    WebGSA gsa = gsc.getGridServiceAgent();
                    if (gsa != null) {
                        gsaUidSet.add(gsa.getUid());
                    }
                }
                if (machine != null) {
                    machinesUidSet.add(machine.getUid());
                }
            }
        }
        // These values overwrite the three rows completely, replacing whatever global counts they
        // showed before.
        _hostsModelData.setValue(machinesUidSet.size());
        _gsaInstancesModelData.setValue(gsaUidSet.size());
        _gscInstancesModelData.setValue(gscUidSet.size());

        _listStore.update(_hostsModelData);
        _listStore.update(_gsaInstancesModelData);
        _listStore.update(_gscInstancesModelData);
    }

    @Override
    public void applicationRemoved(WebApplication application) {
    }

    @Override
    public void setApplication(String applicationName) {
        // The order matters: listeners must be removed while the old name is set, or the
        // per-application listeners would stay registered after switching to a null name.
        removeWebAdminListeners();
        _applicationName = applicationName;
        reset();
        addWebAdminListeners();
    }

    @Override
    protected void reset() {
        _hostsModelData.reset();
        _esmInstancesModelData.reset();
        _gsaInstancesModelData.reset();
        _gsmInstancesModelData.reset();
        _gscInstancesModelData.reset();
        _lusInstancesModelData.reset();
        _listStore.update(_hostsModelData);
        _listStore.update(_esmInstancesModelData);
        _listStore.update(_gsaInstancesModelData);
        _listStore.update(_gsmInstancesModelData);
        _listStore.update(_gscInstancesModelData);
        _listStore.update(_lusInstancesModelData);
        // Commits after all six updates so the grid shows the cleared rows together as the new
        // baseline.
        _listStore.commitChanges();

    }

}
