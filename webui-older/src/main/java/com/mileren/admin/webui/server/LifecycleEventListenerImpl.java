/*
 * Turns the grid admin API's callbacks into a queue of ServerEvent objects for one web UI client,
 * which the client empties by polling clearAndGetEventsList. Each queue callback is synchronized
 * on this instance. It turns the admin object into a string parameter map, built either by
 * AdminEventsHandler or inline, and appends one or two events to _eventsList. Spaces whose
 * processing unit has not yet been reported are held in SpaceContainer entries and released later,
 * so the client sees the processing unit first, then the space, then the space's instances.
 * Per-uid "initial statistics" maps decide whether a statistics event carries a previous sample:
 * the first queued event for an object never does. Dump generation and download progress go to a
 * separate list that has its own drain method, and accessed() stamps the time of each client
 * visit.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.admin.utils.ProgressDetailsInfo;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.client.admin.utils.ServerEventType;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.DeploymentProgressStatus;
import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.logger.GSLogConfigLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import org.openspaces.admin.os.OperatingSystems;
import org.openspaces.admin.os.OperatingSystemsStatistics;
import org.openspaces.admin.os.events.OperatingSystemStatisticsChangedEvent;
import org.openspaces.admin.os.events.OperatingSystemStatisticsChangedEventListener;
import org.openspaces.admin.os.events.OperatingSystemsStatisticsChangedEvent;
import org.openspaces.admin.os.events.OperatingSystemsStatisticsChangedEventListener;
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
import org.openspaces.admin.pu.events.ProcessingUnitStatusChangedEvent;
import org.openspaces.admin.space.ReplicationStatus;
import org.openspaces.admin.space.ReplicationTarget;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.SpaceInstanceStatistics;
import org.openspaces.admin.space.SpaceStatistics;
import org.openspaces.admin.space.events.ReplicationStatusChangedEvent;
import org.openspaces.admin.space.events.ReplicationStatusChangedEventListener;
import org.openspaces.admin.space.events.SpaceInstanceLifecycleEventListener;
import org.openspaces.admin.space.events.SpaceInstanceStatisticsChangedEvent;
import org.openspaces.admin.space.events.SpaceInstanceStatisticsChangedEventListener;
import org.openspaces.admin.space.events.SpaceLifecycleEventListener;
import org.openspaces.admin.space.events.SpaceModeChangedEvent;
import org.openspaces.admin.space.events.SpaceModeChangedEventListener;
import org.openspaces.admin.space.events.SpaceStatisticsChangedEvent;
import org.openspaces.admin.space.events.SpaceStatisticsChangedEventListener;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.admin.vm.VirtualMachineStatistics;
import org.openspaces.admin.vm.VirtualMachinesStatistics;
import org.openspaces.admin.vm.events.VirtualMachineLifecycleEventListener;
import org.openspaces.admin.vm.events.VirtualMachineStatisticsChangedEvent;
import org.openspaces.admin.vm.events.VirtualMachineStatisticsChangedEventListener;
import org.openspaces.admin.vm.events.VirtualMachinesStatisticsChangedEvent;
import org.openspaces.admin.vm.events.VirtualMachinesStatisticsChangedEventListener;
import org.openspaces.admin.zone.Zone;
import org.openspaces.admin.zone.events.ZoneLifecycleEventListener;

/**
 * Implementation of Administration and Monitoring API listeners to deliver events between GS grid and web client.
 */

