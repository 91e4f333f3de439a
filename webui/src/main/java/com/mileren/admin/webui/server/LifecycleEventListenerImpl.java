/*
 * Turns events from a grid Admin into ServerEvent objects for one web UI client, each carrying a
 * map of string parameters, and queues them until the client polls. Every listener callback builds
 * its map, often through AdminEventsHandler, and appends the event through
 * addCommonAndLifecycleEvent or addStatisticsEvent; both call validateEventsListSize first, which
 * empties a queue that has grown past the limit. clearAndGetEventsList drains the queue together
 * with the events of the new-only listener. A space is held in a SpaceContainer, with its
 * instances, until its processing unit has been reported, so SPACE_ADDED and SPACE_INST_ADDED
 * arrive after PU_ADDED. Per-uid first-seen maps decide whether a statistics event carries
 * previous statistics, and dump progress is kept in a second list that
 * clearAndGetProgressDetailsInfo drains.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.utils.ProgressDetailsInfo;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.client.admin.utils.ServerEventType;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.DeploymentProgressStatus;
import com.mileren.admin.webui.shared.SystemProperties;
import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.grid.gsm.GSM;
import com.mileren.logger.GSLogConfigLoader;
import com.mileren.security.Authentication;
import com.mileren.security.authorities.GrantedAuthorities;
import com.mileren.security.authorities.MonitorAuthority;
import com.mileren.security.directory.CredentialsProvider;
import com.mileren.security.service.SecurityContext;
import com.mileren.server.space.suspend.SuspendType;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;

import org.openspaces.admin.Admin;
import org.openspaces.admin.GridComponent;
import org.openspaces.admin.alert.Alert;
import org.openspaces.admin.alert.events.AlertTriggeredEventListener;
import org.openspaces.admin.application.Application;
import org.openspaces.admin.application.events.ApplicationLifecycleEventListener;
import org.openspaces.admin.dump.DumpDownloadListener;
import org.openspaces.admin.dump.DumpGeneratedListener;
import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.dump.DumpResult;
import org.openspaces.admin.esm.ElasticServiceManager;
import org.openspaces.admin.esm.events.ElasticServiceManagerLifecycleEventListener;
import org.openspaces.admin.gateway.Gateway;
import org.openspaces.admin.gateway.GatewayDelegator;
import org.openspaces.admin.gateway.GatewayProcessingUnit;
import org.openspaces.admin.gateway.GatewaySink;
import org.openspaces.admin.gateway.events.GatewayLifecycleEventListener;
import org.openspaces.admin.gateway.events.GatewayProcessingUnitLifecycleEventListener;
import org.openspaces.admin.gsa.GridServiceAgent;
import org.openspaces.admin.gsa.events.ElasticGridServiceAgentProvisioningFailureEvent;
import org.openspaces.admin.gsa.events.ElasticGridServiceAgentProvisioningFailureEventListener;
import org.openspaces.admin.gsa.events.ElasticGridServiceAgentProvisioningProgressChangedEvent;
import org.openspaces.admin.gsa.events.ElasticGridServiceAgentProvisioningProgressChangedEventListener;
import org.openspaces.admin.gsa.events.GridServiceAgentLifecycleEventListener;
import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.gsc.events.ElasticGridServiceContainerProvisioningFailureEvent;
import org.openspaces.admin.gsc.events.ElasticGridServiceContainerProvisioningFailureEventListener;
import org.openspaces.admin.gsc.events.ElasticGridServiceContainerProvisioningProgressChangedEvent;
import org.openspaces.admin.gsc.events.ElasticGridServiceContainerProvisioningProgressChangedEventListener;
import org.openspaces.admin.gsc.events.GridServiceContainerLifecycleEventListener;
import org.openspaces.admin.gsm.GridServiceManager;
import org.openspaces.admin.gsm.events.GridServiceManagerLifecycleEventListener;
import org.openspaces.admin.internal.admin.InternalAdmin;
import org.openspaces.admin.internal.gsm.InternalGridServiceManager;
import org.openspaces.admin.internal.support.AlertsListenersRegistrationDelayAware;
import org.openspaces.admin.internal.support.StatisticsListenersRegistrationDelayAware;
import org.openspaces.admin.lus.LookupService;
import org.openspaces.admin.lus.events.LookupServiceLifecycleEventListener;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.machine.events.ElasticMachineProvisioningFailureEvent;
import org.openspaces.admin.machine.events.ElasticMachineProvisioningFailureEventListener;
import org.openspaces.admin.machine.events.ElasticMachineProvisioningProgressChangedEvent;
import org.openspaces.admin.machine.events.ElasticMachineProvisioningProgressChangedEventListener;
import org.openspaces.admin.machine.events.MachineLifecycleEventListener;
import org.openspaces.admin.os.OperatingSystem;
import org.openspaces.admin.os.OperatingSystemStatistics;
import org.openspaces.admin.os.events.OperatingSystemStatisticsChangedEvent;
import org.openspaces.admin.os.events.OperatingSystemStatisticsChangedEventListener;
import org.openspaces.admin.pu.DeploymentStatus;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.ProcessingUnitInstanceStatistics;
import org.openspaces.admin.pu.ProcessingUnitType;
import org.openspaces.admin.pu.ProcessingUnits;
import org.openspaces.admin.pu.elastic.events.ElasticAutoScalingFailureEvent;
import org.openspaces.admin.pu.elastic.events.ElasticAutoScalingFailureEventListener;
import org.openspaces.admin.pu.elastic.events.ElasticAutoScalingProgressChangedEvent;
import org.openspaces.admin.pu.elastic.events.ElasticAutoScalingProgressChangedEventListener;
import org.openspaces.admin.pu.elastic.events.ElasticProcessingUnitDecisionEvent;
import org.openspaces.admin.pu.elastic.events.ElasticProcessingUnitEvent;
import org.openspaces.admin.pu.elastic.events.ElasticProcessingUnitFailureEvent;
import org.openspaces.admin.pu.events.BackupGridServiceManagerChangedEvent;
import org.openspaces.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceLifecycleEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionStatusChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionStatusChangedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceStatisticsChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceStatisticsChangedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitLifecycleEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitSpaceCorrelatedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitSpaceCorrelatedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitStatusChangedEvent;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.events.SpaceInstanceLifecycleEventListener;
import org.openspaces.admin.space.events.SpaceLifecycleEventListener;
import org.openspaces.admin.space.events.SpaceModeChangedEvent;
import org.openspaces.admin.space.events.SpaceModeChangedEventListener;
import org.openspaces.admin.space.events.SpaceSuspendTypeChangedEvent;
import org.openspaces.admin.space.events.SpaceSuspendTypeChangedEventListener;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.admin.vm.VirtualMachineStatistics;
import org.openspaces.admin.vm.events.VirtualMachineLifecycleEventListener;
import org.openspaces.admin.vm.events.VirtualMachineStatisticsChangedEvent;
import org.openspaces.admin.vm.events.VirtualMachineStatisticsChangedEventListener;
import org.openspaces.admin.zone.Zone;
import org.openspaces.admin.zone.events.ZoneLifecycleEventListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One object implements every listener interface, so a single instance per client can receive
 * machine, service, processing unit, space, VM, zone, alert, dump, elastic and gateway callbacks.
 * It also reports registration delays through the two delay-aware interfaces. Most callbacks are
 * synchronized on this instance, so they change the queue and the maps one at a time.
 */
