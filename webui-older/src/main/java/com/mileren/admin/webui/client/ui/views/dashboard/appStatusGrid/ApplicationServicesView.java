/*
 * Keeps a dashboard grid for one application with one row per kind of processing unit or service
 * tier. Each row shows how many units of that kind exist and a health status, and the stateful and
 * web rows also show a throughput note. Added and removed events recount every unit of the
 * application, then add, refresh or drop the rows whose count changed. Status-changed events and
 * triggered alerts are filed into per-category alert maps, and each row's status is recomputed
 * from its map. The last pushed counts and throughputs are cached in fields, so the store is
 * touched only when a value differs. Switching application unregisters the listeners, clears all
 * rows and caches, then registers again for the new name.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.appStatusGrid;

import com.extjs.gxt.ui.client.store.ListStore;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.alert.WebReplicationChannelDisconnectedAlert;
import com.mileren.admin.webui.client.admin.pu.DeploymentStatus;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstanceStatistics;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.WebServiceTierType;
import com.mileren.admin.webui.client.admin.pu.container.jee.stats.WebRequestsServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitAddedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitRemovedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitStatusChangedEventListener;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstanceStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.AdminActionsHelper;
import com.mileren.admin.webui.client.ui.utils.AlertStateWrapper;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.shared.AlertType;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.user.client.Element;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the three processing-unit listener interfaces itself and is also registered for
 * triggered alerts, so every event callback below runs on this one object and shares its fields.
 */