public class LifecycleEventListenerImpl implements MachineLifecycleEventListener, GridServiceAgentLifecycleEventListener,
        GridServiceManagerLifecycleEventListener, GridServiceContainerLifecycleEventListener,
        ElasticServiceManagerLifecycleEventListener, LookupServiceLifecycleEventListener,
        ProcessingUnitLifecycleEventListener, ProcessingUnitInstanceLifecycleEventListener,
        ProcessingUnitInstanceStatisticsChangedEventListener, ApplicationLifecycleEventListener,
        SpaceInstanceLifecycleEventListener, SpaceModeChangedEventListener, SpaceInstanceStatisticsChangedEventListener,
        SpaceStatisticsChangedEventListener, SpaceLifecycleEventListener, ReplicationStatusChangedEventListener,
        VirtualMachineLifecycleEventListener, VirtualMachineStatisticsChangedEventListener,
        VirtualMachinesStatisticsChangedEventListener, OperatingSystemStatisticsChangedEventListener,
        OperatingSystemsStatisticsChangedEventListener, ZoneLifecycleEventListener, DumpGeneratedListener,
        DumpDownloadListener, AlertTriggeredEventListener,
        ProcessingUnitInstanceProvisionStatusChangedEventListener, AlertsListenersRegistrationDelayAware,
        StatisticsListenersRegistrationDelayAware,
        ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener,
        ElasticAutoScalingProgressChangedEventListener, ElasticAutoScalingFailureEventListener,
        ElasticGridServiceAgentProvisioningProgressChangedEventListener,
        ElasticGridServiceAgentProvisioningFailureEventListener,
        ElasticGridServiceContainerProvisioningProgressChangedEventListener,
        ElasticGridServiceContainerProvisioningFailureEventListener,
        ElasticMachineProvisioningProgressChangedEventListener, ElasticMachineProvisioningFailureEventListener,
        GatewayProcessingUnitLifecycleEventListener, GatewayLifecycleEventListener, SystemProperties, Constants {
    // Pending events for this client, oldest first. Every listener callback appends here and
    // clearAndGetEventsList copies and empties it. It is only touched inside synchronized methods,
    // apart from the unsynchronized size read in getEventsListSize.
    private final LinkedList<ServerEvent> _eventsList = new LinkedList<ServerEvent>();
    private final long _clientId;        // id of UI client
    private final Admin admin;      // admin of the grid
    // Being volatile, a write from accessed() on one thread is visible to lastAccessedTime() on
    // another without taking the instance lock.
    private volatile long lastAccessTime; //time stamp of client last visiting

    // onGenerated and onDownload append here through addProgressDetails, and
    // clearAndGetProgressDetailsInfo drains it. It is kept apart from _eventsList, so progress
    // polling and event polling do not consume each other's items.
    private final LinkedList<ProgressDetailsInfo> _progressDetailsInfoList = new LinkedList<ProgressDetailsInfo>(); // list for dump items progress
    // Numerator of the download fraction. Each onDownload call adds its byte count, so the value
    // is a running sum over calls and not the size of the latest chunk.
    private long _curDownloadedBytes; // current downloaded bytes
    // Denominator of the download fraction. It is set only through setFileSize, so it has to be
    // set before onDownload reports progress for the fraction to mean anything.
    private long _fileSize;

    // Starts false and becomes true on the first call to clearAndGetEventsList. It lets callers
    // tell whether this client has polled at least once. It is read without the instance lock in
    // isEventsListReturnedBefore.
    private boolean _isEventsListReturnedBefore = false;

    // Created in the constructor and owned by this object. Its own event queue is drained inside
    // clearAndGetEventsList and appended after this object's events, so one poll returns both.
    private final NewOnlyObjectsAdminListenerImpl _newOnlyObjectsAdminListener; // listens for new objects added to grid

    // map < processing unit name, instance added event listener >
    private final Map<String, ProcessingUnitInstanceAddedEventListener> _puInstanceAddedListenersMap =
            new HashMap<String, ProcessingUnitInstanceAddedEventListener>();

    // map < processing unit name, deployment progress status >
    private final Map<String, DeploymentProgressStatus> _deploymentProgressStatusMap =
            new HashMap<String, DeploymentProgressStatus>();

    // map < space uid, space container > - temporary holds spaces, if they are not yet associated with processing unit
    private final Map<String, SpaceContainer> _spacesNotAssociatedToPU = new HashMap<String, SpaceContainer>();

    // map < processing unit name, processing unit> - holds a list of processing units, which were added to this client events list
    private final Map<String, ProcessingUnit> _receivedProcessingUnits = new HashMap<String, ProcessingUnit>();

    // map <vm uid, haveStats> - indicates if virtual machine statistics were already received
    private final Map<String, Boolean> _vmInitialStatisticsMap = new HashMap<String, Boolean>();

    // map <space instance uid, haveStats> - indicates if space instance stats were already received
    private final Map<String, Boolean> _spaceInstancesInitialStatisticsMap = new HashMap<String, Boolean>();

    // map <space uid, haveStats> - indicates if space stats were already received
    private final Map<String, Boolean> _spaceInitialStatisticsMap = new HashMap<String, Boolean>();

    // map <pui instance uid, haveStats> - indicates if processing unit instance stats were already received
    private final Map<String, Boolean> _puiInitialStatisticsMap = new HashMap<String, Boolean>();

    // map <operating system uid, haveStats> - indicates if operating system stats were already received
    private final Map<String, Boolean> _operationSystemInitialStatisticsMap = new HashMap<String, Boolean>();

    // One logger per event category, so each kind of callback (lifecycle, per-type statistics,
    // space mode, replication, alerts, elastic) can have its level set separately. The static
    // block below assigns every one of them once.
    private static final Logger _loggerLifecycle;
    private static final Logger _loggerCommon;
    private static final Logger _loggerStaticticsSpace;
    private static final Logger _loggerStaticticsSpaceInstance;
    private static final Logger _loggerStaticticsProcessingUnitInstance;
    private static final Logger _loggerStaticticsVm;
    private static final Logger _loggerStaticticsVms;
    private static final Logger _loggerStaticticsOs;
    private static final Logger _loggerStaticticsOss;
    private static final Logger _loggerSpaceModeChanged;
    private static final Logger _loggerReplicationStatusChanged;
    private static final Logger _loggerAlerts;
    private static final Logger _loggerPuEvents;
    private static final Logger _loggerPuiStatusEvents;
    private static final Logger _loggerElasticEvents;
    private static final Logger _loggerRuntimeInfoStatistics;

    // Registration delays read once, at class load, from system properties. They are handed back
    // through getStatisticsRegistrationDelay and getAlertRegistrationDelay, which the two
    // *RegistrationDelayAware interfaces require.
    private static final long STATISTICS_LISTENERS_REGISTRATION_DELAY;
    private static final long ALERTS_LISTENER_REGISTRATION_DELAY;

    static {
        // Called before any Logger.getLogger call in this block, so the loader for the "webui" log
        // configuration has run before the named loggers are obtained.
        GSLogConfigLoader.getLoader("webui");
        _loggerLifecycle = Logger.getLogger("com.mileren.webui.lifecycle");
        _loggerCommon = Logger.getLogger("com.mileren.webui.common");
        _loggerReplicationStatusChanged = Logger.getLogger("com.mileren.webui.replication.status");
        _loggerSpaceModeChanged = Logger.getLogger("com.mileren.webui.spacemode");
        _loggerStaticticsOs = Logger.getLogger("com.mileren.webui.statistics.os");
        _loggerStaticticsOss = Logger.getLogger("com.mileren.webui.statistics.oss");
        _loggerStaticticsProcessingUnitInstance = Logger.getLogger("com.mileren.webui" +
                ".statistics.puinstance");
        _loggerStaticticsSpace = Logger.getLogger("com.mileren.webui.statistics.space");
        _loggerStaticticsSpaceInstance = Logger.getLogger("com.mileren.webui" +
                ".statistics.spaceinstance");
        _loggerStaticticsVm = Logger.getLogger("com.mileren.webui.statistics.vm");
        _loggerStaticticsVms = Logger.getLogger("com.mileren.webui.statistics.vms");
        _loggerAlerts = Logger.getLogger("com.mileren.webui.alerts");
        _loggerPuEvents = Logger.getLogger("com.mileren.webui.pu.events");
        _loggerPuiStatusEvents = Logger.getLogger("com.mileren.webui.pui.status.events");
        _loggerElasticEvents = Logger.getLogger("com.mileren.webui.elastic.events");
        _loggerRuntimeInfoStatistics = Logger.getLogger("com.mileren.webui.runtimeinfo");
        // The property value is used when present, otherwise the default string. For example, with
        // no property set, statsRegistrationDelay is "4000", which parses to 4000.
        String statsRegistrationDelay = System.getProperty("com.gs.web-ui.stats-delay", String.valueOf(4000L));
        String alertsRegistrationDelay = System.getProperty("com.gs.web-ui.alerts-delay", String.valueOf(2000L));
        // Long.parseLong throws NumberFormatException on a non-numeric property value. Because
        // this runs in a static initializer, that failure surfaces as ExceptionInInitializerError
        // and the class cannot be used.
        STATISTICS_LISTENERS_REGISTRATION_DELAY = Long.parseLong(statsRegistrationDelay);
        ALERTS_LISTENER_REGISTRATION_DELAY = Long.parseLong(alertsRegistrationDelay);
    }

    /**
     * Constructor
     *
     * @param clientId Id of client session to work with.
     */
    public LifecycleEventListenerImpl(long clientId, Admin admin) {
        // One instance serves one client id and one Admin. Both are final, so the pairing cannot
        // change after construction.
        _clientId = clientId;
        this.admin = admin;
        // Each client gets its own NewOnlyObjectsAdminListenerImpl. It is exposed through
        // getNewOnlyObjectsAdminListener, and its queue is merged into every clearAndGetEventsList
        // result.
        _newOnlyObjectsAdminListener = new NewOnlyObjectsAdminListenerImpl();
        // Sets the access time at creation, so a client that has not polled yet still reads as
        // just accessed instead of carrying a zero timestamp.
        lastAccessTime = System.currentTimeMillis();
    }

    public long getClientId() {
        return _clientId;
    }

    // Returns the same instance every time, namely the one whose events clearAndGetEventsList
    // merges with this object's queue.
    public NewOnlyObjectsAdminListenerImpl getNewOnlyObjectsAdminListener() {
        return _newOnlyObjectsAdminListener;
    }

    public Admin getAdmin() {
        return admin;
    }

    /**
     * Update the last accessed time of this client. Return the time stamp of
     * access time.
     */
    public long accessed() {
        // Stores the current wall-clock time and returns it, so the caller has the exact stamp
        // recorded without a second read.
        lastAccessTime = System.currentTimeMillis();
        return lastAccessTime;
    }

    /**
     * Return the last accessed time of this client.
     */
    public long lastAccessedTime() {
        // Returns the last value stored by the constructor or by accessed(), without locking,
        // because the field is volatile.
        return lastAccessTime;
    }


    /* ************************ Machine event listeners ************************************ */

    public synchronized void machineAdded(Machine machine) {
        // The isLoggable guard skips building the concatenated message, and the getter calls
        // inside it, whenever FINE is disabled. Every callback below follows the same pattern.
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("> machine added:" + machine.getHostName() + ", machine uid:" + machine.getUid() + ", machine addres:" + machine.getHostAddress() + ", client id:" + _clientId);
        }
        // Every add path in this class passes false as the second argument of these
        // AdminEventsHandler builders, and every remove path passes true.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createMachineParametersMap(machine, false);
        ServerEvent event = new ServerEvent(ServerEventType.MACHINE_ADDED, parametersMap);
        _eventsList.add(event);
    }

    public synchronized void machineRemoved(Machine machine) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("> machine removed:" + machine.getHostName() + ", machine uid:" + machine.getUid() + ", machine addres:" + machine.getHostAddress() + ", client id:" + _clientId);
        }
        // The operating-system statistics flag is dropped together with its machine. If that OS
        // uid shows up again, its first statistics event again carries no previous sample.
        OperatingSystem operatingSystem = machine.getOperatingSystem();
        _operationSystemInitialStatisticsMap.remove(operatingSystem.getUid());

        // Like the add path, but with the removal flag set to true.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createMachineParametersMap(machine, true);

        ServerEvent event = new ServerEvent(ServerEventType.MACHINE_REMOVED, parametersMap);
        _eventsList.add(event);
    }


    /* ************************ Grid Service Agent event listeners ************************************ */

    public synchronized void gridServiceAgentAdded(GridServiceAgent gsa) {
        // getGridComponentLifecycleEventDescription builds the shared message of prefix, uid,
        // owning machine uid and client id for all grid-component callbacks.
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("> gsa added", gsa));
        }
        // Agents, managers, containers, lookup services and elastic managers all share
        // createGridComponentParametersMap. Only the ServerEventType differs between them, here
        // GSA_ADDED.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(gsa, false);
        ServerEvent event = new ServerEvent(ServerEventType.GSA_ADDED, parametersMap);
        _eventsList.add(event);
    }

    public synchronized void gridServiceAgentRemoved(GridServiceAgent gsa) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("> gsa removed", gsa));
        }
        // Same builder as on add, with the removal flag set to true. The resulting GSA_REMOVED
        // event is queued in arrival order after any earlier events for the same agent.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(gsa, true);
        ServerEvent event = new ServerEvent(ServerEventType.GSA_REMOVED, parametersMap);
        _eventsList.add(event);
    }


    /* ************************ Grid Service Manager event listeners ************************************ */

    public synchronized void gridServiceManagerAdded(GridServiceManager gsm) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("> gsm added", gsm));
        }
        // Same pattern as the agent callbacks, producing GSM_ADDED.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(gsm, false);
        ServerEvent event = new ServerEvent(ServerEventType.GSM_ADDED, parametersMap);
        _eventsList.add(event);
    }

    public synchronized void gridServiceManagerRemoved(GridServiceManager gsm) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("> gsm removed", gsm));
        }
        // Removal of a manager, with the flag set to true.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(gsm, true);
        ServerEvent event = new ServerEvent(ServerEventType.GSM_REMOVED, parametersMap);
        _eventsList.add(event);
    }

    /* ************************ Grid Service  Container event listeners ************************************ */

    public synchronized void gridServiceContainerAdded(GridServiceContainer gsc) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("> gsc added", gsc));
        }
        // Container additions use the shared grid-component builder with the add flag.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(gsc, false);
        ServerEvent event = new ServerEvent(ServerEventType.GSC_ADDED, parametersMap);
        _eventsList.add(event);
    }

    public synchronized void gridServiceContainerRemoved(GridServiceContainer gsc) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("> gsc removed", gsc));
        }
        // Container removals use the same builder with the removal flag. No per-container state is
        // held here, so there is nothing else to clean up.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(gsc, true);
        ServerEvent event = new ServerEvent(ServerEventType.GSC_REMOVED, parametersMap);
        _eventsList.add(event);
    }

    /* ************************ Lookup Service event listeners ************************************ */

    public synchronized void lookupServiceAdded(LookupService lus) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("> lus added", lus));
        }
        // Lookup service additions, same shape as the other grid components.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(lus, false);
        ServerEvent event = new ServerEvent(ServerEventType.LUS_ADDED, parametersMap);
        _eventsList.add(event);
    }

    public synchronized void lookupServiceRemoved(LookupService lus) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("> lus removed", lus));
        }
        // Lookup service removals with the removal flag set.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(lus, true);
        ServerEvent event = new ServerEvent(ServerEventType.LUS_REMOVED, parametersMap);
        _eventsList.add(event);
    }


    /* ************************ Elastic Service Manager event listeners ************************************ */

    public synchronized void elasticServiceManagerAdded(ElasticServiceManager esm) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("> esm added", esm));
        }
        // Elastic service manager additions follow the same grid-component pattern.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createGridComponentParametersMap(esm, false);
        ServerEvent event = new ServerEvent(ServerEventType.ESM_ADDED, parametersMap);
        _eventsList.add(event);
    }

    public synchronized void elasticServiceManagerRemoved(ElasticServiceManager esm) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("> esm removed", esm));
        }
        // Elastic service manager removals with the removal flag set.
        final HashMap<String, String> parametersMap =
                AdminEventsHandler.createGridComponentParametersMap(esm, true);
        ServerEvent event = new ServerEvent(ServerEventType.ESM_REMOVED, parametersMap);
        _eventsList.add(event);
    }


    /* ************************ Application event listeners ************************************ */

    public synchronized void applicationAdded(Application application) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("-applicationt added, " +
                    ", application name" + application.getName() + ", client id=" + _clientId);
        }

        // Applications use one builder, with no added/removed flag, for both directions. Only the
        // event type tells the client which one happened.
        final HashMap<String, String> parametersMap =
                AdminEventsHandler.createApplicationParametersMap(application);

        ServerEvent event = new ServerEvent(ServerEventType.APPLICATION_ADDED, parametersMap);
        _eventsList.add(event);
    }

    public synchronized void applicationRemoved(Application application) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("-applicationt removed, " +
                    ", application name" + application.getName() + ", client id=" + _clientId);
        }

        // Same builder as applicationAdded, so the removal event carries the same keys as the add
        // event.
        final HashMap<String, String> parametersMap =
                AdminEventsHandler.createApplicationParametersMap(application);

        ServerEvent event = new ServerEvent(ServerEventType.APPLICATION_REMOVED, parametersMap);
        _eventsList.add(event);
    }


    /* ************************ Processing Unit event listeners ************************************ */

    public synchronized void processingUnitAdded(ProcessingUnit pu) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("-processingUnit added- " +
                    ", pu name:" + pu.getName() + ", pu type:" + pu.getType() + ", client id=" + _clientId);
        }

        // Records the processing unit by name before anything is queued. spaceAdded consults this
        // map, so any space of this PU that arrives later is reported at once instead of being
        // held.
        _receivedProcessingUnits.put(pu.getName(), pu);

        // The add flag is false, matching the other add paths.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitParametersMap(pu, false);

        ServerEvent event = new ServerEvent(ServerEventType.PU_ADDED, parametersMap);
        _eventsList.add(event);

        // Called after PU_ADDED is queued, so a space held back for this processing unit is
        // emitted after its PU. Swapping these two steps would let the client receive SPACE_ADDED
        // for a processing unit it does not yet know.
        handleAssociatedSpaceAndSpaceInstancesAddition(pu);
    }

    // Releases a held space. Example: space S arrives before PU P has been reported, so spaceAdded
    // stores S in _spacesNotAssociatedToPU, and instances I1 and I2 are parked in S's container.
    // When P is added, this method removes S, queues SPACE_ADDED with pu_name P, then one
    // SPACE_INST_ADDED each for I1 and I2, in HashMap iteration order.
    private void handleAssociatedSpaceAndSpaceInstancesAddition(ProcessingUnit pu) {
        // A processing unit without a space has nothing to release.
        Space space = pu.getSpace();
        if (space != null) {
            String spaceUid = space.getUid();
            // Removing and testing in one step makes the release happen at most once per held
            // space. A null result means the space was never held, so there is nothing to replay
            // here.
            SpaceContainer spaceContainer = _spacesNotAssociatedToPU.remove(spaceUid);
            if (spaceContainer != null) {
                handleSpaceAddedEvent(space, pu);
                Iterator<SpaceInstance> spaceInstancesIterator = spaceContainer.getSpaceInstances();
                while (spaceInstancesIterator.hasNext()) {
                    SpaceInstance spaceInstance = spaceInstancesIterator.next();
                    handleSpaceInstanceAdded(spaceInstance);
                }
            }
        }
    }

    // The name is read once and used as the key for all three cleanup removals below.
    public synchronized void processingUnitRemoved(ProcessingUnit pu) {
        String puName = pu.getName();
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("-processingUnit removed- " +
                    ", pu name:" + pu.getName() + ", client id=" + _clientId);
        }
        // Removal map built with the flag set to true.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitParametersMap(pu, true);

        ServerEvent event = new ServerEvent(ServerEventType.PU_REMOVED, parametersMap);
        _eventsList.add(event);
        // Clears the per-name state after queuing PU_REMOVED. A later processing unit deployed
        // under the same name then starts without a stale received flag, instance-added listener
        // or deployment progress entry.
        _receivedProcessingUnits.remove(puName);
        _puInstanceAddedListenersMap.remove(puName);
        _deploymentProgressStatusMap.remove(puName);
    }


    public synchronized void processingUnitStatusChanged(ProcessingUnitStatusChangedEvent statusChangedEvent) {
        // Capacity 3 matches the most keys this method puts: name, new_status and prev_status.
        HashMap<String, String> parametersMap = new HashMap<String, String>(3);
        ProcessingUnit processingUnit = statusChangedEvent.getProcessingUnit();
        String puName = processingUnit.getName();
        DeploymentStatus newStatus = statusChangedEvent.getNewStatus();
        DeploymentStatus previousStatus = statusChangedEvent.getPreviousStatus();

        if (_loggerPuEvents.isLoggable(java.util.logging.Level.FINE)) {
            _loggerPuEvents.fine("-processingUnitStatusChanged-, " +
                    ", pu name:" + puName + ", newStatus:" + newStatus
                    + ", previousStatus:" + previousStatus
                    + "client id=" + _clientId);
        }

        // The new status is converted with name(), so the client receives the enum constant's name
        // as a string.
        String newStatusStr = newStatus.name();
        parametersMap.put("name", puName);
        parametersMap.put("new_status", newStatusStr);
        // When the event has no previous status, prev_status is left out of the map rather than
        // sent as a null value, so the client must allow the key to be absent.
        if (previousStatus != null) {
            String prevStatusStr = previousStatus.name();
            parametersMap.put("prev_status", prevStatusStr);
        }

        ServerEvent event = new ServerEvent(ServerEventType.PU_STATUS_CHANGED, parametersMap);
        _eventsList.add(event);
    }


    // At most three keys are stored: the PU name plus uids for the new and previous managing GSM.
    public synchronized void processingUnitManagingGridServiceManagerChanged(ManagingGridServiceManagerChangedEvent gsmChangedEvent) {
        HashMap<String, String> parametersMap = new HashMap<String, String>(3);
        ProcessingUnit processingUnit = gsmChangedEvent.getProcessingUnit();
        String puName = processingUnit.getName();
        GridServiceManager newGridServiceManager = gsmChangedEvent.getNewGridServiceManager();
        GridServiceManager previousGridServiceManager = gsmChangedEvent.getPreviousGridServiceManager();

        // The log message substitutes "[n/a]" for either manager that is null, so logging cannot
        // fail on a missing GSM.
        if (_loggerPuEvents.isLoggable(Level.FINE)) {
            _loggerPuEvents.fine("-processingUnitManagingGridServiceManagerChanged-, " +
                    ", puName:" + puName + ", new GSM:" + newGridServiceManager
                    + ", previous GSM:" + previousGridServiceManager
                    + ", new GSM uid:" + ((newGridServiceManager == null) ? "[n/a]" : newGridServiceManager.getUid())
                    + ", previous GSM uid:" + ((previousGridServiceManager == null) ? "[n/a]" : previousGridServiceManager.getUid())
                    + "client id=" + _clientId);
        }

        // Each GSM uid key is added only when that manager is present. A move from no managing GSM
        // to one therefore carries new_gsm_uid and no prev_gsm_uid.
        parametersMap.put("name", puName);
        if (newGridServiceManager != null) {
            parametersMap.put("new_gsm_uid", newGridServiceManager.getUid());
        }
        if (previousGridServiceManager != null) {
            parametersMap.put("prev_gsm_uid", previousGridServiceManager.getUid());
        }
        ServerEvent event = new ServerEvent(ServerEventType.PU_MANAGING_GSM_CHANGED, parametersMap);
        _eventsList.add(event);
    }


    // Carries the PU name, the change type as a string, and the uid of the backup GSM the change
    // refers to.
    public synchronized void processingUnitBackupGridServiceManagerChanged(BackupGridServiceManagerChangedEvent gsmChangedEvent) {
        HashMap<String, String> parametersMap = new HashMap<String, String>(2);
        ProcessingUnit processingUnit = gsmChangedEvent.getProcessingUnit();
        String puName = processingUnit.getName();
        GridServiceManager gridServiceManager = gsmChangedEvent.getGridServiceManager();
        BackupGridServiceManagerChangedEvent.Type type = gsmChangedEvent.getType();

        if (_loggerPuEvents.isLoggable(Level.FINE)) {
            _loggerPuEvents.fine("-processingUnitBackupGridServiceManagerChanged-, " +
                    ", puName:" + puName + ", GSM:" + gridServiceManager + ", type:" + type
                    + ", GSM uid:" + ((gridServiceManager == null) ? "[n/a]" : gridServiceManager.getUid())
                    + "client id=" + _clientId);
        }

        parametersMap.put("name", puName);
        // type.toString() gives the textual form of the BackupGridServiceManagerChangedEvent.Type.
        parametersMap.put("gsm_change_type", type.toString());
        parametersMap.put("uid", gridServiceManager.getUid());

        ServerEvent event = new ServerEvent(ServerEventType.PU_BACKUP_GSM_CHANGED, parametersMap);
        _eventsList.add(event);
    }


    /* ************************ Processing Unit Instance event listeners ************************************ */

    public synchronized void processingUnitInstanceAdded(ProcessingUnitInstance puInstance) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("-processingUnit instance added-", puInstance)
                    + ", instance name:" + puInstance.getProcessingUnitInstanceName());
        }

        // Instance additions use the instance builder with the add flag.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitInstanceParametersMap(puInstance, false);

        ServerEvent event = new ServerEvent(ServerEventType.PU_INST_ADDED, parametersMap);
        _eventsList.add(event);
    }

    public synchronized void processingUnitInstanceRemoved(ProcessingUnitInstance puInstance) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("-processingUnit instance removed-", puInstance)
                    + ", instance name:" + puInstance.getProcessingUnitInstanceName());
        }

        // The statistics flag for this instance uid is dropped on removal, so an instance that
        // later reuses the uid is treated as new and its first statistics event has no previous
        // sample.
        _puiInitialStatisticsMap.remove(puInstance.getUid());
        // The instance builder with the removal flag set.
        final Map<String, String> parametersMap = AdminEventsHandler.createProcessingUnitInstanceParametersMap(puInstance, true);

        ServerEvent event = new ServerEvent(ServerEventType.PU_INST_REMOVED, parametersMap);
        _eventsList.add(event);
    }


    /* ************************ Space Instance event listeners ************************************ */

    public synchronized void spaceInstanceAdded(SpaceInstance spaceInstance) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("-space instance added-", spaceInstance)
                    + ", instance name:" + spaceInstance.getSpaceInstanceName());
        }

        // The held-space check is keyed by the parent space's uid.
        Space space = spaceInstance.getSpace();

        SpaceContainer spaceContainer = _spacesNotAssociatedToPU.get(space.getUid());
        // If the parent space is not held, the instance is queued now. That includes the case
        // where spaceAdded has not fired yet, because the held map only gains entries in
        // spaceAdded.
        if (spaceContainer == null) {
            handleSpaceInstanceAdded(spaceInstance);
        } else {
            // If the parent space is held, the instance is parked in its container and emitted
            // later by handleAssociatedSpaceAndSpaceInstancesAddition. Parking the same uid twice
            // stores it only once.
            spaceContainer.addSpaceInstance(spaceInstance);
        }
    }

    // Shared by the immediate path in spaceInstanceAdded and the deferred replay after a held
    // space is released, so both produce the same SPACE_INST_ADDED map.
    private void handleSpaceInstanceAdded(SpaceInstance spaceInstance) {
        HashMap<String, String> parametersMap = AdminEventsHandler.createSpaceInstanceParametersMap(spaceInstance);

        ServerEvent event = new ServerEvent(ServerEventType.SPACE_INST_ADDED, parametersMap);
        _eventsList.add(event);
    }


    public synchronized void spaceInstanceRemoved(SpaceInstance spaceInstance) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(getGridComponentLifecycleEventDescription("-space instance removed-", spaceInstance)
                    + ", instance name:" + spaceInstance.getSpaceInstanceName());
        }

        // Dropping the instance's statistics flag makes the next statistics event for a reused uid
        // start without a previous sample.
        _spaceInstancesInitialStatisticsMap.remove(spaceInstance.getUid());

        // The removal event carries only the instance uid. The client is expected to locate
        // everything else from it.
        Map<String, String> parametersMap = new HashMap<String, String>();
        parametersMap.put("uid", spaceInstance.getUid());

        ServerEvent event = new ServerEvent(ServerEventType.SPACE_INST_REMOVED, parametersMap);
        _eventsList.add(event);
    }


    /* ************************ Space  event listeners ************************************ */

    public synchronized void spaceModeChanged(SpaceModeChangedEvent spaceModeChangedEvent) {
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        SpaceMode previousMode = spaceModeChangedEvent.getPreviousMode();
        SpaceMode newMode = spaceModeChangedEvent.getNewMode();
        SpaceInstance spaceInstance = spaceModeChangedEvent.getSpaceInstance();
        Space space = spaceInstance.getSpace();

        // The held lookup comes before logging, so the log line can show whether the space is
        // currently held.
        SpaceContainer spaceContainer = _spacesNotAssociatedToPU.get(space.getUid());
        String spaceInstanceUid = spaceInstance.getUid();
        if (_loggerSpaceModeChanged.isLoggable(Level.FINE)) {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("-spaceModeChanged-, client id=")
                    .append(_clientId)
                    .append(", from:").append(previousMode)
                    .append(", to:").append(newMode)
                    .append(", space instance:").append(spaceInstance.getSpaceInstanceName())
                    .append(", spaceContainer:").append(spaceContainer)
                    .append(", running on machine:").append(AdminHelper.getMachineOwnerUid(spaceInstance))
                    .append(", uid:").append(spaceInstanceUid);
            _loggerSpaceModeChanged.fine(strBuilder.toString());
        }

        // Mode changes are queued only for spaces that are not held. A change arriving while the
        // space waits for its processing unit is neither queued nor replayed on release.
        if (spaceContainer == null) {
            // prev_space_mode is omitted when the event has no previous mode, while new_space_mode
            // is always written.
            if (previousMode != null) {
                parametersMap.put("prev_space_mode", previousMode.toString());
            }
            parametersMap.put("new_space_mode", newMode.toString());
            // String.valueOf turns a null uid into the text "null" instead of throwing, unlike the
            // direct getUid() calls used elsewhere.
            parametersMap.put("uid", String.valueOf(spaceInstanceUid));

            ServerEvent event = new ServerEvent(ServerEventType.SPACE_MODE_CHANGED, parametersMap);
            _eventsList.add(event);
        }
    }


    public synchronized void spaceStatisticsChanged(SpaceStatisticsChangedEvent spaceStatsChangeEvent) {
        SpaceStatistics statistics = spaceStatsChangeEvent.getStatistics();
        Space space = spaceStatsChangeEvent.getSpace();
        String spaceUid = space.getUid();
        // Statistics for a held space are ignored outright (see the return below), because the
        // client has not yet been told the space exists.
        SpaceContainer spaceContainer = _spacesNotAssociatedToPU.get(spaceUid);
        if (_loggerStaticticsSpace.isLoggable(Level.FINE)) {
            _loggerStaticticsSpace.fine("-spaceStatisticsChanged-,  " +
                    ", spaceUid:" + spaceUid + " , spaceContainer:" + spaceContainer + " , client id=" + _clientId);
        }

        if (spaceContainer != null) {
            return;
        }

        // On the first queued event for a space uid, both previous samples are null. Example: the
        // first event for uid U queues two events with no previous sample and then records U. The
        // second event for U passes getPrevious() for both the aggregate and the primaries
        // statistics.
        boolean isSpaceStatsAlreadyHandled = _spaceInitialStatisticsMap.containsKey(spaceUid);
        SpaceStatistics prevStatistics = isSpaceStatsAlreadyHandled ? statistics.getPrevious() : null;
        // The primaries statistics come from the Space itself, not from the event, so their
        // previous sample is read through space.getPrimariesStatistics() as well.
        SpaceStatistics prevPrimaryStatistics =
                isSpaceStatsAlreadyHandled ? space.getPrimariesStatistics().getPrevious() : null;

        if (_loggerRuntimeInfoStatistics.isLoggable(java.util.logging.Level.FINER)) {
            _loggerRuntimeInfoStatistics.finer(">> spaceStatisticsChanged, isSpaceStatsAlreadyHandled="
                    + isSpaceStatsAlreadyHandled + ", prevPrimaryStatistics=" + prevPrimaryStatistics);
        }


        // Aggregate statistics for the whole space, paired with the previous sample chosen above.
        final Map<String, String> parametersMap = AdminEventsHandler.createSpaceStatisticsParametersMap(statistics,
                prevStatistics, spaceUid);

        ServerEvent event = new ServerEvent(ServerEventType.SPACE_STATIST_CHANGED, parametersMap);

        // A second map for the primaries-only statistics, sharing the same space uid, so the
        // client can tell the two apart by event type.
        final Map<String, String> primariesParametersMap =
                AdminEventsHandler.createSpaceStatisticsParametersMap(space.getPrimariesStatistics(), prevPrimaryStatistics,
                        spaceUid);

        ServerEvent primariesEvent = new ServerEvent(ServerEventType.PRIMARIES_SPACE_STATIST_CHANGED, primariesParametersMap);

        // The aggregate event is always queued just before its matching primaries event, so a poll
        // that contains one contains both in that order.
        _eventsList.add(event);
        _eventsList.add(primariesEvent);
        // The flag is set only after both events are queued, so the previous-sample decision for
        // this event was made on the earlier state.
        if (!isSpaceStatsAlreadyHandled) {
            _spaceInitialStatisticsMap.put(spaceUid, true);
        }
    }


    public synchronized void spaceAdded(Space space) {
        String spaceUid = space.getUid();
        // Finds the owning processing unit by scanning the admin's units for one whose space has
        // this uid. It may return null if no unit matches yet.
        ProcessingUnit processingUnit = getProcessingUnit(space);
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("-space added-, " +
                    ", uid=" + spaceUid + ", processingUnit=" + processingUnit +
                    ", client id=" + _clientId);
        }

        // The space is reported at once only if its processing unit exists and has already been
        // queued to this client. Example: PU P has been added, so spaceAdded(S) queues
        // SPACE_ADDED. If P is unknown or not yet added, S is held until processingUnitAdded(P)
        // releases it.
        if (processingUnit != null && _receivedProcessingUnits.containsKey(processingUnit.getName())) {
            handleSpaceAddedEvent(space, processingUnit);
        } else {
            // Holding the space creates an empty container, which collects instances added before
            // the release. Adding the same space uid again replaces the container and drops any
            // parked instances.
            _spacesNotAssociatedToPU.put(spaceUid, new SpaceContainer(space));
        }
    }

    private void handleSpaceAddedEvent(Space space, ProcessingUnit processingUnit) {
        // Three keys tie the space to its processing unit: pu_name, the space uid and the space
        // name.
        HashMap<String, String> parametersMap = new HashMap<String, String>(3);
        parametersMap.put("pu_name", processingUnit.getName());
        parametersMap.put("uid", space.getUid());
        parametersMap.put("name", space.getName());

        ServerEvent event = new ServerEvent(ServerEventType.SPACE_ADDED, parametersMap);
        _eventsList.add(event);
    }

    private ProcessingUnit getProcessingUnit(Space space) {
        // Linear scan over every processing unit the admin currently knows. The first unit whose
        // space uid equals the given one wins, and the result is null if none matches.
        ProcessingUnits processingUnits = admin.getProcessingUnits();
        ProcessingUnit resultProcessingUnit = null;

        for (ProcessingUnit pu : processingUnits) {
            Space sp = pu.getSpace();
            // Processing units without a space are skipped before comparing uids.
            if (sp != null) {
                if (sp.getUid().equals(space.getUid())) {
                    resultProcessingUnit = pu;
                    break;
                }
            }
        }
        return resultProcessingUnit;
    }

    public synchronized void spaceRemoved(Space space) {
        String spaceUid = space.getUid();
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("-space removed-, " +
                    ", uid=" + spaceUid + ", client id=" + _clientId);
        }

        // Removing a held space also discards its parked instances, so they are never emitted.
        // SPACE_REMOVED is still queued below, even if the client never received SPACE_ADDED for
        // this uid.
        _spacesNotAssociatedToPU.remove(spaceUid);
        // Clears the first-statistics flag so a space that reappears with the same uid starts
        // without a previous sample.
        _spaceInitialStatisticsMap.remove(spaceUid);

        // The removal event carries only the space uid.
        final Map<String, String> parametersMap = new HashMap<String, String>(1);
        parametersMap.put("uid", spaceUid);

        ServerEvent event = new ServerEvent(ServerEventType.SPACE_REMOVED, parametersMap);
        _eventsList.add(event);
    }

    /* ************************ Virtual Machine event listeners ************************************ */

    public synchronized void virtualMachineAdded(VirtualMachine vm) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("-virtualMachine added-, " +
                    ", vm uid=" + vm.getUid() + ", running on machine=" + AdminHelper.getMachineOwnerUid(vm) + ", client id=" + _clientId);
        }

        // Virtual machine additions use the VM builder with the add flag.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createVirtualMachineParametersMap(vm, false);

        ServerEvent event = new ServerEvent(ServerEventType.VM_ADDED, parametersMap);
        _eventsList.add(event);
    }

    public synchronized void virtualMachineRemoved(VirtualMachine vm) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("-virtualMachine removed-, " +
                    ", vm uid=" + vm.getUid() + ", running on machine=" +
                    AdminHelper.getMachineOwnerUid(vm) + ", client id=" + _clientId);
        }

        // Forgets that this VM has had statistics, so a reused uid gets a first event without a
        // previous sample.
        _vmInitialStatisticsMap.remove(vm.getUid());

        // The VM builder with the removal flag set.
        final Map<String, String> parametersMap = AdminEventsHandler.createVirtualMachineParametersMap(vm, true);

        ServerEvent event = new ServerEvent(ServerEventType.VM_REMOVED, parametersMap);
        _eventsList.add(event);
    }


    /* ************************ Zone event listeners ************************************ */

    public synchronized void zoneAdded(Zone zone) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("-zone added-, " +
                    ", client id=" + _clientId + ", name:" + zone.getName());
        }

        // Zones use one builder for both directions, with no flag. Only the event type
        // distinguishes add from remove.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createZoneParametersMap(zone);

        ServerEvent event = new ServerEvent(ServerEventType.ZONE_ADDED, parametersMap);
        _eventsList.add(event);
    }

    public synchronized void zoneRemoved(Zone zone) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("-zone removed-, " +
                    ", client id=" + _clientId + ", name:" + zone.getName());
        }

        // The same zone builder as on add, so both events carry identical keys.
        final HashMap<String, String> parametersMap = AdminEventsHandler.createZoneParametersMap(zone);

        ServerEvent event = new ServerEvent(ServerEventType.ZONE_REMOVED, parametersMap);
        _eventsList.add(event);
    }


    /* ************************ Vm and OS event listeners ************************************ */

    public synchronized void virtualMachineStatisticsChanged(VirtualMachineStatisticsChangedEvent changeEvent) {
    	if (_loggerStaticticsVm.isLoggable(java.util.logging.Level.FINE)) {
        	_loggerStaticticsVm.fine("-vm Statistics Changed-, client id=" + _clientId);
        }
    	
        // Two filters come before anything is queued: statistics marked not available are dropped,
        // and so is a sample whose admin timestamp is not positive.
        VirtualMachineStatistics statistics = changeEvent.getStatistics();
        if (!statistics.isNA()) {
            long adminTimestamp = statistics.getAdminTimestamp();
            if (adminTimestamp > 0) {
                VirtualMachine virtualMachine = changeEvent.getVirtualMachine();
                String vmUid = virtualMachine.getUid();
                // Example: the first valid sample for vm uid V finds no entry, passes null as the
                // previous sample and then records V. Later samples pass getPrevious(). Because a
                // filtered-out sample never records V, the first sample actually queued is the one
                // without a previous sample.
                boolean isVmStatsAlreadyHandled = _vmInitialStatisticsMap.containsKey(vmUid);
                VirtualMachineStatistics prevStatistics = isVmStatsAlreadyHandled ? statistics.getPrevious() : null;
                // The admin timestamp that passed the check is handed to the builder together with
                // the VM, so the event carries the same stamp that was tested.
                Map<String, String> parametersMap = AdminEventsHandler.createVirtualMachineStatisticsParametersMap(statistics,
                        prevStatistics, virtualMachine, adminTimestamp);

                ServerEvent event = new ServerEvent(ServerEventType.VM_STATIST_CHANGED, parametersMap);
                _eventsList.add(event);

                if (!isVmStatsAlreadyHandled) {
                    _vmInitialStatisticsMap.put(vmUid, true);
                }
            }
        }
    }


    public synchronized void operatingSystemStatisticsChanged(OperatingSystemStatisticsChangedEvent changeEvent) {
    	if (_loggerStaticticsOs.isLoggable(java.util.logging.Level.FINE)) {
        	_loggerStaticticsOs.fine("-os Statistics Changed-, client id=" + _clientId);
        }
        OperatingSystemStatistics statistics = changeEvent.getStatistics();
        // Same two filters as the VM path: statistics that are not available, or a non-positive
        // admin timestamp, produce no event.
        if (!statistics.isNA()) {
            OperatingSystem operatingSystem = changeEvent.getOperatingSystem();
            String osUid = operatingSystem.getUid();
            long adminTimestamp = statistics.getAdminTimestamp();
            if (adminTimestamp > 0) {
                // First-sample tracking per operating-system uid. machineRemoved clears this entry
                // through the machine's OS uid.
                boolean isOsStatsAlreadyHandled = _operationSystemInitialStatisticsMap.containsKey(osUid);
                // On the first queued sample the previous sample is null, after that it is
                // statistics.getPrevious().
                OperatingSystemStatistics prevStatistics = isOsStatsAlreadyHandled ? statistics.getPrevious() : null;
                Map<String, String> parametersMap = AdminEventsHandler.createOperatingSystemStatsParametersMap(statistics,
                        prevStatistics, operatingSystem, adminTimestamp);

                ServerEvent event = new ServerEvent(ServerEventType.OS_STATIST_CHANGED, parametersMap);
                _eventsList.add(event);

                if (!isOsStatsAlreadyHandled) {
                    _operationSystemInitialStatisticsMap.put(osUid, true);
                }
            }
        }
    }

    public synchronized void virtualMachinesStatisticsChanged(VirtualMachinesStatisticsChangedEvent changeEvent) {
    	if (_loggerStaticticsVms.isLoggable(java.util.logging.Level.FINE)) {
        	_loggerStaticticsVms.fine("-virtualMachinesStatisticsChanged-, client id=" + _clientId);
        }
        VirtualMachinesStatistics statistics = changeEvent.getStatistics();
        // Aggregate VM statistics have no per-uid first-sample tracking and no previous sample.
        // The only filter is a positive timestamp from getTimestamp, not an admin timestamp.
        long timestamp = statistics.getTimestamp();
        if (timestamp > 0) {

            // The timestamp that passed the check goes into the builder with the aggregate
            // statistics.
            Map<String, String> parametersMap = AdminEventsHandler.createVirtualMachinesStatisticsParametersMap(statistics, timestamp);

            ServerEvent event = new ServerEvent(ServerEventType.VMS_STATIST_CHANGED, parametersMap);
            _eventsList.add(event);
        }
    }

    public synchronized void operatingSystemsStatisticsChanged(OperatingSystemsStatisticsChangedEvent changeEvent) {
    	if (_loggerStaticticsOss.isLoggable(java.util.logging.Level.FINE)) {
        	_loggerStaticticsOss.fine("-operatingSystemsStatisticsChanged-, client id=" + _clientId);
        }
        OperatingSystemsStatistics statistics = changeEvent.getStatistics();
        OperatingSystems operatingSystems = changeEvent.getOperatingSystems();
        // As with the VM aggregate, only a positive timestamp is required, and the builder also
        // receives the OperatingSystems collection from the event.
        long timestamp = statistics.getTimestamp();
        if (timestamp > 0) {

            HashMap<String, String> parametersMap = AdminEventsHandler.createOperatingSystemsStatsParametersMap(statistics,
                    operatingSystems, timestamp);

            ServerEvent event = new ServerEvent(ServerEventType.OSS_STATIST_CHANGED, parametersMap);
            _eventsList.add(event);
        }
    }

    /* ************************ Space Instance Statistics event listener ************************************ */

    public synchronized void spaceInstanceStatisticsChanged(SpaceInstanceStatisticsChangedEvent statisticsEvent) {
        SpaceInstance spaceInstance = statisticsEvent.getSpaceInstance();
        // The held check uses the parent space's uid, because instances of a held space are parked
        // and the client has no SPACE_INST_ADDED for them yet.
        String spaceUid = spaceInstance.getSpace().getUid();
        SpaceContainer spaceContainer = _spacesNotAssociatedToPU.get(spaceUid);
        String spaceInstanceUid = spaceInstance.getUid();
        String spaceInstanceName = spaceInstance.getSpaceInstanceName();
        if (_loggerStaticticsSpaceInstance.isLoggable(Level.FINE)) {
            _loggerStaticticsSpaceInstance.fine("-spaceInstance Statistics Changed-,  " +
                    ", spaceUid:" + spaceUid + " , spaceInstance Uid:" + spaceInstanceUid + " , spaceInstance mode:" + spaceInstance.getMode() + " , spaceInstance name:" + spaceInstanceName + " , spaceContainer:" + spaceContainer +
                    " , client id=" + _clientId);
        }

        // Statistics for instances of a held space are discarded and not buffered. After release,
        // the next statistics event for such an instance is treated as its first.
        if (spaceContainer != null) {
            return;
        }

        SpaceInstanceStatistics statistics = statisticsEvent.getStatistics();

        // First-sample rule per space-instance uid: null previous sample on the first queued
        // event, getPrevious() afterwards. spaceInstanceRemoved clears the flag.
        boolean isSpaceInstanceStatsAlreadyHandled = _spaceInstancesInitialStatisticsMap.containsKey(spaceInstanceUid);

        SpaceInstanceStatistics prevStatistics = isSpaceInstanceStatsAlreadyHandled ? statistics.getPrevious() : null;

        if (_loggerStaticticsSpaceInstance.isLoggable(Level.FINER)) {
            _loggerStaticticsSpaceInstance.finer("-spaceInstance Statistics Changed--, " +
                    ", isSpaceInstanceStatsAlreadyHandled=" + isSpaceInstanceStatsAlreadyHandled +
                    " , spaceInstance Uid:" + spaceInstanceUid + " , spaceInstance instance name:" + spaceInstanceName + " , prevStatistics:" + prevStatistics);
        }

        // Both the instance uid and the instance name go into the map, so the client can label the
        // row without a separate lookup.
        Map<String, String> parametersMap = AdminEventsHandler.createSpaceInstanceStatsParametersMap(statistics, prevStatistics,
                spaceInstanceUid, spaceInstanceName);

        ServerEvent event = new ServerEvent(ServerEventType.SPACE_INST_STATIST_CHANGED, parametersMap);
        _eventsList.add(event);

        // The flag is recorded only after the event is queued.
        if (!isSpaceInstanceStatsAlreadyHandled) {
            _spaceInstancesInitialStatisticsMap.put(spaceInstanceUid, true);
        }
    }


    /* ************************ Processing Unit Instance Statistics event listener ************************************ */

    public synchronized void processingUnitInstanceStatisticsChanged(ProcessingUnitInstanceStatisticsChangedEvent event) {
        // Unlike the space paths, there is no held-space check here: instance statistics are
        // queued whatever the reporting state of the owning processing unit.
        ProcessingUnitInstance processingUnitInstance = event.getProcessingUnitInstance();
        ProcessingUnitInstanceStatistics statistics = event.getStatistics();
        String puInstanceUid = processingUnitInstance.getUid();

        // First-sample rule per processing-unit-instance uid, cleared by
        // processingUnitInstanceRemoved.
        boolean isPuInstanceStatsAlreadyHandled = _puiInitialStatisticsMap.containsKey(puInstanceUid);

        ProcessingUnitInstanceStatistics prevStatistics = isPuInstanceStatsAlreadyHandled ? statistics.getPrevious() : null;
        // The builder's map is extended below with put calls, so the map it returns must accept
        // new entries.
        Map<String, String> parametersMap = AdminEventsHandler.createProcessingUnitInstanceStatsParametersMap(statistics, prevStatistics, puInstanceUid);

        ProcessingUnit processingUnit = processingUnitInstance.getProcessingUnit();

        if (_loggerStaticticsProcessingUnitInstance.isLoggable(Level.FINE)) {
            _loggerStaticticsProcessingUnitInstance.fine("-pu Instance Statistics Changed-, " +
                    " , puInstanceUid:" + puInstanceUid + " , puInstance name:" + processingUnitInstance.getProcessingUnitInstanceName() + " , prevStatistics:" + prevStatistics
                    + " , pu type:" + processingUnit.getType() + " , client id=" + _clientId);
        }


        // Only STATELESS, UNIVERSAL and WEB units get the two topology keys. Example: a WEB unit
        // with 2 instances and 0 backups adds num_of_backups "0" and num_of_instances "2". Other
        // types get only the builder's keys.
        if (processingUnit.getType().equals(ProcessingUnitType.STATELESS) || processingUnit.getType().equals(ProcessingUnitType.UNIVERSAL)
                || processingUnit.getType().equals(ProcessingUnitType.WEB)) {
            int numberOfBackups = processingUnit.getNumberOfBackups();
            int numberOfInstances = processingUnit.getNumberOfInstances();
            if (_loggerStaticticsProcessingUnitInstance.isLoggable(Level.FINER)) {
                _loggerStaticticsProcessingUnitInstance.finer("- processingUnitInstanceStatisticsChanged-, " + ", uid:" + puInstanceUid + ", numberOfBackups=" + numberOfBackups + ", numberOfInstances="
                        + numberOfInstances);
            }

            // The counts are sent as decimal strings, because every event parameter is a String.
            parametersMap.put("num_of_backups", String.valueOf(numberOfBackups));
            parametersMap.put("num_of_instances", String.valueOf(numberOfInstances));
        }

        ServerEvent ev = new ServerEvent(ServerEventType.PU_INST_STATIST_CHANGED, parametersMap);
        _eventsList.add(ev);
        // The flag is set after the event is queued, so this event used the earlier state for its
        // previous-sample decision.
        if (!isPuInstanceStatsAlreadyHandled) {
            _puiInitialStatisticsMap.put(puInstanceUid, true);
        }

        if (_loggerStaticticsProcessingUnitInstance.isLoggable(Level.FINER)) {
            _loggerStaticticsProcessingUnitInstance.finer("-end: processingUnitInstanceStatisticsChanged-, pui uid=" + puInstanceUid);
        }
    }

    /* ***************************** Replication status changed event listener ***************************** */

    public synchronized void replicationStatusChanged(ReplicationStatusChangedEvent replStatusEvent) {
        if (_loggerReplicationStatusChanged.isLoggable(Level.FINE)) {
            _loggerReplicationStatusChanged.fine("-replicationStatusChanged-" +
                    ", client id=" + _clientId);
        }
        // Only the new replication status is sent, and the previous status is not read.
        ReplicationStatus newStatus = replStatusEvent.getNewStatus();
        ReplicationTarget replicationTarget = replStatusEvent.getReplicationTarget();
        SpaceInstance spaceInstance = replStatusEvent.getSpaceInstance();
        if (_loggerReplicationStatusChanged.isLoggable(Level.FINER)) {
            _loggerReplicationStatusChanged.finer("> replication status changed:" + ", space uid:" + spaceInstance.getUid() + ", new status:" + newStatus);
            // The target's space instance may be missing. It only affects the FINER log line,
            // because the event uses the target type and member name, which do not depend on it.
            if (replicationTarget.getSpaceInstance() != null) {
                _loggerReplicationStatusChanged.finer("Replication target:" + replicationTarget.getSpaceInstance().getUid());
            } else {
                _loggerReplicationStatusChanged.finer("Replication target is null");
            }
        }

        HashMap<String, String> parametersMap = new HashMap<String, String>();
        // Four keys: the source instance uid, the new status name, the target type name and the
        // target member name.
        parametersMap.put("repl_source_space_uid", spaceInstance.getUid());
        parametersMap.put("repl_status", newStatus.name());
        parametersMap.put("repl_target_type", replicationTarget.getTargetType().name());
        parametersMap.put("repl_target_member_name", replicationTarget.getMemberName());

        ServerEvent event = new ServerEvent(ServerEventType.REPL_STATUS_CHANGED, parametersMap);
        _eventsList.add(event);
    }


    /* ************************ Dump generated event listeners ************************************ */

    public void onGenerated(DumpProvider provider, DumpResult dumpResult, int currentCount, int totalCount) {
        if (_loggerCommon.isLoggable(Level.FINE)) {
            _loggerCommon.fine("-onGenerated-" +
                    ", client id=" + _clientId);
        }
        // The cast to double avoids integer division. Example: currentCount 3 and totalCount 4
        // give 0.75, whereas int division would give 0. The provider must also be a GridComponent,
        // otherwise the cast throws ClassCastException.
        ProgressDetailsInfo progressDetailsInfo = new ProgressDetailsInfo("Generating dump", (currentCount / (double) totalCount), ((GridComponent) provider).getUid());
        // This method is not synchronized itself and relies on addProgressDetails to take the
        // instance lock for the append.
        addProgressDetails(progressDetailsInfo);
    }


    /* ************************ Dump downloaded event listeners ************************************ */

    public void onDownload(DumpProvider dumpProvider, long downloadedBytes, String name, String fileName) {
        if (_loggerCommon.isLoggable(Level.FINE)) {
            _loggerCommon.fine("-onDownload-" +
                    ", client id=" + _clientId);
        }
        // The fraction is cumulative. Example: with _fileSize 1000, calls reporting 300 and then
        // 200 bytes produce progress entries of 0.3 and then 0.5.
        _curDownloadedBytes += downloadedBytes;
        // As in onGenerated, the dump provider is cast to GridComponent to get the uid the
        // progress entry is attributed to.
        ProgressDetailsInfo progressDetailsInfo = new ProgressDetailsInfo("Downloading dump", (_curDownloadedBytes / (double) _fileSize), ((GridComponent) dumpProvider).getUid());
        addProgressDetails(progressDetailsInfo);
    }
    
    public synchronized void alertTriggered(Alert alert) {
    	// Alerts are converted by AdminEventsHandler.createAlertsParametersMap and queued as
    	// ALERT_TRIGGERED, in arrival order with the other events.
    	HashMap<String, String> parametersMap = AdminEventsHandler.createAlertsParametersMap(alert);
	
    	if (_loggerAlerts.isLoggable(Level.FINE)) {
    		_loggerAlerts.fine("> alert triggered for client:" + _clientId + ", alert=" + alert);
    	}
	
    	ServerEvent event = new ServerEvent(ServerEventType.ALERT_TRIGGERED, parametersMap);
    	_eventsList.add(event);
    }


    // Checks only this object's queue, not the queue of the new-only-objects listener.
    public synchronized boolean isEmpty() {
        return _eventsList.isEmpty();
    }

    // Drain order: the new-only-objects listener is emptied first, then this queue is copied, then
    // the new-only events are appended after it, and finally this queue is cleared. The caller
    // owns the returned list, so later callbacks do not change it. When both queues are empty, the
    // result is an empty list.
    public synchronized LinkedList<ServerEvent> clearAndGetEventsList() {
        final LinkedList<ServerEvent> newOnlyObjectsEvents =
                _newOnlyObjectsAdminListener.clearAndGetEventsList();
    	final LinkedList<ServerEvent> retVal = new LinkedList<ServerEvent>(_eventsList);
        if (_loggerCommon.isLoggable(Level.FINE)) {
            _loggerCommon.fine("> LIST size before clear:" + _eventsList.size() + ", client id=" + _clientId);
        }
    	retVal.addAll(newOnlyObjectsEvents);
        _eventsList.clear();
        // Marks that at least one poll has happened, even if it returned nothing.
        _isEventsListReturnedBefore = true;
    	return retVal;
    }


    // Not synchronized. Once the flag becomes true, nothing in this class sets it back to false.
    public boolean isEventsListReturnedBefore() {
        return _isEventsListReturnedBefore;
    }

    // One listener per processing-unit name. Registering again for the same name replaces the
    // earlier listener. processingUnitRemoved and removeProcessingUnitInstanceAddedListener clear
    // the entry.
    public synchronized void addProcessingUnitInstanceAddedListener(String puName, ProcessingUnitInstanceAddedEventListener processingUnitInstanceAddedEventListener) {
        _puInstanceAddedListenersMap.put(puName, processingUnitInstanceAddedEventListener);
    }

    // Replaces any earlier progress entry for the same name with a fresh DeploymentProgressStatus
    // built from the planned and deployed counts.
    public synchronized void addDeploymentProgressStatus(String puName, int numOfPlannedInstances, int numOfDeployedInstances) {
        DeploymentProgressStatus deploymentProgressStatus = new DeploymentProgressStatus(puName, numOfPlannedInstances, numOfDeployedInstances);
        _deploymentProgressStatusMap.put(puName, deploymentProgressStatus);
    }

    // Returns null when no progress entry has been recorded for the name, or after
    // processingUnitRemoved or removeProcessingUnitInstanceAddedListener has cleared it.
    public synchronized DeploymentProgressStatus getDeploymentProgressStatus(String puName) {
        return _deploymentProgressStatusMap.get(puName);
    }

    // Drops the deployment progress entry and the listener for the name together. The removed
    // listener, or null if none was registered, is returned to the caller.
    public synchronized ProcessingUnitInstanceAddedEventListener removeProcessingUnitInstanceAddedListener(String puName) {
        _deploymentProgressStatusMap.remove(puName);
        return _puInstanceAddedListenersMap.remove(puName);
    }

    // Reads the queue size without the instance lock.
    public int getEventsListSize() {
        return _eventsList.size();
    }


    // Holds a space that is waiting for its processing unit to be reported, together with the
    // instances that arrived in the meantime. It lives only inside _spacesNotAssociatedToPU.
    private class SpaceContainer {
        private final Space _space;
        /**
         * Keyed by instance uid, so repeated additions of the same instance keep a single entry,
         * the latest one.
         */
        private Map<String, SpaceInstance> _spaceInstances = new HashMap<String, SpaceInstance>();

        SpaceContainer(Space space) {
            _space = space;
        }

        public void addSpaceInstance(SpaceInstance spaceInstance) {
            _spaceInstances.put(spaceInstance.getUid(), spaceInstance);
        }

        /**
         * Iterates the live values view in HashMap order, so replayed instances are not guaranteed
         * to come out in arrival order.
         */
        public Iterator<SpaceInstance> getSpaceInstances() {
            return _spaceInstances.values().iterator();
        }

    }

    // Example output: for prefix "> gsa added", uid "a1", owner machine uid "m1" and client 7,
    // this gives "> gsa added, uid:a1, running on machine:m1, client id:7". It is used only for
    // FINE log messages.
    private String getGridComponentLifecycleEventDescription(String prefix, GridComponent gridComponent) {
        StringBuilder strBuilder = new StringBuilder(prefix);
        strBuilder.append(", uid:");
        strBuilder.append(gridComponent.getUid());
        strBuilder.append(", running on machine:");
        strBuilder.append(AdminHelper.getMachineOwnerUid(gridComponent));
        strBuilder.append(", client id:");
        strBuilder.append(_clientId);
        return strBuilder.toString();
    }


    /* ************************ Processing Unit Instance provision status event listener ************************************ */

    public synchronized void processingUnitInstanceProvisionStatusChanged(ProcessingUnitInstanceProvisionStatusChangedEvent event) {
        if (_loggerPuiStatusEvents.isLoggable(java.util.logging.Level.FINE)) {
            _loggerPuiStatusEvents.fine("---processingUnitInstanceProvisionStatusChanged: " +
                    ", name:" + event.getProcessingUnitInstanceName() + ", gsc:" + event.getGridServiceContainer() +
                    ", pu:" + event.getProcessingUnit() + ", new status:" + event.getNewStatus() +
                    ", prev status:" + event.getPreviousStatus());
        }

        // The whole provision-status event goes to AdminEventsHandler to build the map, so the
        // keys and status values are defined there.
        HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitInstanceProvisionStatusChangedParametersMap(event);

        ServerEvent serverEvent = new ServerEvent(ServerEventType.PU_INSTANCE_PROVISION_STATUS_CHANGED, parametersMap);
        _eventsList.add(serverEvent);
    }


    // Returns the value parsed once in the static initializer, the same for every instance.
    public long getStatisticsRegistrationDelay() {
        return STATISTICS_LISTENERS_REGISTRATION_DELAY;
    }


    // Returns the alerts delay from the static initializer, 2000 unless the property overrides it.
    public long getAlertRegistrationDelay() {
        return ALERTS_LISTENER_REGISTRATION_DELAY;
    }

    public synchronized void processingUnitInstanceMemberAliveIndicatorStatusChanged(ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event) {
        if (_loggerPuiStatusEvents.isLoggable(java.util.logging.Level.FINE)) {
            _loggerPuiStatusEvents.fine("---processingUnitInstanceMemberAliveIndicatorStatusChanged: "
                    + event.getNewStatus() + ", pui name=" + event.getProcessingUnitInstance().getProcessingUnitInstanceName()
                    + ", prev status=" + event.getPreviousStatus());
        }
        // As with provision status, the entire event is converted by an AdminEventsHandler
        // builder, then queued as PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED.
        HashMap<String, String> parametersMap = AdminEventsHandler.
                createProcessingUnitInstanceMemberAliveIndicatorStatusChangedParametersMap(event);

        ServerEvent serverEvent = new ServerEvent(ServerEventType.PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED, parametersMap);
        _eventsList.add(serverEvent);
    }

    // Sets the denominator that onDownload divides the running byte count by.
    public void setFileSize(long fileSize) {
        _fileSize = fileSize;
    }

    // Synchronized, so appends from the unsynchronized dump callbacks are serialized with
    // clearAndGetProgressDetailsInfo on the same lock.
    public synchronized void addProgressDetails(ProgressDetailsInfo progressDetailsInfo) {
        _progressDetailsInfoList.add(progressDetailsInfo);
    }

    // Returns the live list, not a copy. Items seen through it can be removed by a later
    // clearAndGetProgressDetailsInfo.
    public LinkedList<ProgressDetailsInfo> getProgressDetailsInfoList() {
        return _progressDetailsInfoList;
    }

    // Copy, then clear, under one lock. Every progress item goes either into this snapshot or into
    // a later one, never into both.
    public synchronized LinkedList<ProgressDetailsInfo> clearAndGetProgressDetailsInfo() {
        LinkedList<ProgressDetailsInfo> retVal = new LinkedList<ProgressDetailsInfo>(_progressDetailsInfoList);
        _progressDetailsInfoList.clear();
        return retVal;
    }


    /* ************************ Elastic event listeners ************************************ */

    public synchronized void elasticMachineProvisioningFailure(ElasticMachineProvisioningFailureEvent event) {
        if (_loggerElasticEvents.isLoggable(java.util.logging.Level.FINE)) {
            _loggerElasticEvents.fine(">>> elasticMachineProvisioningFailure, failureDescription=" + event.getFailureDescription() +
                    ", processingUnitName=" + event.getProcessingUnitName());
        }
        // All six elastic callbacks do nothing beyond logging before delegating to
        // handleElasticProvisionEvent, which picks the event shape by runtime type.
        handleElasticProvisionEvent(event);
    }

    public synchronized void elasticMachineProvisioningProgressChanged(ElasticMachineProvisioningProgressChangedEvent event) {
        if (_loggerElasticEvents.isLoggable(java.util.logging.Level.FINE)) {
            String processingUnitName = event.getProcessingUnitName();
            boolean isCompleted = event.isComplete();
            boolean isUndeploying = event.isUndeploying();
            _loggerElasticEvents.fine(">>> elasticMachineProvisioningProgressChanged, processingUnitName=" + processingUnitName
                    + ", isCompleted=" + isCompleted + ", isUndeploying=" + isUndeploying);
        }

        // Progress callbacks take the same route as failures. The runtime type check below decides
        // which map is built.
        handleElasticProvisionEvent(event);
    }

    public synchronized void elasticGridServiceContainerProvisioningFailure(ElasticGridServiceContainerProvisioningFailureEvent event) {
        if (_loggerElasticEvents.isLoggable(java.util.logging.Level.FINE)) {
            _loggerElasticEvents.fine(">>> elasticGridServiceContainerProvisioningFailure, failureDescription=" + event.getFailureDescription() +
                    ", processingUnitName=" + event.getProcessingUnitName());
        }
        // Container provisioning failures share the failure handling of the machine path.
        handleElasticProvisionEvent(event);
    }

    public synchronized void elasticGridServiceContainerProvisioningProgressChanged(ElasticGridServiceContainerProvisioningProgressChangedEvent event) {
        if (_loggerElasticEvents.isLoggable(java.util.logging.Level.FINE)) {
            String processingUnitName = event.getProcessingUnitName();
            boolean isCompleted = event.isComplete();
            boolean isUndeploying = event.isUndeploying();
            _loggerElasticEvents.fine(">>> elasticGridServiceContainerProvisioningProgressChanged, processingUnitName=" + processingUnitName
                    + ", isCompleted=" + isCompleted + ", isUndeploying=" + isUndeploying);
        }

        // Container provisioning progress is dispatched the same way as machine progress.
        handleElasticProvisionEvent(event);
    }

    public synchronized void elasticGridServiceAgentProvisioningFailure(ElasticGridServiceAgentProvisioningFailureEvent event) {
        if (_loggerElasticEvents.isLoggable(java.util.logging.Level.FINE)) {
            _loggerElasticEvents.fine(">>> elasticGridServiceAgentProvisioningFailure, failureDescription=" + event.getFailureDescription() + ", processingUnitname=" + event.getProcessingUnitName());
        }

        // Agent provisioning failures share the same failure handling.
        handleElasticProvisionEvent(event);
    }

    public synchronized void elasticGridServiceAgentProvisioningProgressChanged(ElasticGridServiceAgentProvisioningProgressChangedEvent event) {
        if (_loggerElasticEvents.isLoggable(java.util.logging.Level.FINE)) {
            String processingUnitName = event.getProcessingUnitName();
            boolean isCompleted = event.isComplete();
            boolean isUndeploying = event.isUndeploying();
            _loggerElasticEvents.fine(">>> elasticGridServiceAgentProvisioningProgressChanged, processingUnitName=" + processingUnitName
                    + ", isCompleted=" + isCompleted + ", isUndeploying=" + isUndeploying);
        }

        // Agent provisioning progress goes through the same type dispatch.
        handleElasticProvisionEvent(event);
    }

    public synchronized void elasticAutoScalingFailure(ElasticAutoScalingFailureEvent event) {
        if (_loggerElasticEvents.isLoggable(java.util.logging.Level.FINE)) {
            _loggerElasticEvents.fine(">>> elasticAutoScalingFailure, failureDescription=" + event.getFailureDescription() +
                    ", processingUnitName=" + event.getProcessingUnitName());
        }
        // Auto-scaling failures are handled like the provisioning failures.
        handleElasticProvisionEvent(event);
    }

    public synchronized void elasticAutoScalingProgressChanged(ElasticAutoScalingProgressChangedEvent event) {
        if (_loggerElasticEvents.isLoggable(java.util.logging.Level.FINE)) {
            String processingUnitName = event.getProcessingUnitName();
            boolean isCompleted = event.isComplete();
            boolean isUndeploying = event.isUndeploying();
            _loggerElasticEvents.fine(">>> elasticAutoScalingProgressChanged, processingUnitName=" + processingUnitName
                    + ", isComplete=" + isCompleted + ", isUndeploying=" + isUndeploying);
        }
        // Auto-scaling progress is dispatched by type like the other progress events.
        handleElasticProvisionEvent(event);
    }

    private void handleElasticProvisionEvent(ElasticProcessingUnitEvent event) {
        if (_loggerElasticEvents.isLoggable(java.util.logging.Level.FINE)) {
            _loggerElasticEvents.fine(">>> handleElasticProvisionEvent, event=" + event.getClass().getName());
        }

        // The failure type is tested first, so an event implementing both interfaces is reported
        // as a failure. An event of neither type queues nothing.
        if (event instanceof ElasticProcessingUnitFailureEvent) {
            handleElasticProcessingUnitFailureEvent((ElasticProcessingUnitFailureEvent) event);
        } else if (event instanceof ElasticProcessingUnitDecisionEvent) {
            handleElasticProcessingUnitDecisionEvent((ElasticProcessingUnitDecisionEvent) event);
        }
    }


    private void handleElasticProcessingUnitDecisionEvent(ElasticProcessingUnitDecisionEvent event) {
        String decisionDescription = event.getDecisionDescription();
        String processingUnitName = event.getProcessingUnitName();
        boolean isComplete = event.isComplete();
        boolean isUndeploying = event.isUndeploying();

        if (_loggerElasticEvents.isLoggable(java.util.logging.Level.FINE)) {
            _loggerElasticEvents.fine(">>> handleElasticProcessingUnitDecisionEvent, event=" + event.getClass().getName() + ", decisionDescription=" + decisionDescription);
        }

        // Four keys: the PU name, the complete and undeploying flags written as "true" or "false",
        // and the decision description.
        HashMap<String, String> parametersMap = new HashMap<String, String>(4);
        parametersMap.put("elast_provis_pu_name", processingUnitName);
        parametersMap.put("elast_provis_progress_is_complete", String.valueOf(isComplete));
        parametersMap.put("elast_provis_progress_is_undeploying", String.valueOf(isUndeploying));
        parametersMap.put("elast_provis_decision_descr", decisionDescription);

        // Like the gateway-removal path, the map passes through
        // AdminEventsHandler.putCurrentAdminTime before it is wrapped in an event.
        AdminEventsHandler.putCurrentAdminTime(parametersMap);

        ServerEvent serverEvent = new ServerEvent(ServerEventType.ELASTIC_PU_DECISION_EVENT, parametersMap);
        _eventsList.add(serverEvent);
    }

    private void handleElasticProcessingUnitFailureEvent(ElasticProcessingUnitFailureEvent event) {

        String failureDescription = event.getFailureDescription();
        String processingUnitName = event.getProcessingUnitName();

        if (_loggerElasticEvents.isLoggable(java.util.logging.Level.FINE)) {
            _loggerElasticEvents.fine(">>> handleElasticProcessingUnitFailureEvent, event=" + event.getClass().getName() + ", decisionDescription=" + failureDescription);
        }

        // A failure event carries only the failure description and the PU name, with no completion
        // flags.
        HashMap<String, String> parametersMap = new HashMap<String, String>(2);
        parametersMap.put("elast_provis_failure_descr", failureDescription);
        parametersMap.put("elast_provis_pu_name", processingUnitName);

        // Stamped through the same helper as decision events before queuing.
        AdminEventsHandler.putCurrentAdminTime(parametersMap);

        ServerEvent serverEvent = new ServerEvent(ServerEventType.ELASTIC_PU_FAILURE_EVENT, parametersMap);
        _eventsList.add(serverEvent);
    }


    /* ************************ Gateway Processing Unit listeners ************************************ */

    public synchronized void gatewayProcessingUnitAdded(GatewayProcessingUnit gatewayProcessingUnit) {
        // Everything the event needs is read from the gateway processing unit up front, including
        // the process id from the virtual machine details.
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        String uid = gatewayProcessingUnit.getUid();
        VirtualMachine virtualMachine = gatewayProcessingUnit.getVirtualMachine();
        ProcessingUnit processingUnit = gatewayProcessingUnit.getProcessingUnit();
        Machine machine = gatewayProcessingUnit.getMachine();
        Gateway gateway = gatewayProcessingUnit.getGateway();
        GatewayDelegator delegator = gatewayProcessingUnit.getDelegator();
        GatewaySink sink = gatewayProcessingUnit.getSink();
        long pid = virtualMachine.getDetails().getPid();
        String vmUid = virtualMachine.getUid();
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine(">> GatewayProcessingUnit added" + ", uid:" + uid + ", delegator:" + delegator + ", gateway:" + gateway
                    + ", processing unit:" + processingUnit + ", sink:" + sink);
        }

        // Identity keys: gateway PU uid, VM uid, pid as a decimal string, processing unit name,
        // machine uid and gateway name.
        parametersMap.put("uid", uid);
        parametersMap.put("vm_uid", vmUid);
        parametersMap.put("pid", String.valueOf(pid));
        parametersMap.put("gateway_pu_name", processingUnit.getName());
        parametersMap.put("machine_uid", machine.getUid());
        parametersMap.put("gateway_name", gateway.getName());

        // The delegator and sink maps are merged with putAll after the identity keys, so on a
        // shared key the sink values win over the delegator values, and both win over the keys
        // above.
        parametersMap.putAll(AdminEventsHandler.createGatewayDelegatorParameters(delegator));

        parametersMap.putAll(AdminEventsHandler.createGatewaySinkParameters(sink));

        ServerEvent serverEvent = new ServerEvent(ServerEventType.GATEWAY_PU_ADDED, parametersMap);
        _eventsList.add(serverEvent);
    }

    public synchronized void gatewayProcessingUnitRemoved(GatewayProcessingUnit gatewayProcessingUnit) {
        // The removal event carries only the gateway PU uid plus the stamp from
        // putCurrentAdminTime. The processing unit is read only for the log line.
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        String uid = gatewayProcessingUnit.getUid();
        parametersMap.put("uid", uid);
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            ProcessingUnit processingUnit = gatewayProcessingUnit.getProcessingUnit();
            _loggerLifecycle.fine(">>>> GatewayProcessingUnit removed" + ", uid:" + uid + ", processing unit:" + processingUnit +
                    ", processing unit name:" + processingUnit.getName());
        }
        AdminEventsHandler.putCurrentAdminTime(parametersMap);

        ServerEvent serverEvent = new ServerEvent(ServerEventType.GATEWAY_PU_REMOVED, parametersMap);
        _eventsList.add(serverEvent);
    }


    /* ************************ Gateway listeners ************************************ */

    public synchronized void gatewayAdded(Gateway gateway) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            String name = gateway.getName();
            _loggerLifecycle.fine(">>>> Gateway added" + ", name:" + name +
                    ", size:" + gateway.getSize());
        }
        // Only the gateway name is sent. The gateway size shows up only in the FINE log.
        HashMap<String, String> parametersMap = new HashMap<String, String>(1);
        parametersMap.put("name", gateway.getName());

        ServerEvent serverEvent = new ServerEvent(ServerEventType.GATEWAY_ADDED, parametersMap);
        _eventsList.add(serverEvent);
    }

    public synchronized void gatewayRemoved(Gateway gateway) {
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            String name = gateway.getName();
            _loggerLifecycle.fine(">>>> Gateway removed" + ", name:" + name +
                    ", size:" + gateway.getSize());
        }
        // The removal event mirrors gatewayAdded, carrying just the name under GATEWAY_REMOVED.
        HashMap<String, String> parametersMap = new HashMap<String, String>(1);
        parametersMap.put("name", gateway.getName());

        ServerEvent serverEvent = new ServerEvent(ServerEventType.GATEWAY_REMOVED, parametersMap);
        _eventsList.add(serverEvent);
    }

}