public class LifecycleEventListenerImpl implements MachineLifecycleEventListener, GridServiceAgentLifecycleEventListener, GridServiceManagerLifecycleEventListener,
                                                   GridServiceContainerLifecycleEventListener, ElasticServiceManagerLifecycleEventListener, LookupServiceLifecycleEventListener,
                                                   ProcessingUnitLifecycleEventListener, ProcessingUnitSpaceCorrelatedEventListener,
                                                   ProcessingUnitInstanceLifecycleEventListener, ProcessingUnitInstanceStatisticsChangedEventListener,
                                                   ApplicationLifecycleEventListener, SpaceInstanceLifecycleEventListener, SpaceModeChangedEventListener, SpaceSuspendTypeChangedEventListener, SpaceLifecycleEventListener, VirtualMachineLifecycleEventListener,
                                                   VirtualMachineStatisticsChangedEventListener, OperatingSystemStatisticsChangedEventListener, ZoneLifecycleEventListener, DumpGeneratedListener,
                                                   DumpDownloadListener, AlertTriggeredEventListener, ProcessingUnitInstanceProvisionStatusChangedEventListener, AlertsListenersRegistrationDelayAware, StatisticsListenersRegistrationDelayAware,
                                                   ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener, ElasticAutoScalingProgressChangedEventListener, ElasticAutoScalingFailureEventListener,
                                                   ElasticGridServiceAgentProvisioningProgressChangedEventListener, ElasticGridServiceAgentProvisioningFailureEventListener, ElasticGridServiceContainerProvisioningProgressChangedEventListener,
                                                   ElasticGridServiceContainerProvisioningFailureEventListener,
                                                   ElasticMachineProvisioningProgressChangedEventListener, ElasticMachineProvisioningFailureEventListener,
                                                   GatewayProcessingUnitLifecycleEventListener, GatewayLifecycleEventListener, SystemProperties, Constants {

    // Pending events for this client, in arrival order. It is appended only through
    // addCommonAndLifecycleEvent and addStatisticsEvent and is emptied by clearAndGetEventsList or
    // by validateEventsListSize.
    private final LinkedList<ServerEvent> _eventsList = new LinkedList<>();
    // Copied from the login details once, in the constructor, and used in log lines to tell
    // clients apart.
    private final long _clientId;
    private final LoginDetails _loginDetails;
    private final Admin admin;
    private final ServletContext _servletContext;
    // Queue limit checked before each append. The queue is cleared only when its size is strictly
    // greater than this value, so it can briefly hold this value plus one entry.
    private final int _maxEventsSize;
    // Volatile so that accessed() and lastAccessedTime(), which take no lock, see the latest value
    // across threads.
    private volatile long lastAccessTime;
    // Dump progress records, kept apart from _eventsList. They are added by addProgressDetails and
    // drained by clearAndGetProgressDetailsInfo.
    private final LinkedList<ProgressDetailsInfo> _progressDetailsInfoList = new LinkedList<>();
    // Running sum of the bytes reported by onDownload. onGenerated resets it to 0, so each
    // download's fraction starts again from zero.
    private long _curDownloadedBytes;
    // Denominator of the download fraction in onDownload. It is set through setFileSize and is 0
    // until then.
    private long _fileSize;
    // Becomes true on the first clearAndGetEventsList call. Nothing in this class sets it back to
    // false.
    private boolean _isEventsListReturnedBefore = false;
    // Holds its own event list. clearAndGetEventsList merges that list into the returned result,
    // and validateEventsListSize applies the same size limit to it.
    private final NewOnlyObjectsAdminListenerImpl _newOnlyObjectsAdminListener;
    // Keyed by processing unit name, so a second listener for the same name replaces the first.
    // Entries are removed in processingUnitRemoved and removeProcessingUnitInstanceAddedListener.
    private final Map<String, ProcessingUnitInstanceAddedEventListener> _puInstanceAddedListenersMap = new HashMap<>();
    // Deployment progress keyed by processing unit name. It is filled by
    // addDeploymentProgressStatus and cleared when the unit is removed or its instance-added
    // listener is removed.
    private final Map<String, DeploymentProgressStatus> _deploymentProgressStatusMap = new HashMap<>();
    // Spaces whose processing unit has not been reported to this client yet, keyed by space uid.
    // Each container also buffers the space instances that arrive while the space is held back.
    private final Map<String, SpaceContainer> _spacesNotAssociatedToPU = new HashMap<>();
    // Processing units already reported through processingUnitAdded, keyed by name. spaceAdded
    // checks it to decide whether a space can be reported at once or must be held.
    private final Map<String, ProcessingUnit> _receivedProcessingUnits = new HashMap<>();
    // This map and the four below it are first-seen markers keyed by uid. A present key means a
    // first statistics event was already queued for that component, so later events pass
    // getPrevious() instead of null. The entry is removed when the component goes away, so a
    // returning uid starts again without previous statistics.
    private final Map<String, Boolean> _vmInitialStatisticsMap = new HashMap<>();
    private final Map<String, Boolean> _spaceInstancesInitialStatisticsMap = new HashMap<>();
    private final Map<String, Boolean> _spaceInitialStatisticsMap = new HashMap<>();
    private final Map<String, Boolean> _puiInitialStatisticsMap = new HashMap<>();
    private final Map<String, Boolean> _operationSystemInitialStatisticsMap = new HashMap<>();
    // Stays false until initMonitoringPrivileges runs on the first added GSM. It also stays false
    // if that check throws RemoteException, because the initialized flag is set either way.
    private boolean _hasMonitoringPrivileges = false;
    private boolean _isMonitoringPrivilegesInitialized = false;
    private static final Logger _loggerAdminService;
    private static final Logger _loggerLifecycle;
    private static final Logger _loggerCommon;
    private static final Logger _loggerStaticticsProcessingUnitInstance;
    private static final Logger _loggerStaticticsVm;
    private static final Logger _loggerStaticticsOs;
    private static final Logger _loggerSpaceModeChanged;
    private static final Logger _loggerAlerts;
    private static final Logger _loggerPuEvents;
    private static final Logger _loggerPuiStatusEvents;
    private static final Logger _loggerElasticEvents;
    // Both delays are read once, in the static block, and are shared by every instance.
    private static final long STATISTICS_LISTENERS_REGISTRATION_DELAY;
    private static final long ALERTS_LISTENER_REGISTRATION_DELAY;


    static {
        // Runs before any logger below is obtained, so the webui logging configuration is loaded
        // before these loggers are created.
        GSLogConfigLoader.getLoader("webui");
        _loggerLifecycle = LoggerFactory.getLogger("com.mileren.webui.lifecycle");
        _loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");
        _loggerSpaceModeChanged = LoggerFactory.getLogger("com.mileren.webui.spacemode");
        _loggerStaticticsOs = LoggerFactory.getLogger("com.mileren.webui.statistics.os");
        _loggerStaticticsProcessingUnitInstance = LoggerFactory.getLogger("com.mileren.webui.statistics.puinstance");
        _loggerStaticticsVm = LoggerFactory.getLogger("com.mileren.webui.statistics.vm");
        _loggerAlerts = LoggerFactory.getLogger("com.mileren.webui.alerts");
        _loggerPuEvents = LoggerFactory.getLogger("com.mileren.webui.pu.events");
        _loggerPuiStatusEvents = LoggerFactory.getLogger("com.mileren.webui.pui.status.events");
        _loggerElasticEvents = LoggerFactory.getLogger("com.mileren.webui.elastic.events");
        _loggerAdminService = LoggerFactory.getLogger("com.mileren.webui.admin");

        // When a property is unset, the defaults are 4000 for statistics and 2000 for alerts. A
        // value that is not a long makes Long.parseLong throw NumberFormatException during class
        // initialization.
        String statsRegistrationDelay = System.getProperty("com.gs.web-ui.stats-delay", String.valueOf(4000L));
        String alertsRegistrationDelay = System.getProperty("com.gs.web-ui.alerts-delay", String.valueOf(2000L));

        STATISTICS_LISTENERS_REGISTRATION_DELAY = Long.parseLong(statsRegistrationDelay);
        ALERTS_LISTENER_REGISTRATION_DELAY = Long.parseLong(alertsRegistrationDelay);
    }

    // Binds one client's login, the shared Admin and the servlet context. maxEventsSize is the
    // queue limit, and lastAccess seeds the access time.
    public LifecycleEventListenerImpl(LoginDetails loginDetails, Admin admin, ServletContext servletContext, long lastAccess, int maxEventsSize) {
        this._loginDetails = loginDetails;
        this._clientId = loginDetails.getClientId();
        this._maxEventsSize = maxEventsSize;
        this.admin = admin;
        this._servletContext = servletContext;
        this._newOnlyObjectsAdminListener = new NewOnlyObjectsAdminListenerImpl();
        // A lastAccess of 0 or less means the caller has no earlier time, so the current clock is
        // used instead. For example, passing 0 stores System.currentTimeMillis().
        this.lastAccessTime = (lastAccess > 0) ? lastAccess : System.currentTimeMillis();
    }

    public long getClientId() {
        return _clientId;
    }

    public LoginDetails getLoginDetails() {
        return _loginDetails;
    }

    public NewOnlyObjectsAdminListenerImpl getNewOnlyObjectsAdminListener() {
        return _newOnlyObjectsAdminListener;
    }

    public Admin getAdmin() {
        return admin;
    }

    // Stamps the current time and returns that same value, so the caller does not need a second
    // read.
    public long accessed() {
        this.lastAccessTime = System.currentTimeMillis();
        return lastAccessTime;
    }

    public long lastAccessedTime() {
        return lastAccessTime;
    }

    @Override
    public synchronized void machineAdded(Machine machine) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("> machine added:" + machine.getHostName() + ", machine uid:" + machine.getUid() + ", machine addres:" + machine.getHostAddress() + ", client id:" + _clientId);
        }

        HashMap<String, String> parametersMap = AdminEventsHandler.createMachineParametersMap(machine, false);
        ServerEvent event = new ServerEvent(ServerEventType.MACHINE_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void machineRemoved(Machine machine) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("> machine removed:" + machine.getHostName() + ", machine uid:" + machine.getUid() + ", machine addres:" + machine.getHostAddress() + ", client id:" + _clientId);
        }

        OperatingSystem operatingSystem = machine.getOperatingSystem();
        // Forgets the OS first-seen marker, so if the machine comes back, its next OS statistics
        // event again carries no previous statistics.
        _operationSystemInitialStatisticsMap.remove(operatingSystem.getUid());

        HashMap<String, String> parametersMap = AdminEventsHandler.createMachineParametersMap(machine, true);
        ServerEvent event = new ServerEvent(ServerEventType.MACHINE_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void gridServiceAgentAdded(GridServiceAgent gsa) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("> gsa added", gsa));
        }

        HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(gsa, false);
        ServerEvent event = new ServerEvent(ServerEventType.GSA_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void gridServiceAgentRemoved(GridServiceAgent gsa) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("> gsa removed", gsa));
        }

        HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(gsa, true);
        ServerEvent event = new ServerEvent(ServerEventType.GSA_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void gridServiceManagerAdded(GridServiceManager gsm) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("> gsm added", gsm));
        }

        // The manager array is used only for the debug count below.
        GridServiceManager[] curManagers = getAdmin().getGridServiceManagers().getManagers();
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(">>> current gsm count=" + curManagers.length);
        }
        // Only the first GSM added runs the privilege check. Later calls return at once because
        // the initialized flag is already set.
        initMonitoringPrivileges(gsm);
        HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(gsm, false);
        // Adds the manager configuration entries to the same map. On a shared key, putAll
        // overwrites the grid component value.
        parametersMap.putAll(AdminEventsHandler.createManagerConfigParametersMap((InternalGridServiceManager)gsm));
        ServerEvent event = new ServerEvent(ServerEventType.GSM_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    // On a secured GSM, logs in with the Admin's credentials provider and grants monitoring only
    // if both MONITOR_JVM and MONITOR_PU are granted. An unsecured GSM grants it outright. It runs
    // under the lock of the synchronized gridServiceManagerAdded.
    private void initMonitoringPrivileges(GridServiceManager gsm) {
        if (!_isMonitoringPrivilegesInitialized) {
            GSM gsmObj = ((InternalGridServiceManager) gsm).getGSM();
            try {
                if (gsmObj.isServiceSecured()) {
                    CredentialsProvider credentialsProvider = ((InternalAdmin) gsm.getAdmin()).getCredentialsProvider();
                    SecurityContext securityContext = gsmObj.login(credentialsProvider);
                    Authentication authentication = securityContext.getAuthentication();
                    GrantedAuthorities grantedAuthorities = authentication.getGrantedAuthorities();
                    // Both privileges are required. For example, a user holding MONITOR_PU without
                    // MONITOR_JVM gets false.
                    _hasMonitoringPrivileges = grantedAuthorities.isGranted(MonitorAuthority.MonitorPrivilege.MONITOR_JVM) &&
                            grantedAuthorities.isGranted(MonitorAuthority.MonitorPrivilege.MONITOR_PU);
                }else {
                    _hasMonitoringPrivileges = true;
                }
            } catch (RemoteException e) {
                if (_loggerLifecycle.isErrorEnabled()) {
                    _loggerLifecycle.error(e.toString(), e);
                }
            }
            // Set outside the try block, so a failed login is not retried on a later GSM, and the
            // privileges stay at their last value.
            _isMonitoringPrivilegesInitialized = true;
        }
    }

    @Override
    public synchronized void gridServiceManagerRemoved(GridServiceManager gsm) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("> gsm removed", gsm));
        }

        HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(gsm, true);
        ServerEvent event = new ServerEvent(ServerEventType.GSM_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void gridServiceContainerAdded(GridServiceContainer gsc) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("> gsc added", gsc));
        }
        HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(gsc, false);
        ServerEvent event = new ServerEvent(ServerEventType.GSC_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void gridServiceContainerRemoved(GridServiceContainer gsc) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("> gsc removed", gsc));
        }
        HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(gsc, true);
        ServerEvent event = new ServerEvent(ServerEventType.GSC_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void lookupServiceAdded(LookupService lus) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("> lus added", lus));
        }
        HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(lus, false);
        ServerEvent event = new ServerEvent(ServerEventType.LUS_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void lookupServiceRemoved(LookupService lus) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("> lus removed", lus));
        }
        HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(lus, true);
        ServerEvent event = new ServerEvent(ServerEventType.LUS_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void elasticServiceManagerAdded(ElasticServiceManager esm) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("> esm added", esm));
        }
        HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(esm, false);
        ServerEvent event = new ServerEvent(ServerEventType.ESM_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void elasticServiceManagerRemoved(ElasticServiceManager esm) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("> esm removed", esm));
        }
        HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(esm, true);
        ServerEvent event = new ServerEvent(ServerEventType.ESM_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void applicationAdded(Application application) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("-application added, , application name" + application.getName() + ", client id=" + _clientId);
        }
        HashMap<String, String> parametersMap = AdminEventsHandler.createApplicationParametersMap(application);
        ServerEvent event = new ServerEvent(ServerEventType.APPLICATION_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void applicationRemoved(Application application) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("-application removed, , application name" + application.getName() + ", client id=" + _clientId);
        }
        HashMap<String, String> parametersMap = AdminEventsHandler.createApplicationParametersMap(application);
        ServerEvent event = new ServerEvent(ServerEventType.APPLICATION_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void processingUnitAdded(ProcessingUnit pu) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("-processingUnit added- , pu name:" + pu.getName() + ", pu type:" + pu.getType() + ", space:" + pu.getSpace() + ", client id=" + _clientId);
        }
        // Recorded before the space handling below, so a spaceAdded call that arrives later finds
        // this name and reports the space at once.
        _receivedProcessingUnits.put(pu.getName(), pu);

        HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitParametersMap(pu, false);
        ServerEvent event = new ServerEvent(ServerEventType.PU_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);

        /** Handles associated space and its space instances */
        handleAssociatedSpaceAndSpaceInstancesAddition(pu);

        // A stateful unit whose space is not known yet subscribes to space-correlated events.
        // processingUnitSpaceCorrelated then releases the held space once the correlation arrives.
        if (pu.getType() == ProcessingUnitType.STATEFUL && pu.getSpace() == null) {
            pu.getSpaceCorrelated().add(this);
        }
    }

    // If the unit has a space, takes that space's container out of the held map and stops
    // listening for correlation. If a container was held, queues SPACE_ADDED and then
    // SPACE_INST_ADDED for each buffered instance. With no container, for example when the space
    // was already reported, nothing is queued.
    private void handleAssociatedSpaceAndSpaceInstancesAddition(ProcessingUnit pu) {
        Space space = pu.getSpace();
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("--Within handleAssociatedSpaceAndSpaceInstancesAddition, pu=" + pu.getName() + ", space=" + space);
        }
        if (space != null) {
            String spaceUid = space.getUid();
            SpaceContainer spaceContainer = _spacesNotAssociatedToPU.remove(spaceUid);
            pu.getSpaceCorrelated().remove(this);
            if (_loggerLifecycle.isDebugEnabled()) {
                _loggerLifecycle.debug("--Within handleAssociatedSpaceAndSpaceInstancesAddition, pu=" + pu.getName() + ", spaceContainer=" + spaceContainer);
            }
            if (spaceContainer != null) {
                handleSpaceAddedEvent(space, pu);

                /** handle space instances addition */
                Iterator<SpaceInstance> spaceInstancesIterator = spaceContainer.getSpaceInstances();
                while (spaceInstancesIterator.hasNext()) {
                    SpaceInstance spaceInstance = spaceInstancesIterator.next();
                    handleSpaceInstanceAdded(spaceInstance);
                }
            }
        }
    }

    @Override
    public synchronized void processingUnitRemoved(ProcessingUnit pu) {
        String puName = pu.getName();
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("-processingUnit removed- , pu name:" + pu.getName() + ", client id=" + _clientId);
        }
        HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitParametersMap(pu, true);
        ServerEvent event = new ServerEvent(ServerEventType.PU_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);

        _receivedProcessingUnits.remove(puName);
        _puInstanceAddedListenersMap.remove(puName);
        _deploymentProgressStatusMap.remove(puName);
    }

    @Override
    public synchronized void processingUnitStatusChanged(ProcessingUnitStatusChangedEvent statusChangedEvent) {
        HashMap<String, String> parametersMap = new HashMap<>(3);
        ProcessingUnit processingUnit = statusChangedEvent.getProcessingUnit();
        String puName = processingUnit.getName();
        DeploymentStatus newStatus = statusChangedEvent.getNewStatus();
        DeploymentStatus previousStatus = statusChangedEvent.getPreviousStatus();
        if (_loggerPuEvents.isDebugEnabled()) {
            _loggerPuEvents.debug("-processingUnitStatusChanged-, , pu name:" + puName + ", newStatus:" + newStatus + ", previousStatus:" + previousStatus + "client id=" + _clientId);
        }
        String newStatusStr = newStatus.name();

        parametersMap.put("name", puName);
        parametersMap.put("new_status", newStatusStr);
        if (previousStatus != null) {
            String prevStatusStr = previousStatus.name();
            parametersMap.put("prev_status", prevStatusStr);
        }
        ServerEvent event = new ServerEvent(ServerEventType.PU_STATUS_CHANGED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void processingUnitManagingGridServiceManagerChanged(ManagingGridServiceManagerChangedEvent gsmChangedEvent) {
        HashMap<String, String> parametersMap = new HashMap<>(3);
        ProcessingUnit processingUnit = gsmChangedEvent.getProcessingUnit();
        String puName = processingUnit.getName();
        GridServiceManager newGridServiceManager = gsmChangedEvent.getNewGridServiceManager();
        GridServiceManager previousGridServiceManager = gsmChangedEvent.getPreviousGridServiceManager();
        if (_loggerPuEvents.isDebugEnabled()) {
            _loggerPuEvents.debug("-processingUnitManagingGridServiceManagerChanged-, , puName:" + puName + ", new GSM:" + newGridServiceManager + ", previous GSM:" + previousGridServiceManager +
                                  ", new GSM uid:" + (newGridServiceManager == null ? "[n/a]" : newGridServiceManager.getUid()) +
                                  ", previous GSM uid:" + (previousGridServiceManager == null ? "[n/a]" : previousGridServiceManager.getUid()) +
                                  "client id=" + _clientId);
        }
        parametersMap.put("name", puName);

        if (newGridServiceManager != null) {
            parametersMap.put("new_gsm_uid", newGridServiceManager.getUid());
            parametersMap.put("new_gsm_uid_gsm_is_active_manager", String.valueOf(newGridServiceManager.isActiveManager()));
        }
        if (previousGridServiceManager != null) {
            parametersMap.put("prev_gsm_uid", previousGridServiceManager.getUid());
            parametersMap.put("prev_gsm_uid_gsm_is_active_manager", String.valueOf(previousGridServiceManager.isActiveManager()));
        }
        ServerEvent event = new ServerEvent(ServerEventType.PU_MANAGING_GSM_CHANGED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void processingUnitBackupGridServiceManagerChanged(BackupGridServiceManagerChangedEvent gsmChangedEvent) {
        HashMap<String, String> parametersMap = new HashMap<>(2);
        ProcessingUnit processingUnit = gsmChangedEvent.getProcessingUnit();
        String puName = processingUnit.getName();
        GridServiceManager gridServiceManager = gsmChangedEvent.getGridServiceManager();
        BackupGridServiceManagerChangedEvent.Type type = gsmChangedEvent.getType();
        if (_loggerPuEvents.isDebugEnabled()) {
            _loggerPuEvents.debug("-processingUnitBackupGridServiceManagerChanged-, , puName:" + puName + ", GSM:" + gridServiceManager + ", type:" + type +
                                  ", GSM uid:" + (gridServiceManager == null ? "[n/a]" : gridServiceManager.getUid()) +
                                  "client id=" + _clientId);
        }
        parametersMap.put("name", puName);
        parametersMap.put("gsm_change_type", type.toString());
        parametersMap.put("uid", gridServiceManager.getUid());
        parametersMap.put("gsm_is_active_manager", String.valueOf(gridServiceManager.isActiveManager()));

        ServerEvent event = new ServerEvent(ServerEventType.PU_BACKUP_GSM_CHANGED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void processingUnitInstanceAdded(ProcessingUnitInstance puInstance) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("-processingUnit instance added-", puInstance) + ", instance name:" + puInstance.getProcessingUnitInstanceName());
        }
        HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitInstanceParametersMap(puInstance, false);
        ServerEvent event = new ServerEvent(ServerEventType.PU_INST_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void processingUnitInstanceRemoved(ProcessingUnitInstance puInstance) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("-processingUnit instance removed-", puInstance) + ", instance name:" + puInstance.getProcessingUnitInstanceName());
        }

        //remove PUI info from statistics map
        _puiInitialStatisticsMap.remove(puInstance.getUid());

        Map<String, String> parametersMap = AdminEventsHandler.createProcessingUnitInstanceParametersMap(puInstance, true);
        ServerEvent event = new ServerEvent(ServerEventType.PU_INST_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void spaceInstanceAdded(SpaceInstance spaceInstance) {
        Space space = spaceInstance.getSpace();
        SpaceContainer spaceContainer = _spacesNotAssociatedToPU.get(space.getUid());
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("-space instance added-", spaceInstance) + ", instance name:" + spaceInstance.getSpaceInstanceName() + ", spaceContainer=" + spaceContainer);
        }

        if (spaceContainer == null) {   /** The space isn't waiting for its processing unit, report the instance now */
            handleSpaceInstanceAdded(spaceInstance);
        } else {    /** Keep it in the spaceContainer */
            spaceContainer.addSpaceInstance(spaceInstance);
        }
    }

    // Shared by the direct path in spaceInstanceAdded and by the release of a held container. It
    // builds the instance parameters and queues SPACE_INST_ADDED.
    private void handleSpaceInstanceAdded(SpaceInstance spaceInstance) {
        HashMap<String, String> parametersMap = AdminEventsHandler.createSpaceInstanceParametersMap(spaceInstance);
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("Within handleSpaceInstanceAdded, before creating SPACE_INST_ADDED event, spaceInstance=" + spaceInstance.getUid() + ", spaceInstance name=" +
                                   spaceInstance.getSpaceInstanceName());
        }

        ServerEvent event = new ServerEvent(ServerEventType.SPACE_INST_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void spaceInstanceRemoved(SpaceInstance spaceInstance) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(getGridComponentLifecycleEventDescription("-space instance removed-", spaceInstance) + ", instance name:" + spaceInstance.getSpaceInstanceName());
        }

        Space space = spaceInstance.getSpace();
        SpaceContainer spaceContainer = _spacesNotAssociatedToPU.get(space.getUid());
        if (spaceContainer != null) {
            spaceContainer.removeSpaceInstance(spaceInstance);
        }

        //remove SpaceInstance info from statistics map
        _spaceInstancesInitialStatisticsMap.remove(spaceInstance.getUid());

        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("uid", spaceInstance.getUid());
        ServerEvent event = new ServerEvent(ServerEventType.SPACE_INST_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void spaceModeChanged(SpaceModeChangedEvent spaceModeChangedEvent) {
        HashMap<String, String> parametersMap = new HashMap<>();

        SpaceMode previousMode = spaceModeChangedEvent.getPreviousMode();
        SpaceMode newMode = spaceModeChangedEvent.getNewMode();
        SpaceInstance spaceInstance = spaceModeChangedEvent.getSpaceInstance();
        Space space = spaceInstance.getSpace();
        SpaceContainer spaceContainer = _spacesNotAssociatedToPU.get(space.getUid());
        String spaceInstanceUid = spaceInstance.getUid();

        if (_loggerSpaceModeChanged.isDebugEnabled()) {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("-spaceModeChanged-, client id=").append(_clientId).append(", from:").append(previousMode).append(", to:").append(newMode).append(", space instance:").
                    append(spaceInstance.getSpaceInstanceName()).append(", spaceContainer:").append(spaceContainer).append(", running on machine:").
                    append(AdminHelper.getMachineOwnerUid(spaceInstance)).append(", uid:").append(spaceInstanceUid);

            _loggerSpaceModeChanged.debug(strBuilder.toString());
        }

        /** Mode changes of instances still held in a space container aren't reported */
        if (spaceContainer == null) {
            if (previousMode != null) {
                parametersMap.put("prev_space_mode", previousMode.toString());
            }
            parametersMap.put("new_space_mode", newMode.toString());
            parametersMap.put("uid", String.valueOf(spaceInstanceUid));
            ServerEvent event = new ServerEvent(ServerEventType.SPACE_MODE_CHANGED, parametersMap);
            addCommonAndLifecycleEvent(event);
        }
    }

    @Override
    public synchronized void spaceSuspendTypeChanged(SpaceSuspendTypeChangedEvent spaceSuspendTypeChangedEvent) {
        SpaceInstance spaceInstance = spaceSuspendTypeChangedEvent.getSpaceInstance();
        SuspendType newSpaceSuspendType = spaceSuspendTypeChangedEvent.getNewSuspendType();
        SuspendType previousSuspendType = spaceSuspendTypeChangedEvent.getPreviousSuspendType();
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("-space Suspend Type Changed,  instance name=" + spaceInstance.getSpaceInstanceName() + ", uid=" + spaceInstance.getUid() + ", new suspend type=" + newSpaceSuspendType + ", previous suspend type=" + previousSuspendType);
        }

        HashMap<String, String> parametersMap = new HashMap<>();
        String spaceInstanceUid = spaceInstance.getUid();
        parametersMap.put("uid", String.valueOf(spaceInstanceUid));
        parametersMap.put("new_suspend_type", String.valueOf(newSpaceSuspendType));
        parametersMap.put("prev_suspend_type", String.valueOf(previousSuspendType));
        ServerEvent event = new ServerEvent(ServerEventType.SPACE_SUSPEND_TYPE_CHANGED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }


    @Override
    public synchronized void virtualMachineAdded(VirtualMachine vm) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("-virtualMachine added-, , vm uid=" + vm.getUid() + ", running on machine=" + AdminHelper.getMachineOwnerUid(vm) + ", client id=" + _clientId);
        }

        HashMap<String, String> parametersMap = AdminEventsHandler.createVirtualMachineParametersMap(vm, false);
        ServerEvent event = new ServerEvent(ServerEventType.VM_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void virtualMachineRemoved(VirtualMachine vm) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("-virtualMachine removed-, , vm uid=" + vm.getUid() + ", vm pid=" + vm.getDetails().getPid() + ", running on machine=" + AdminHelper.getMachineOwnerUid(vm) + ", client id=" + _clientId);
        }

        //remove VM info from statistics map
        _vmInitialStatisticsMap.remove(vm.getUid());

        Map<String, String> parametersMap = AdminEventsHandler.createVirtualMachineParametersMap(vm, true);
        ServerEvent event = new ServerEvent(ServerEventType.VM_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void zoneAdded(Zone zone) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("-zone added-, , client id=" + _clientId + ", name:" + zone.getName());
        }

        HashMap<String, String> parametersMap = AdminEventsHandler.createZoneParametersMap(zone);
        ServerEvent event = new ServerEvent(ServerEventType.ZONE_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void zoneRemoved(Zone zone) {
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("-zone removed-, , client id=" + _clientId + ", name:" + zone.getName());
        }

        HashMap<String, String> parametersMap = AdminEventsHandler.createZoneParametersMap(zone);
        ServerEvent event = new ServerEvent(ServerEventType.ZONE_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void virtualMachineStatisticsChanged(VirtualMachineStatisticsChangedEvent changeEvent) {
        if (_loggerStaticticsVm.isDebugEnabled()) {
            _loggerStaticticsVm.debug("-vm Statistics Changed-, client id=" + _clientId);
        }
        VirtualMachineStatistics statistics = changeEvent.getStatistics();
        if (!statistics.isNA()) {
            long adminTimestamp = statistics.getAdminTimestamp();
            if(adminTimestamp > 0) {
                VirtualMachine virtualMachine = changeEvent.getVirtualMachine();
                String vmUid = virtualMachine.getUid();
                boolean isVmStatsAlreadyHandled = _vmInitialStatisticsMap.containsKey(vmUid);
                VirtualMachineStatistics prevStatistics = isVmStatsAlreadyHandled ? statistics.getPrevious() : null;

                Map<String, String> parametersMap = AdminEventsHandler.createVirtualMachineStatisticsParametersMap(statistics, prevStatistics, virtualMachine, adminTimestamp);
                ServerEvent event = new ServerEvent(ServerEventType.VM_STATIST_CHANGED, parametersMap);
                addStatisticsEvent(event);
                if (!isVmStatsAlreadyHandled) {
                    // Marked only after the event is queued, so this first event was built with
                    // null previous statistics.
                    _vmInitialStatisticsMap.put(vmUid, true);
                }
            }
        }
    }

    @Override
    public synchronized void operatingSystemStatisticsChanged(OperatingSystemStatisticsChangedEvent changeEvent) {
        if (_loggerStaticticsOs.isDebugEnabled()) {
            _loggerStaticticsOs.debug("-os Statistics Changed-, client id=" + _clientId);
        }
        OperatingSystemStatistics statistics = changeEvent.getStatistics();
        if (!statistics.isNA()) {
            OperatingSystem operatingSystem = changeEvent.getOperatingSystem();
            String osUid = operatingSystem.getUid();

            long adminTimestamp = statistics.getAdminTimestamp();
            if (adminTimestamp > 0) {
                boolean isOsStatsAlreadyHandled = _operationSystemInitialStatisticsMap.containsKey(osUid);
                OperatingSystemStatistics prevStatistics = isOsStatsAlreadyHandled ? statistics.getPrevious() : null;

                Map<String, String> parametersMap = AdminEventsHandler.createOperatingSystemStatsParametersMap(statistics, prevStatistics, operatingSystem, adminTimestamp);
                ServerEvent event = new ServerEvent(ServerEventType.OS_STATIST_CHANGED, parametersMap);
                addStatisticsEvent(event);
                if(!isOsStatsAlreadyHandled) {
                    _operationSystemInitialStatisticsMap.put(osUid, true);
                }
            }
        }
    }

    @Override
    public synchronized void processingUnitInstanceStatisticsChanged(ProcessingUnitInstanceStatisticsChangedEvent event) {
        ProcessingUnitInstance processingUnitInstance = event.getProcessingUnitInstance();
        ProcessingUnitInstanceStatistics statistics = event.getStatistics();
        String puInstanceUid = processingUnitInstance.getUid();
        boolean isPuInstanceStatsAlreadyHandled = _puiInitialStatisticsMap.containsKey(puInstanceUid);
        ProcessingUnitInstanceStatistics prevStatistics = isPuInstanceStatsAlreadyHandled ? statistics.getPrevious() : null;
        Map<String, String> parametersMap = new HashMap<>();
        ProcessingUnit processingUnit = processingUnitInstance.getProcessingUnit();

        if (_loggerStaticticsProcessingUnitInstance.isDebugEnabled()) {
            _loggerStaticticsProcessingUnitInstance.debug("-pu Instance Statistics Changed-, " +
                    " , puInstanceUid:" + puInstanceUid + " , puInstance name:" + processingUnitInstance.getProcessingUnitInstanceName() +
                    " , prevStatistics:" + prevStatistics + " , pu type:" + processingUnit.getType() + " , client id=" + _clientId);
        }
        if (processingUnit.getType().equals(ProcessingUnitType.STATELESS) || processingUnit.getType().equals(ProcessingUnitType.UNIVERSAL) ||
                processingUnit.getType().equals(ProcessingUnitType.DATA_GATEWAY)|| processingUnit.getType().equals(ProcessingUnitType.WEB)) {
            int plannedNumberOfInstances = processingUnit.getPlannedNumberOfInstances();
            if (_loggerStaticticsProcessingUnitInstance.isDebugEnabled()) {
                _loggerStaticticsProcessingUnitInstance.debug("- processingUnitInstanceStatisticsChanged-, , uid:" + puInstanceUid + ", plannedNumberOfInstances=" + plannedNumberOfInstances);
            }

            parametersMap.put("uid", puInstanceUid);
            parametersMap.put("planned_num_of_inst", String.valueOf(plannedNumberOfInstances));
            ServerEvent ev = new ServerEvent(ServerEventType.PU_INST_STATIST_CHANGED, parametersMap);
            addStatisticsEvent(ev);
            if (!isPuInstanceStatsAlreadyHandled) {
                _puiInitialStatisticsMap.put(puInstanceUid, true);
            }
            if (_loggerStaticticsProcessingUnitInstance.isDebugEnabled()) {
                _loggerStaticticsProcessingUnitInstance.debug("-end: processingUnitInstanceStatisticsChanged-, pui uid=" + puInstanceUid);
            }
        }
    }

    @Override
    public void onGenerated(DumpProvider provider, DumpResult dumpResult, int currentCount, int totalCount) {
        String serviceUid = null;
        String machineUid = null;

        if (provider instanceof GridComponent) {
            serviceUid = ((GridComponent)provider).getUid();
        }else if (provider instanceof Machine) {
            machineUid = ((Machine)provider).getUid();
        }

        if (_loggerCommon.isDebugEnabled()) {
            _loggerCommon.debug("-onGenerated-, client id=" + _clientId + ", currentCount" + currentCount + ", total count:" + totalCount  + ", serviceUid=" + serviceUid + ", machineUid=" + machineUid + ", provider=" + provider.getClass().getName());
        }
        // Resets the byte counter, so the download that follows a generated dump measures its
        // progress from zero.
        _curDownloadedBytes = 0;
        ProgressDetailsInfo progressDetailsInfo = new ProgressDetailsInfo("Generating dump", ((double)currentCount) / totalCount, serviceUid, machineUid);
        addProgressDetails(progressDetailsInfo);
    }

    @Override
    public void onDownload(DumpProvider dumpProvider, long downloadedBytes, String name, String fileName) {
        if (_loggerCommon.isDebugEnabled()) {
            _loggerCommon.debug("-onDownload-, client id=" + _clientId);
        }
        _curDownloadedBytes += downloadedBytes;

        ProgressDetailsInfo progressDetailsInfo = new ProgressDetailsInfo("Downloading dump", ((double)_curDownloadedBytes) / _fileSize, ((GridComponent)dumpProvider).getUid());
        addProgressDetails(progressDetailsInfo);
    }

    @Override
    public synchronized void alertTriggered(Alert alert) {
        HashMap<String, String> parametersMap = AdminEventsHandler.createAlertsParametersMap(alert);
        if (_loggerAlerts.isDebugEnabled()) {
            _loggerAlerts.debug("> alert triggered for client:" + _clientId + ", alert=" + alert);
        }

        ServerEvent event = new ServerEvent(ServerEventType.ALERT_TRIGGERED, parametersMap);
        addStatisticsEvent(event);
    }

    // Checks only this object's queue, not the new-only listener's list.
    public synchronized boolean isEmpty() {
        return _eventsList.isEmpty();
    }

    // Drains the new-only listener first, then copies this queue and appends those events after
    // it. Events of this class therefore come first in the result. The returned list is a new one,
    // so later appends do not change it.
    public synchronized LinkedList<ServerEvent> clearAndGetEventsList() {
        LinkedList<ServerEvent> newOnlyObjectsEvents = _newOnlyObjectsAdminListener.clearAndGetEventsList();
        LinkedList<ServerEvent> retVal = new LinkedList<>(_eventsList);
        if (_loggerCommon.isDebugEnabled()) {
            _loggerCommon.debug("> LIST size before clear:" + _eventsList.size() + ", client id=" + _clientId);
        }
        retVal.addAll(newOnlyObjectsEvents);
        _eventsList.clear();
        _isEventsListReturnedBefore = true;

        return retVal;
    }

    // Read without the lock. The flag changes only once, from false to true.
    public boolean isEventsListReturnedBefore() {
        return _isEventsListReturnedBefore;
    }

    // Replaces any listener already stored under the same name.
    public synchronized void addProcessingUnitInstanceAddedListener(String puName, ProcessingUnitInstanceAddedEventListener processingUnitInstanceAddedEventListener) {
        _puInstanceAddedListenersMap.put(puName, processingUnitInstanceAddedEventListener);
    }

    // Overwrites any earlier progress status stored for the same name.
    public synchronized void addDeploymentProgressStatus(String puName, int numOfPlannedInstances, int numOfDeployedInstances) {
        DeploymentProgressStatus deploymentProgressStatus = new DeploymentProgressStatus(puName, numOfPlannedInstances, numOfDeployedInstances);
        _deploymentProgressStatusMap.put(puName, deploymentProgressStatus);
    }

    public synchronized DeploymentProgressStatus getDeploymentProgressStatus(String puName) {
        return _deploymentProgressStatusMap.get(puName);
    }

    // Drops the deployment status too, then returns the removed listener, or null if none was
    // stored.
    public synchronized ProcessingUnitInstanceAddedEventListener removeProcessingUnitInstanceAddedListener(String puName) {
        _deploymentProgressStatusMap.remove(puName);

        return _puInstanceAddedListenersMap.remove(puName);
    }

    // Counts only this object's queue. The new-only listener's list is not included.
    public int getEventsListSize() {
        return _eventsList.size();
    }

    /**
     * Reports the space at once if its processing unit was already received,
     * otherwise keeps it in a space container until the processing unit arrives.
     *
     * @param space added space
     */
    @Override
    public synchronized void spaceAdded(Space space) {
        String spaceUid = space.getUid();
        ProcessingUnit processingUnit = getProcessingUnit(space);
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("-space added-, , uid=" + spaceUid + ", processingUnit=" + processingUnit + ", client id=" + _clientId);
        }
        // The space is reported at once only when admin knows its unit and this client has already
        // seen PU_ADDED for that name. A unit found in admin but not yet reported here still leads
        // to the space being held.
        if (processingUnit != null && _receivedProcessingUnits.containsKey(processingUnit.getName())) {
            handleSpaceAddedEvent(space, processingUnit);
            return;
        }

        // put replaces an existing container for the same uid, and the instances buffered in the
        // old container are dropped with it.
        _spacesNotAssociatedToPU.put(spaceUid, new SpaceContainer(space));
    }

    // The SPACE_ADDED event names the owning processing unit and includes whether remote activity
    // monitoring is enabled for this space.
    private void handleSpaceAddedEvent(Space space, ProcessingUnit processingUnit) {
        HashMap<String, String> parametersMap = new HashMap<>(3);

        parametersMap.put("pu_name", processingUnit.getName());
        parametersMap.put("uid", space.getUid());
        parametersMap.put("name", space.getName());

        boolean isSpaceRemoteActivityEnabled = isSpaceRemoteActivityEnabled(space.getUid());
        parametersMap.put("space_remote_act_monitor_enabled", String.valueOf(isSpaceRemoteActivityEnabled));

        ServerEvent event = new ServerEvent(ServerEventType.SPACE_ADDED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    // Reads a set of space uids from the servlet context. A missing attribute, or a uid that is
    // not in the set, gives false.
    private boolean isSpaceRemoteActivityEnabled(String spaceUid) {
        boolean isSpaceRemoteActivityEnabled = false;
        Set<String> spaceRemoteActivitiesSet = (Set<String>) _servletContext.getAttribute("enabled_only_space_remote_activities");
        if (spaceRemoteActivitiesSet != null && spaceRemoteActivitiesSet.contains(spaceUid)) {
            isSpaceRemoteActivityEnabled = true;
        }

        return isSpaceRemoteActivityEnabled;
    }

    // Scans every processing unit known to admin and returns the first whose getSpace() has the
    // same uid, or null if none matches. getSpaces() is printed only in the debug line, not
    // compared.
    private ProcessingUnit getProcessingUnit(Space space) {
        ProcessingUnits processingUnits = admin.getProcessingUnits();
        ProcessingUnit resultProcessingUnit = null;

        for (ProcessingUnit pu: processingUnits) {
            Space sp = pu.getSpace();
            if (_loggerLifecycle.isDebugEnabled()) {
                _loggerLifecycle.info("Processing Unit " + pu.getName() + ", its space="  + sp + ", spaces:" + Arrays.toString(pu.getSpaces()));
            }
            if (sp != null && sp.getUid().equals(space.getUid())) {
                resultProcessingUnit = pu;
                break;
            }
        }

        return resultProcessingUnit;
    }

    @Override
    public synchronized void spaceRemoved(Space space) {
        String spaceUid = space.getUid();
        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug("-space removed-, , uid=" + spaceUid + ", client id=" + _clientId);
        }

        _spacesNotAssociatedToPU.remove(spaceUid);

        //remove Space info from statistics map
        _spaceInitialStatisticsMap.remove(spaceUid);

        Map<String, String> parametersMap = new HashMap<>(1);
        parametersMap.put("uid", spaceUid);
        ServerEvent event = new ServerEvent(ServerEventType.SPACE_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(event);
    }

    @Override
    public synchronized void processingUnitInstanceProvisionStatusChanged(ProcessingUnitInstanceProvisionStatusChangedEvent event) {
        if (_loggerPuiStatusEvents.isDebugEnabled()) {
            _loggerPuiStatusEvents.debug("---processingUnitInstanceProvisionStatusChanged: " +
                                        ", name:" + event.getProcessingUnitInstanceName() +
                                        ", gsc:" + event.getGridServiceContainer() + ", pu:" + event.getProcessingUnit() +
                                        ", new status:" + event.getNewStatus() + ", prev status:" + event.getPreviousStatus()
            );
        }
        HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitInstanceProvisionStatusChangedParametersMap(event);
        ServerEvent serverEvent = new ServerEvent(ServerEventType.PU_INSTANCE_PROVISION_STATUS_CHANGED, parametersMap);
        addStatisticsEvent(serverEvent);
    }

    @Override
    public long getStatisticsRegistrationDelay() {
        return STATISTICS_LISTENERS_REGISTRATION_DELAY;
    }

    @Override
    public long getAlertRegistrationDelay() {
        return ALERTS_LISTENER_REGISTRATION_DELAY;
    }

    @Override
    public synchronized void processingUnitInstanceMemberAliveIndicatorStatusChanged(ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event) {
        if (_loggerPuiStatusEvents.isDebugEnabled()) {
            _loggerPuiStatusEvents.debug("---processingUnitInstanceMemberAliveIndicatorStatusChanged: " + event.getNewStatus() +
                                        ", pui name=" + event.getProcessingUnitInstance().getProcessingUnitInstanceName() + ", prev status=" + event.getPreviousStatus());
        }
        HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitInstanceMemberAliveIndicatorStatusChangedParametersMap(event);
        ServerEvent serverEvent = new ServerEvent(ServerEventType.PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED, parametersMap);
        addStatisticsEvent(serverEvent);
    }

    // Must be called before the download callbacks for their fraction to be based on the real
    // size.
    public void setFileSize(long fileSize) {
        _fileSize = fileSize;
    }

    public synchronized void addProgressDetails(ProgressDetailsInfo progressDetailsInfo) {
        _progressDetailsInfoList.add(progressDetailsInfo);
    }

    // Returns a copy and empties the stored list under the lock, so each progress record is
    // returned once.
    public synchronized LinkedList<ProgressDetailsInfo> clearAndGetProgressDetailsInfo() {
        LinkedList<ProgressDetailsInfo> retVal = new LinkedList<>(_progressDetailsInfoList);
        _progressDetailsInfoList.clear();

        return retVal;
    }

    @Override
    public synchronized void processingUnitSpaceCorrelated(ProcessingUnitSpaceCorrelatedEvent event) {
        handleAssociatedSpaceAndSpaceInstancesAddition(event.getProcessingUnit());
    }

    // Buffers a space and its instances, keyed by instance uid. A repeated add of the same uid
    // keeps one entry, and a removal by uid takes it out before the release.
    private class SpaceContainer {
        private final Space _space;
        private Map<String, SpaceInstance> _spaceInstances = new HashMap<>();

        SpaceContainer(Space space) {
            this._space = space;
        }

        public void addSpaceInstance(SpaceInstance spaceInstance) {
            _spaceInstances.put(spaceInstance.getUid(), spaceInstance);
        }

        public void removeSpaceInstance(SpaceInstance spaceInstance) {
            _spaceInstances.remove(spaceInstance.getUid());
        }

        /**
         * Iterates the live values of the map, so changing the map while iterating affects this
         * iterator.
         */
        public Iterator<SpaceInstance> getSpaceInstances() {
            return _spaceInstances.values().iterator();
        }

        @Override
        public String toString() {
            // Used in debug log lines, listing the held space and each uid-to-instance entry.
            return "SpaceContainer{" +
                    "_space=" + _space +
                    ", _spaceInstances=" + Arrays.toString(_spaceInstances.entrySet().toArray(new Map.Entry[0])) +
                    '}';
        }
    }

    // Builds the debug text used by most add and remove callbacks: the prefix, the component uid,
    // the owning machine, the VM details and the client id.
    private String getGridComponentLifecycleEventDescription(String prefix, GridComponent gridComponent) {
        StringBuilder strBuilder = new StringBuilder(prefix);
        strBuilder.append(", uid:").append(gridComponent.getUid()).
        append(", running on machine:").append(AdminHelper.getMachineOwnerUid(gridComponent)).
        append(", running on VM:").append(AdminHelper.getVirtualMachineOwnerDetails(gridComponent)).
        append(", client id:").append(_clientId);

        return strBuilder.toString();
    }

    @Override
    public synchronized void elasticMachineProvisioningFailure(ElasticMachineProvisioningFailureEvent event) {
        if (_loggerElasticEvents.isDebugEnabled()) {
            _loggerElasticEvents.debug(">>> elasticMachineProvisioningFailure, failureDescription=" + event.getFailureDescription() + ", processingUnitName=" + event.getProcessingUnitName());
        }

        handleElasticProvisionEvent(event);
    }

    @Override
    public synchronized void elasticMachineProvisioningProgressChanged(ElasticMachineProvisioningProgressChangedEvent event) {
        if (_loggerElasticEvents.isDebugEnabled()) {
            String processingUnitName = event.getProcessingUnitName();
            boolean isCompleted = event.isComplete();
            boolean isUndeploying = event.isUndeploying();
            _loggerElasticEvents.debug(">>> elasticMachineProvisioningProgressChanged, processingUnitName=" + processingUnitName + ", isCompleted=" + isCompleted + ", isUndeploying=" + isUndeploying);
        }
        handleElasticProvisionEvent(event);
    }

    @Override
    public synchronized void elasticGridServiceContainerProvisioningFailure(ElasticGridServiceContainerProvisioningFailureEvent event) {
        if (_loggerElasticEvents.isDebugEnabled()) {
            _loggerElasticEvents.debug(">>> elasticGridServiceContainerProvisioningFailure, failureDescription=" + event.getFailureDescription() + ", processingUnitName=" + event.getProcessingUnitName());
        }

        handleElasticProvisionEvent(event);
    }

    @Override
    public synchronized void elasticGridServiceContainerProvisioningProgressChanged(ElasticGridServiceContainerProvisioningProgressChangedEvent event) {
        if (_loggerElasticEvents.isDebugEnabled()) {
            String processingUnitName = event.getProcessingUnitName();
            boolean isCompleted = event.isComplete();
            boolean isUndeploying = event.isUndeploying();
            _loggerElasticEvents.debug(">>> elasticGridServiceContainerProvisioningProgressChanged, processingUnitName=" + processingUnitName + ", isCompleted=" + isCompleted + ", isUndeploying=" + isUndeploying);
        }
        handleElasticProvisionEvent(event);
    }

    @Override
    public synchronized void elasticGridServiceAgentProvisioningFailure(ElasticGridServiceAgentProvisioningFailureEvent event) {
        if (_loggerElasticEvents.isDebugEnabled()) {
            _loggerElasticEvents.debug(">>> elasticGridServiceAgentProvisioningFailure, failureDescription=" + event.getFailureDescription() + ", processingUnitname=" + event.getProcessingUnitName());
        }

        handleElasticProvisionEvent(event);
    }

    @Override
    public synchronized void elasticGridServiceAgentProvisioningProgressChanged(ElasticGridServiceAgentProvisioningProgressChangedEvent event) {
        if (_loggerElasticEvents.isDebugEnabled()) {
            String processingUnitName = event.getProcessingUnitName();
            boolean isCompleted = event.isComplete();
            boolean isUndeploying = event.isUndeploying();
            _loggerElasticEvents.debug(">>> elasticGridServiceAgentProvisioningProgressChanged, processingUnitName=" + processingUnitName + ", isCompleted=" + isCompleted + ", isUndeploying=" + isUndeploying);
        }

        handleElasticProvisionEvent(event);
    }

    @Override
    public synchronized void elasticAutoScalingFailure(ElasticAutoScalingFailureEvent event) {
        if (_loggerElasticEvents.isDebugEnabled()) {
            _loggerElasticEvents.debug(">>> elasticAutoScalingFailure, failureDescription=" + event.getFailureDescription() + ", processingUnitName=" + event.getProcessingUnitName());
        }

        handleElasticProvisionEvent(event);
    }

    @Override
    public synchronized void elasticAutoScalingProgressChanged(ElasticAutoScalingProgressChangedEvent event) {
        if (_loggerElasticEvents.isDebugEnabled()) {
            String processingUnitName = event.getProcessingUnitName();
            boolean isCompleted = event.isComplete();
            boolean isUndeploying = event.isUndeploying();
            _loggerElasticEvents.debug(">>> elasticAutoScalingProgressChanged, processingUnitName=" + processingUnitName + ", isComplete=" + isCompleted + ", isUndeploying=" + isUndeploying);
        }

        handleElasticProvisionEvent(event);
    }

    // Checks failure events first. A decision event becomes ELASTIC_PU_DECISION_EVENT, and an
    // event that is neither a failure nor a decision is not queued.
    private void handleElasticProvisionEvent(ElasticProcessingUnitEvent event) {
        if (_loggerElasticEvents.isDebugEnabled()) {
            _loggerElasticEvents.debug(">>> handleElasticProvisionEvent, event=" + event.getClass().getName());
        }

        if (event instanceof ElasticProcessingUnitFailureEvent) {
            handleElasticProcessingUnitFailureEvent((ElasticProcessingUnitFailureEvent)event);
        }else if (event instanceof ElasticProcessingUnitDecisionEvent) {
            handleElasticProcessingUnitDecisionEvent((ElasticProcessingUnitDecisionEvent)event);
        }
    }

    // Sends the unit name, the completion and undeploying flags as text, and the decision
    // description. putCurrentAdminTime adds the admin time to the same map.
    private void handleElasticProcessingUnitDecisionEvent(ElasticProcessingUnitDecisionEvent event) {
        String decisionDescription = event.getDecisionDescription();
        String processingUnitName = event.getProcessingUnitName();
        boolean isComplete = event.isComplete();
        boolean isUndeploying = event.isUndeploying();
        if (_loggerElasticEvents.isDebugEnabled()) {
            _loggerElasticEvents.debug(">>> handleElasticProcessingUnitDecisionEvent, event=" + event.getClass().getName() + ", decisionDescription=" + decisionDescription);
        }

        HashMap<String, String> parametersMap = new HashMap<>(4);

        parametersMap.put("elast_provis_pu_name", processingUnitName);
        parametersMap.put("elast_provis_progress_is_complete", String.valueOf(isComplete));
        parametersMap.put("elast_provis_progress_is_undeploying", String.valueOf(isUndeploying));
        parametersMap.put("elast_provis_decision_descr", decisionDescription);
        AdminEventsHandler.putCurrentAdminTime(parametersMap);

        ServerEvent serverEvent = new ServerEvent(ServerEventType.ELASTIC_PU_DECISION_EVENT, parametersMap);
        addStatisticsEvent(serverEvent);
    }

    // Sends the failure description and the unit name, with the admin time added by
    // putCurrentAdminTime.
    private void handleElasticProcessingUnitFailureEvent(ElasticProcessingUnitFailureEvent event) {
        String failureDescription = event.getFailureDescription();
        String processingUnitName = event.getProcessingUnitName();
        if (_loggerElasticEvents.isDebugEnabled()) {
            _loggerElasticEvents.debug(">>> handleElasticProcessingUnitFailureEvent, event=" + event.getClass().getName() + ", decisionDescription=" + failureDescription);
        }

        HashMap<String, String> parametersMap = new HashMap<>(2);

        parametersMap.put("elast_provis_failure_descr", failureDescription);
        parametersMap.put("elast_provis_pu_name", processingUnitName);
        AdminEventsHandler.putCurrentAdminTime(parametersMap);

        ServerEvent serverEvent = new ServerEvent(ServerEventType.ELASTIC_PU_FAILURE_EVENT, parametersMap);
        addStatisticsEvent(serverEvent);
    }

    @Override
    public synchronized void gatewayProcessingUnitAdded(GatewayProcessingUnit gatewayProcessingUnit) {
        HashMap<String, String> parametersMap = new HashMap<>();

        String uid = gatewayProcessingUnit.getUid();
        VirtualMachine virtualMachine = gatewayProcessingUnit.getVirtualMachine();
        ProcessingUnit processingUnit = gatewayProcessingUnit.getProcessingUnit();
        Machine machine = gatewayProcessingUnit.getMachine();
        Gateway gateway = gatewayProcessingUnit.getGateway();
        GatewayDelegator delegator = gatewayProcessingUnit.getDelegator();
        GatewaySink sink = gatewayProcessingUnit.getSink();
        long pid = virtualMachine.getDetails().getPid();
        String vmUid = virtualMachine.getUid();

        if (_loggerLifecycle.isDebugEnabled()) {
            _loggerLifecycle.debug(">> GatewayProcessingUnit added, uid:" + uid +
                                   ", delegator:" + delegator +
                                   ", gateway:" + gateway +
                                   ", processing unit:" + processingUnit +
                                   ", sink:" +sink);
        }

        parametersMap.put("uid", uid);
        parametersMap.put("vm_uid", vmUid);
        parametersMap.put("pid", String.valueOf(pid));
        parametersMap.put("gateway_pu_name", processingUnit.getName());
        parametersMap.put("machine_uid", machine.getUid());
        parametersMap.put("gateway_name", gateway.getName());
        parametersMap.putAll(AdminEventsHandler.createGatewayDelegatorParameters(delegator));
        parametersMap.putAll(AdminEventsHandler.createGatewaySinkParameters(sink));

        ServerEvent serverEvent = new ServerEvent(ServerEventType.GATEWAY_PU_ADDED, parametersMap);
        addCommonAndLifecycleEvent(serverEvent);
    }

    @Override
    public synchronized void gatewayProcessingUnitRemoved(GatewayProcessingUnit gatewayProcessingUnit) {
        HashMap<String, String> parametersMap = new HashMap<>();

        String uid = gatewayProcessingUnit.getUid();
        parametersMap.put("uid", uid);

        if (_loggerLifecycle.isDebugEnabled()) {
            ProcessingUnit processingUnit = gatewayProcessingUnit.getProcessingUnit();
            _loggerLifecycle.debug(">>>> GatewayProcessingUnit removed, uid:" + uid + ", processing unit:" +  processingUnit + ", processing unit name:" + processingUnit.getName());
        }

        AdminEventsHandler.putCurrentAdminTime(parametersMap);
        ServerEvent serverEvent = new ServerEvent(ServerEventType.GATEWAY_PU_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(serverEvent);
    }

    @Override
    public synchronized void gatewayAdded(Gateway gateway) {
        if (_loggerLifecycle.isDebugEnabled()) {
            String name = gateway.getName();
            _loggerLifecycle.debug(">>>> Gateway added, name:" + name + ", size:" + gateway.getSize());
        }
        HashMap<String, String> parametersMap = new HashMap<>(1);

        parametersMap.put("name", gateway.getName());
        ServerEvent serverEvent = new ServerEvent(ServerEventType.GATEWAY_ADDED, parametersMap);
        addCommonAndLifecycleEvent(serverEvent);
    }

    @Override
    public synchronized void gatewayRemoved(Gateway gateway) {
        if (_loggerLifecycle.isDebugEnabled()) {
            String name = gateway.getName();
            _loggerLifecycle.debug(">>>> Gateway removed, name:" + name + ", size:" + gateway.getSize());
        }

        HashMap<String, String> parametersMap = new HashMap<>(1);

        parametersMap.put("name", gateway.getName());
        ServerEvent serverEvent = new ServerEvent(ServerEventType.GATEWAY_REMOVED, parametersMap);
        addCommonAndLifecycleEvent(serverEvent);
    }

    // Callers hold the object lock, since every caller is synchronized. This method and
    // addStatisticsEvent both check the limit and then append to the same queue.
    private void addCommonAndLifecycleEvent(ServerEvent serverEvent) {
        validateEventsListSize();
        _eventsList.add(serverEvent);
    }

    // Same steps as addCommonAndLifecycleEvent. The separate name only marks which callers send
    // statistics-type events.
    private void addStatisticsEvent(ServerEvent serverEvent) {
        validateEventsListSize();
        _eventsList.add(serverEvent);
    }

    // Checked before each append. For example, with a limit of 1000, a queue of 1000 is not
    // cleared and grows to 1001, and the next append clears it and leaves 1 entry. The new-only
    // list is drained and discarded under the same rule, and the warning tells the client to
    // refresh because the dropped events are lost.
    private void validateEventsListSize() {
        if (_eventsList.size() > _maxEventsSize) {
            _loggerAdminService.warn("Events list size [" + _eventsList.size() + "] exceeds its maximum possible value [" + _maxEventsSize + "] and will be cleared! Client id=" + _clientId + ". Refresh must be invoked.");
            _eventsList.clear();
        }
        if (_newOnlyObjectsAdminListener.getEventListSize() > _maxEventsSize) {
            _loggerAdminService.warn("New only events list size [" + _newOnlyObjectsAdminListener.getEventListSize() + "] exceeds its maximum possible value [" + _maxEventsSize + "] and will be cleared! Client id=" + _clientId + ". Refresh must be invoked.");
            _newOnlyObjectsAdminListener.clearAndGetEventsList();
        }
    }

    // Read without the lock. It returns false until the first GSM has been added and its privilege
    // check has passed.
    public boolean hasMonitoringPrivileges() {
        return _hasMonitoringPrivileges;
    }
}