public class ApplicationServicesView extends AppStateGrid implements ProcessingUnitRemovedEventListener, ProcessingUnitAddedEventListener,
        ProcessingUnitStatusChangedEventListener {

    /**
     * One row model per category, created once in the constructor and reused; rows are added to
     * and removed from the store but never replaced, so the store's contains checks work by these
     * same references.
     */
    private StateModelData _webStateModelData;
    private StateModelData _statelessStateModelData;
    private StateModelData _statefulStateModelData;
    private StateModelData _mirrorStateModelData;
    private StateModelData _gatewayStateModelData;
    private StateModelData _unknownStateModelData;
    private StateModelData _loadBalancerStateModelData;
    private StateModelData _webServerStateModelData;
    private StateModelData _securityServerStateModelData;
    private StateModelData _appServerStateModelData;
    private StateModelData _esbServerStateModelData;
    private StateModelData _messageBusStateModelData;
    private StateModelData _databaseStateModelData;
    private StateModelData _noSqlDbStateModelData;
    private StateModelData _cacheStateModelData;

    /**
     * Per-category alert state keyed by group id. Status entries built from deployment status use
     * PU_STATUS_PREFIX plus the unit name, so each unit holds one fixed key per map and a newer
     * entry replaces the older one. A row's status is recomputed from all values of its map.
     */
    private Map<String, AlertStateWrapper> _webAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _statefulAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _statelessAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _mirrorAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _gatewayAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _unknownAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _loadBalancerAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _webServerAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _securityServerAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _appServerAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _esbServerAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _messageBusAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _databaseAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _noSqlDbAlertsMap = new HashMap<String, AlertStateWrapper>();
    private Map<String, AlertStateWrapper> _cacheAlertsMap = new HashMap<String, AlertStateWrapper>();

    /**
     * Last count written to each row. updateProcessingUnitsCount compares fresh totals against
     * these and touches the store only on a difference; reset zeroes them so the next recount
     * writes any nonzero count again.
     */
    private int _curWebCount = 0;
    private int _curStatelessCount = 0;
    private int _curStatefulCount = 0;
    private int _curMirrorCount = 0;
    private int _curGatewayCount = 0;
    private int _curUnknownCount = 0;
    private int _curLoadBalancerCount = 0;
    private int _curWebServerCount = 0;
    private int _curSecurityServerCount = 0;
    private int _curAppServerCount = 0;
    private int _curEsbServerCount = 0;
    private int _curMessageBusCount = 0;
    private int _curDatabaseCount = 0;
    private int _curNoSqlDbCount = 0;
    private int _curCacheCount = 0;
    /**
     * Last throughput totals written into the stateful and web notes, compared with exact double
     * inequality, so any change at all rewrites the note.
     */
    private double _curTotalStatefulThroughput = 0;
    private double _curTotalWebThroughput = 0;
    private final WebAdmin _webAdmin;
    private String _applicationName;

    /**
     * The application's unit collection the listeners were attached to; kept so
     * removeWebAdminListeners detaches from that same object even after the application name
     * changes.
     */
    private WebProcessingUnits _processingUnits;
    private ListStore<StateModelData> _listStore;

    /**
     * Prefix for group ids of status entries derived from a unit's deployment status; for example,
     * a unit named orders always maps to the key pu-status_changed_orders.
     */
    private final static String PU_STATUS_PREFIX = "pu-status_changed_";

    /**
     * Builds every row model with a zero count and registers the listeners. No row is put in the
     * store here: rows enter only through updateListStore, when a recount finds a positive count.
     */
    public ApplicationServicesView(WebAdmin webAdmin, String applicationName) {
        super("modules-status-grid_" + applicationName, true, true, true, true);
        _webAdmin = webAdmin;
        _applicationName = applicationName;
        _listStore = new GSListStore<StateModelData>(this, MainNavigationView.DASHBOARD);
        // Only the web and stateful rows use the longer constructor with a note, which starts at
        // zero per second and is later rewritten by updateThroughputCount.
        _webStateModelData = new StateModelData(ImageRepository.IMAGES.world(), String.valueOf(_curWebCount), _curWebCount, null, I18N.CONSTANTS.webModule(),
            "(0 " + I18N.CONSTANTS.requestsPerSecond() + ")",
            I18N.MESSAGES.appServicesWebModuleTootip(I18N.DYNAMIC_CONSTANTS.serviceInstancesName()), "web", true);
        _statefulStateModelData = new StateModelData(ImageRepository.IMAGES.segment(), String.valueOf(_curStatefulCount), _curStatefulCount, null,
            I18N.CONSTANTS.statefuModule(), "(0 " + I18N.CONSTANTS.operationsPerSecond() + ")", I18N.CONSTANTS.appServicesStatefulModuleTootip(), "stateful", true);
        _statelessStateModelData = new StateModelData(ImageRepository.IMAGES.process(), String.valueOf(_curStatelessCount), _curStatelessCount,
            I18N.CONSTANTS.statelessModule(), "", "stateless", true);
        _mirrorStateModelData =
                new StateModelData(ImageRepository.IMAGES.serviceMirror(), String.valueOf(_curMirrorCount), _curMirrorCount, I18N.CONSTANTS.mirrorModule(), "", "mirror",
                    true);
        _gatewayStateModelData =
                new StateModelData(ImageRepository.IMAGES.wan(), String.valueOf(_curGatewayCount), _curGatewayCount, I18N.CONSTANTS.gatewayModule(), "", "gateway", true);
        // The unknown-services row is the only one built with a null image.
        _unknownStateModelData =
                new StateModelData(null, String.valueOf(_curUnknownCount), _curUnknownCount, I18N.CONSTANTS.unknownServices(), "", "unknown_services", true);
        _loadBalancerStateModelData =
                new StateModelData(ImageRepository.IMAGES.serviceLoadBalancer(), String.valueOf(_curLoadBalancerCount), _curLoadBalancerCount,
                    I18N.CONSTANTS.loadBalancer(), "", "loadBalancer", true);
        _webServerStateModelData =
                new StateModelData(ImageRepository.IMAGES.world(), String.valueOf(_curWebServerCount), _curWebServerCount, I18N.CONSTANTS.webServer(), "", "webServer", true);
        _securityServerStateModelData =
                new StateModelData(ImageRepository.IMAGES.serviceSecuriyServer(), String.valueOf(_curSecurityServerCount), _curSecurityServerCount,
                    I18N.CONSTANTS.securityServer(), "", "securityServer", true);
        _appServerStateModelData =
                new StateModelData(ImageRepository.IMAGES.process(), String.valueOf(_curAppServerCount), _curAppServerCount, I18N.CONSTANTS.appServer(), "", "appServer",
                    true);
        _esbServerStateModelData =
                new StateModelData(ImageRepository.IMAGES.serviceEsb(), String.valueOf(_curEsbServerCount), _curEsbServerCount, I18N.CONSTANTS.esbServer(), "", "esbServer",
                    true);
        _messageBusStateModelData =
                new StateModelData(ImageRepository.IMAGES.pipe(), String.valueOf(_curMessageBusCount), _curMessageBusCount, I18N.CONSTANTS.messageBus(), "", "messageBus",
                    true);
        _databaseStateModelData =
                new StateModelData(ImageRepository.IMAGES.data(), String.valueOf(_curDatabaseCount), _curDatabaseCount, I18N.CONSTANTS.database(), "", "database", true);
        _noSqlDbStateModelData =
                new StateModelData(ImageRepository.IMAGES.serviceNoSql(), String.valueOf(_curNoSqlDbCount), _curNoSqlDbCount, I18N.CONSTANTS.noSqlDb(), "", "noSqlDb", true);
        _cacheStateModelData =
            new StateModelData(ImageRepository.IMAGES.cache(), String.valueOf(_curCacheCount), _curCacheCount, I18N.CONSTANTS.cache(), "", "cache", true);
        setStore(_listStore);
        // Listeners are registered last, after every row model exists, because the handlers
        // dereference these fields.
        addWebAdminListeners();
    }

    @Override
    public String getApplicationName() {
        return _applicationName;
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        _grid.getView().setEmptyText(I18N.CONSTANTS.noDeployedServices());
    }

    @Override
    protected void addWebAdminListeners() {
        // Reassigned on every registration, so after setApplication this refers to the new
        // application's units. A null result leaves only the alert listener attached, and no unit
        // events arrive.
        _processingUnits = AdminActionsHelper.getAplicationProcessingUnits(_webAdmin, _applicationName);
        if (_processingUnits != null) {
            _processingUnits.getProcessingUnitAdded().addListener(this);
            _processingUnits.getProcessingUnitRemoved().addListener(this);
            _processingUnits.addProcessingUnitStatusChangedListener(this);
        }
        // The alert listener is attached regardless of the unit lookup; alertTriggered makes no
        // application check of its own and routes only by alert type.
        _webAdmin.getAlertManager().addAlertTriggeredEventListener(this);
    }

    @Override
    protected void removeWebAdminListeners() {
        // Guarded as in addWebAdminListeners, because the lookup may have returned null.
        if (_processingUnits != null) {
            _processingUnits.getProcessingUnitAdded().removeListener(this);
            _processingUnits.getProcessingUnitRemoved().removeListener(this);
            _processingUnits.removeProcessingUnitStatusChangedListener(this);
        }
        _webAdmin.getAlertManager().removeAlertTriggeredEventListener(this);
    }

    @Override
    public void processingUnitAdded(WebProcessingUnit processingUnit) {
        // Counts are recomputed first, so the unit's row is already present with its count when
        // the status update runs.
        updateProcessingUnitsCount();
        updateProcessingUnitStatus(processingUnit);
    }

    @Override
    public void processingUnitRemoved(WebProcessingUnit processingUnit, long adminTimestamp) {
        // Removal only recounts; a category whose count falls to zero has its row dropped by
        // updateListStore.
        updateProcessingUnitsCount();
    }

    /**
     * Recounts from scratch over the application's current units rather than adjusting by one, so
     * repeated or out-of-order add and remove events still reach the true totals. Example: units
     * of types STATEFUL, STATEFUL and UNIVERSAL with tier CACHE give statefulCount 2 and
     * cacheCount 1. If the cached stateful count was already 2, only the cache row changes: it
     * goes from absent to added with value 1.
     */
    private void updateProcessingUnitsCount() {
        WebProcessingUnits processingUnits = AdminActionsHelper.getAplicationProcessingUnits(_webAdmin, _applicationName);
        if (processingUnits == null) {
            return;
        }
        int statefulCount = 0;
        int statelessCount = 0;
        int webCount = 0;
        int mirrorCount = 0;
        int gatewayCount = 0;
        int unknownCount = 0;
        int loadBalancerCount = 0;
        int webServerCount = 0;
        int securityServerCount = 0;
        int appServerCount = 0;
        int esbServerCount = 0;
        int messageBusCount = 0;
        int databaseCount = 0;
        int noSqlDbCount = 0;
        int cacheCount = 0;

        // Units with a null type are skipped. Types other than the five named ones and UNIVERSAL
        // fall to the outer default and are not counted anywhere.
        for (WebProcessingUnit processingUnit : processingUnits) {
            WebProcessingUnitType type = processingUnit.getType();
            if (type == null) {
                continue;
            }
            switch (type) {
                case STATEFUL:
                    statefulCount++;
                    break;
                case STATELESS:
                    statelessCount++;
                    break;
                case WEB_APP:
                    webCount++;
                    break;
                case MIRROR:
                    mirrorCount++;
                    break;
                case GATEWAY:
                    gatewayCount++;
                    break;
                // UNIVERSAL units are split by tier type, and any tier not listed lands in the
                // unknown-services row.
                case UNIVERSAL:
                    WebServiceTierType tierType = processingUnit.getTierType();
                    switch (tierType) {
                        case APP_SERVER:
                            appServerCount++;
                            break;
                        case DATABASE:
                            databaseCount++;
                            break;
                        case ESB_SERVER:
                            esbServerCount++;
                            break;
                        case LOAD_BALANCER:
                            loadBalancerCount++;
                            break;
                        case MESSAGE_BUS:
                            messageBusCount++;
                            break;
                        case NOSQL_DB:
                            noSqlDbCount++;
                            break;
                        case SECURITY_SERVER:
                            securityServerCount++;
                            break;
                        case WEB_SERVER:
                            webServerCount++;
                            break;
                        case CACHE:
                            cacheCount++;
                            break;
                        default:
                            unknownCount++;
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        // Each block writes the row before caching the new count, so the cache always matches what
        // updateListStore was last given.
        if (_curStatefulCount != statefulCount) {
            updateListStore(_statefulStateModelData, statefulCount);
            _curStatefulCount = statefulCount;
        }

        if (_curStatelessCount != statelessCount) {
            updateListStore(_statelessStateModelData, statelessCount);
            _curStatelessCount = statelessCount;
        }

        if (_curWebCount != webCount) {
            updateListStore(_webStateModelData, webCount);
            _curWebCount = webCount;
        }

        if (_curMirrorCount != mirrorCount) {
            updateListStore(_mirrorStateModelData, mirrorCount);
            _curMirrorCount = mirrorCount;
        }
        if (_curGatewayCount != gatewayCount) {
            updateListStore(_gatewayStateModelData, gatewayCount);
            _curGatewayCount = gatewayCount;
        }

        if (_curUnknownCount != unknownCount) {
            updateListStore(_unknownStateModelData, unknownCount);
            _curUnknownCount = unknownCount;
        }

        if (_curAppServerCount != appServerCount) {
            updateListStore(_appServerStateModelData, appServerCount);
            _curAppServerCount = appServerCount;
        }

        if (_curWebServerCount != webServerCount) {
            updateListStore(_webServerStateModelData, webServerCount);
            _curWebServerCount = webServerCount;
        }

        if (_curEsbServerCount != esbServerCount) {
            updateListStore(_esbServerStateModelData, esbServerCount);
            _curEsbServerCount = esbServerCount;
        }

        if (_curLoadBalancerCount != loadBalancerCount) {
            updateListStore(_loadBalancerStateModelData, loadBalancerCount);
            _curLoadBalancerCount = loadBalancerCount;
        }

        if (_curDatabaseCount != databaseCount) {
            updateListStore(_databaseStateModelData, databaseCount);
            _curDatabaseCount = databaseCount;
        }

        if (_curNoSqlDbCount != noSqlDbCount) {
            updateListStore(_noSqlDbStateModelData, noSqlDbCount);
            _curNoSqlDbCount = noSqlDbCount;
        }

        if (_curMessageBusCount != messageBusCount) {
            updateListStore(_messageBusStateModelData, messageBusCount);
            _curMessageBusCount = messageBusCount;
        }

        if (_curSecurityServerCount != securityServerCount) {
            updateListStore(_securityServerStateModelData, securityServerCount);
            _curSecurityServerCount = securityServerCount;
        }

        if (_curCacheCount != cacheCount) {
            updateListStore(_cacheStateModelData, cacheCount);
            _curCacheCount = cacheCount;
        }

        // Removing and re-adding the unknown-services row moves it after any rows added above,
        // which keeps it last in the grid.
        if (_store.contains(_unknownStateModelData)) {
            _store.remove(_unknownStateModelData);
            _store.add(_unknownStateModelData);
        }
    }

    /**
     * Stores the count in the row model first, then syncs the row's membership in the store. A
     * positive count adds the row if it is absent and refreshes it if it is present; zero removes
     * it. Example: a cache count going from 1 to 3 calls update, and from 3 to 0 calls remove,
     * which hides the row.
     */
    private void updateListStore(StateModelData stateModelData, int servicesCount) {
        stateModelData.setValue(servicesCount, false);
        if (servicesCount > 0) {
            if (!_store.contains(stateModelData)) {
                _store.add(stateModelData);
            } else {
                _store.update(stateModelData);
            }
        } else {
            _store.remove(stateModelData);
        }
    }

    /**
     * Sums per-second rates over the application's current units and rewrites the stateful and web
     * notes only when a total differs from its cached value. Returns quietly when the application
     * has no unit collection.
     */
    public void updateThroughputCount() {
        WebProcessingUnits processingUnits = AdminActionsHelper.getAplicationProcessingUnits(_webAdmin, _applicationName);
        if (processingUnits == null) {
            return;
        }
        double totalStatefulThroughput = 0;
        double totalWebThroughput = 0;

        for (WebProcessingUnit processingUnit : processingUnits) {
            WebProcessingUnitType type = processingUnit.getType();
            if (type == null) {
                continue;
            }
            WebProcessingUnitInstance[] instances = processingUnit.getInstances();
            switch (type) {
                case STATEFUL:
                    // Only non-backup space instances are summed, so each replicated partition is
                    // counted once, through its primary. Example: primaries reporting 150 and 50
                    // operations per second, plus their backups, give a total of 200.
                    for (WebProcessingUnitInstance puInstance : instances) {
                        WebSpaceInstance[] spaceInstances = puInstance.getSpaceInstances();
                        for (WebSpaceInstance spaceInstance : spaceInstances) {
                            if (!spaceInstance.getSpaceMode().equals(WebSpaceMode.BACKUP)) {
                                totalStatefulThroughput += calculateTotalSpaceThroughput(spaceInstance);
                            }
                        }
                    }

                    break;
                case WEB_APP:
                    // Web throughput adds each instance's request rate, skipping instances that
                    // have no statistics or no request monitors.
                    for (WebProcessingUnitInstance puInstance : instances) {
                        WebProcessingUnitInstanceStatistics statistics = puInstance.getStatistics();
                        if (statistics != null) {
                            WebRequestsServiceMonitors webRequests = statistics.getWebRequests();
                            if (webRequests != null) {
                                // Negative readings are left out of the sum, just as
                                // calculateTotalSpaceThroughput clamps its rates to zero.
                                if (webRequests.getRequestsThroughput() >= 0) {
                                    totalWebThroughput += webRequests.getRequestsThroughput();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // The note is rebuilt from Helper.formatBigValue and the localized unit text, and the row
        // is refreshed in the store so the grid shows the new note.
        if (_curTotalStatefulThroughput != totalStatefulThroughput) {
            _curTotalStatefulThroughput = totalStatefulThroughput;
            String formattedVal = Helper.formatBigValue(_curTotalStatefulThroughput);
            _statefulStateModelData.setNote("(" + formattedVal + " " + I18N.CONSTANTS.operationsPerSecond() + ")");
            _store.update(_statefulStateModelData);
        }

        if (_curTotalWebThroughput != totalWebThroughput) {
            _curTotalWebThroughput = totalWebThroughput;
            String formattedVal = Helper.formatBigValue(_curTotalWebThroughput);
            _webStateModelData.setNote("(" + formattedVal + " " + I18N.CONSTANTS.requestsPerSecond() + ")");
            _store.update(_webStateModelData);
        }
    }

    /**
     * Adds the read, take, update and write rates of one space instance. Missing statistics count
     * as zero, and each negative rate is clamped to zero. Example: read 100, take -1, update 20
     * and write 30 give 100 + 0 + 20 + 30 = 150.
     */
    private double calculateTotalSpaceThroughput(WebSpaceInstance spaceInstance) {
        WebSpaceInstanceStatistics statistics = spaceInstance.getStatistics();
        double readPerSec = statistics == null ? 0 : statistics.getReadPerSec();
        double takePerSec = statistics == null ? 0 : statistics.getTakePerSec();
        double updatePerSec = statistics == null ? 0 : statistics.getUpdatePerSec();
        double writePerSec = statistics == null ? 0 : statistics.getWritePerSec();

        readPerSec = readPerSec < 0 ? 0 : readPerSec;
        takePerSec = takePerSec < 0 ? 0 : takePerSec;
        updatePerSec = updatePerSec < 0 ? 0 : updatePerSec;
        writePerSec = writePerSec < 0 ? 0 : writePerSec;

        return readPerSec + takePerSec + updatePerSec + writePerSec;
    }

    @Override
    public void alertTriggered(WebAlert alert) {
        String groupId = alert.getGroupId();
        WebAlertStatus alertStatus = alert.getAlertStatus();
        WebAlertSeverity alertSeverity = alert.getAlertSeverity();
        AlertType alertType = alert.getAlertType();
        AlertStateWrapper alertStatusWrapper = new AlertStateWrapper(groupId, alertType, alertStatus, alertSeverity);
        switch (alertType) {
            case MIRROR_PERSISTENCE_FAILURE:
                updateMirrorModulesStatus(alertStatusWrapper);
                break;
            // Both redo-log alert types fall through to the stateful row.
            case REPLICATION_REDO_LOG_OVERFLOW_TO_DISK:
            case REPLICATION_REDO_LOG_SIZE:
                updateStatefulModulesStatus(alertStatusWrapper);
                break;
            case REPLICATION_CHANNEL_DISCONNECTED:
                // The cast relies on alerts of this type being
                // WebReplicationChannelDisconnectedAlert instances. The target decides whether the
                // mirror row or the stateful row takes the alert.
                boolean targetMirror = ((WebReplicationChannelDisconnectedAlert) alert).isTargetMirror();
                if (targetMirror) {
                    updateMirrorModulesStatus(alertStatusWrapper);
                } else {
                    updateStatefulModulesStatus(alertStatusWrapper);
                }
                break;
            case PROVISION_FAILURE:
                // A provision failure is first resolved to a unit, because the row it belongs to
                // depends on that unit's type and tier.
                handleProvisionFailureAlert(alert);
                break;
            default:
                break;
        }
    }

    /**
     * Treats the alert's component uid as a unit name and looks it up among all units known to the
     * admin, not only this application's; when nothing matches, the alert is dropped. The entry is
     * then filed under the unit's prefixed key, the same key used by deployment status changes, so
     * whichever of the two comes later replaces the other in the map.
     */
    private void handleProvisionFailureAlert(WebAlert alert) {
        String puName = alert.getComponentUid();
        WebProcessingUnit processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(puName);
        if (processingUnit != null) {
            WebAlertStatus alertStatus = alert.getAlertStatus();
            WebAlertSeverity alertSeverity = alert.getAlertSeverity();
            updateStateModelStatus(processingUnit, alert.getAlertType(), alertStatus, alertSeverity);
        }
    }

    /**
     * Maps the unit's deployment status string to an alert status and severity, comparing
     * case-insensitively with enum names. INTACT or UNDEPLOYED give RESOLVED with INFO, SCHEDULED
     * gives SUPPRESSED with INFO, and any other string gives RAISED with SEVERE. The result is
     * always filed as a provision-failure entry.
     */
    private void updateProcessingUnitStatus(WebProcessingUnit processingUnit) {
        String status = processingUnit.getStatus();
        boolean isOkStatus = (status.equalsIgnoreCase(DeploymentStatus.INTACT.name())) || (status.equalsIgnoreCase(DeploymentStatus.UNDEPLOYED.name()));
        WebAlertStatus alertStatus = null;
        WebAlertSeverity alertSeverity = null;
        if (isOkStatus) {
            alertStatus = WebAlertStatus.RESOLVED;
            alertSeverity = WebAlertSeverity.INFO;
        } else if (status.equalsIgnoreCase(DeploymentStatus.SCHEDULED.name())) {
            alertStatus = WebAlertStatus.SUPPRESSED;
            alertSeverity = WebAlertSeverity.INFO;
        } else {
            alertStatus = WebAlertStatus.RAISED;
            alertSeverity = WebAlertSeverity.SEVERE;
        }
        updateStateModelStatus(processingUnit, AlertType.PROVISION_FAILURE, alertStatus, alertSeverity);
    }

    /**
     * Files a status entry for one unit under PU_STATUS_PREFIX plus its name, in the alert map of
     * the unit's category, then recomputes that row's status. Because the key is fixed per unit, a
     * unit that recovers overwrites its own RAISED entry with RESOLVED instead of adding a second
     * entry. Units whose type matches none of the cases are not recorded.
     */
    private void updateStateModelStatus(WebProcessingUnit processingUnit, AlertType alertType, WebAlertStatus alertStatus,
            WebAlertSeverity alertSeverity) {
        WebProcessingUnitType type = processingUnit.getType();
        String puName = processingUnit.getName();
        String groupId = PU_STATUS_PREFIX + puName;
        AlertStateWrapper alertStateWrapper = new AlertStateWrapper(groupId, alertType, alertStatus, alertSeverity);
        switch (type) {
            case STATEFUL:
                _statefulAlertsMap.put(groupId, alertStateWrapper);
                updateStatefulModulesStatus(alertStateWrapper);
                break;
            case STATELESS:
                _statelessAlertsMap.put(groupId, alertStateWrapper);
                updateStateModelStatus(alertStateWrapper, _statelessAlertsMap, _statelessStateModelData);
                break;
            case WEB_APP:
                _webAlertsMap.put(groupId, alertStateWrapper);
                updateStateModelStatus(alertStateWrapper, _webAlertsMap, _webStateModelData);
                break;
            case MIRROR:
                _mirrorAlertsMap.put(groupId, alertStateWrapper);
                updateMirrorModulesStatus(alertStateWrapper);
                break;
            case GATEWAY:
                _gatewayAlertsMap.put(groupId, alertStateWrapper);
                updateGatewayModulesStatus(alertStateWrapper);
                break;
            case UNIVERSAL:
                // The tier dispatch mirrors updateProcessingUnitsCount, so an entry always lands
                // in the map of the same row that counts the unit.
                WebServiceTierType tierType = processingUnit.getTierType();
                switch (tierType) {
                    case APP_SERVER:
                        _appServerAlertsMap.put(groupId, alertStateWrapper);
                        updateStateModelStatus(alertStateWrapper, _appServerAlertsMap, _appServerStateModelData);
                        break;
                    case DATABASE:
                        _databaseAlertsMap.put(groupId, alertStateWrapper);
                        updateStateModelStatus(alertStateWrapper, _databaseAlertsMap, _databaseStateModelData);
                        break;
                    case ESB_SERVER:
                        _esbServerAlertsMap.put(groupId, alertStateWrapper);
                        updateStateModelStatus(alertStateWrapper, _esbServerAlertsMap, _esbServerStateModelData);
                        break;
                    case LOAD_BALANCER:
                        _loadBalancerAlertsMap.put(groupId, alertStateWrapper);
                        updateStateModelStatus(alertStateWrapper, _loadBalancerAlertsMap, _loadBalancerStateModelData);
                        break;
                    case MESSAGE_BUS:
                        _messageBusAlertsMap.put(groupId, alertStateWrapper);
                        updateStateModelStatus(alertStateWrapper, _messageBusAlertsMap, _messageBusStateModelData);
                        break;
                    case NOSQL_DB:
                        _noSqlDbAlertsMap.put(groupId, alertStateWrapper);
                        updateStateModelStatus(alertStateWrapper, _noSqlDbAlertsMap, _noSqlDbStateModelData);
                        break;
                    case SECURITY_SERVER:
                        _securityServerAlertsMap.put(groupId, alertStateWrapper);
                        updateStateModelStatus(alertStateWrapper, _securityServerAlertsMap, _securityServerStateModelData);
                        break;
                    case WEB_SERVER:
                        _webServerAlertsMap.put(groupId, alertStateWrapper);
                        updateStateModelStatus(alertStateWrapper, _webServerAlertsMap, _webServerStateModelData);
                        break;
                    case CACHE:
                        _cacheAlertsMap.put(groupId, alertStateWrapper);
                        updateStateModelStatus(alertStateWrapper, _cacheAlertsMap, _cacheStateModelData);
                        break;
                    default:
                        _unknownAlertsMap.put(groupId, alertStateWrapper);
                        updateStateModelStatus(alertStateWrapper, _unknownAlertsMap, _unknownStateModelData);
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shared by alertTriggered and the unit-status path, both of which feed the mirror row.
     */
    private void updateMirrorModulesStatus(AlertStateWrapper alertWrapper) {
        updateStateModelStatus(alertWrapper, _mirrorAlertsMap, _mirrorStateModelData);
    }

    private void updateGatewayModulesStatus(AlertStateWrapper alertWrapper) {
        updateStateModelStatus(alertWrapper, _gatewayAlertsMap, _gatewayStateModelData);
    }

    /**
     * Shared by alertTriggered, for redo-log and channel alerts, and by the unit-status path for
     * stateful units.
     */
    private void updateStatefulModulesStatus(AlertStateWrapper alertWrapper) {
        updateStateModelStatus(alertWrapper, _statefulAlertsMap, _statefulStateModelData);
    }

    /**
     * Merges the new wrapper into the category map through Helper, then hands every wrapper in
     * that map to Helper.updateModelDataStatus along with the row and the store. The row's status
     * therefore comes from the whole set of entries, not only the latest one.
     */
    private void updateStateModelStatus(AlertStateWrapper alertWrapper, Map<String, AlertStateWrapper> alertsMap,
            StateModelData stateModelData) {
        Helper.updateModelDataWrapperMapWithAlert(alertsMap, alertWrapper);
        Collection<AlertStateWrapper> values = alertsMap.values();
        Helper.updateModelDataStatus(values, stateModelData, _store);
    }

    @Override
    public void setApplication(String applicationName) {
        // The order matters. Listeners are detached while _processingUnits still refers to the old
        // application; rows and caches are cleared next; only then is the new name used to look up
        // units and register again.
        removeWebAdminListeners();
        _applicationName = applicationName;
        reset();
        addWebAdminListeners();
    }

    @Override
    protected void reset() {
        _webStateModelData.reset();
        _statefulStateModelData.reset();
        _statelessStateModelData.reset();
        _mirrorStateModelData.reset();
        _gatewayStateModelData.reset();
        _unknownStateModelData.reset();
        _loadBalancerStateModelData.reset();
        _webServerStateModelData.reset();
        _securityServerStateModelData.reset();
        _appServerStateModelData.reset();
        _esbServerStateModelData.reset();
        _messageBusStateModelData.reset();
        _databaseStateModelData.reset();
        _noSqlDbStateModelData.reset();
        _cacheStateModelData.reset();

        if (_listStore.contains(_webStateModelData)) {
            _listStore.remove(_webStateModelData);
        }
        if (_listStore.contains(_statefulStateModelData)) {
            _listStore.remove(_statefulStateModelData);
        }
        if (_listStore.contains(_statelessStateModelData)) {
            _listStore.remove(_statelessStateModelData);
        }
        if (_listStore.contains(_mirrorStateModelData)) {
            _listStore.remove(_mirrorStateModelData);
        }
        if (_listStore.contains(_gatewayStateModelData)) {
            _listStore.remove(_gatewayStateModelData);
        }
        if (_listStore.contains(_unknownStateModelData)) {
            _listStore.remove(_unknownStateModelData);
        }
        if (_listStore.contains(_loadBalancerStateModelData)) {
            _listStore.remove(_loadBalancerStateModelData);
        }
        if (_listStore.contains(_webServerStateModelData)) {
            _listStore.remove(_webServerStateModelData);
        }
        if (_listStore.contains(_securityServerStateModelData)) {
            _listStore.remove(_securityServerStateModelData);
        }
        if (_listStore.contains(_appServerStateModelData)) {
            _listStore.remove(_appServerStateModelData);
        }
        if (_listStore.contains(_esbServerStateModelData)) {
            _listStore.remove(_esbServerStateModelData);
        }
        if (_listStore.contains(_messageBusStateModelData)) {
            _listStore.remove(_messageBusStateModelData);
        }
        if (_listStore.contains(_databaseStateModelData)) {
            _listStore.remove(_databaseStateModelData);
        }
        if (_listStore.contains(_noSqlDbStateModelData)) {
            _listStore.remove(_noSqlDbStateModelData);
        }
        if (_listStore.contains(_cacheStateModelData)) {
            _listStore.remove(_cacheStateModelData);
        }

        _curWebCount = 0;
        _curStatelessCount = 0;
        _curStatefulCount = 0;
        _curMirrorCount = 0;
        _curGatewayCount = 0;
        _curUnknownCount = 0;
        _curLoadBalancerCount = 0;
        _curWebServerCount = 0;
        _curSecurityServerCount = 0;
        _curAppServerCount = 0;
        _curEsbServerCount = 0;
        _curMessageBusCount = 0;
        _curDatabaseCount = 0;
        _curNoSqlDbCount = 0;
        _curCacheCount = 0;
        _curTotalStatefulThroughput = 0;
        _curTotalWebThroughput = 0;
    }

    @Override
    public void processingUnitStatusChanged(String puName, String prevStatus, String newStatus) {
        if (newStatus.equalsIgnoreCase(DeploymentStatus.INTACT.name()) || newStatus.equalsIgnoreCase(DeploymentStatus.SCHEDULED.name())) {
            WebProcessingUnit processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(puName);
            if (processingUnit != null) {
                updateProcessingUnitStatus(processingUnit);
            }
        }
    }
}
