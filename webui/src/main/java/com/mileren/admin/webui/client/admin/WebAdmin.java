/*
 * Mirrors a grid's topology in the browser and keeps it current by long polling an RPC service.
 * The constructor logs in, and a non-negative client id starts loadAdminChanges, which fetches a
 * batch of ServerEvent objects, applies them through processEvents and processEvent, and polls
 * again from its own callback, with _isLoadingAdminChanges allowing one request at a time. Each
 * event is a flat string map whose lists use indexed keys; create* helpers decode it into Web*
 * objects, and process*On* helpers link services to shared, provider-counted transports, virtual
 * machines, operating systems, machines and zones. Failed polls are retried at once, end in
 * logout, or wait behind a countdown panel.
 */
package com.mileren.admin.webui.client.admin;

import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.AdminServiceAsync;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertManager;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.alert.WebCpuUtilizationAlert;
import com.mileren.admin.webui.client.admin.alert.WebDefaultAlert;
import com.mileren.admin.webui.client.admin.alert.WebElasticGridServiceAgentProvisioningAlert;
import com.mileren.admin.webui.client.admin.alert.WebGarbageCollectionAlert;
import com.mileren.admin.webui.client.admin.alert.WebHeapMemoryUtilizationAlert;
import com.mileren.admin.webui.client.admin.alert.WebMirrorPersistenceFailureAlert;
import com.mileren.admin.webui.client.admin.alert.WebPhysicalMemoryUtilizationAlert;
import com.mileren.admin.webui.client.admin.alert.WebProvisionFailureAlert;
import com.mileren.admin.webui.client.admin.alert.WebReplicationChannelDisconnectedAlert;
import com.mileren.admin.webui.client.admin.alert.WebReplicationRedoLogOverflowToDiskAlert;
import com.mileren.admin.webui.client.admin.alert.WebReplicationRedoLogSizeAlert;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.application.WebApplications;
import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebBalanceGauge;
import com.mileren.admin.webui.client.admin.dsl.ui.WebBarLineChart;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetric;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetricGroup;
import com.mileren.admin.webui.client.admin.dsl.ui.WebUserInterface;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidget;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidgetGroup;
import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.esm.WebESMs;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.asyncpolling.WebAsyncPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.notify.WebNotifyEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.polling.WebPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.gateway.WebGateway;
import com.mileren.admin.webui.client.admin.gateway.WebGatewayDelegator;
import com.mileren.admin.webui.client.admin.gateway.WebGatewayProcessingUnit;
import com.mileren.admin.webui.client.admin.gateway.WebGatewayProcessingUnits;
import com.mileren.admin.webui.client.admin.gateway.WebGatewaySink;
import com.mileren.admin.webui.client.admin.gateway.WebGateways;
import com.mileren.admin.webui.client.admin.gsa.WebAgentProcessDetails;
import com.mileren.admin.webui.client.admin.gsa.WebAgentProcessesDetails;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsa.WebGSAs;
import com.mileren.admin.webui.client.admin.gsa.WebInstantiationMode;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsc.WebGSCs;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.gsm.WebGSMs;
import com.mileren.admin.webui.client.admin.lus.WebLUS;
import com.mileren.admin.webui.client.admin.lus.WebLUSs;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.WebMachineAware;
import com.mileren.admin.webui.client.admin.machine.WebMachines;
import com.mileren.admin.webui.client.admin.machine.events.WebElasticDecisionEvent;
import com.mileren.admin.webui.client.admin.machine.events.WebElasticFailureEvent;
import com.mileren.admin.webui.client.admin.manager.WebManagerConfig;
import com.mileren.admin.webui.client.admin.memcached.WebMemcachedServiceMonitors;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemAware;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemDetails;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemStatistics;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystems;
import com.mileren.admin.webui.client.admin.probe.ProbeManager;
import com.mileren.admin.webui.client.admin.pu.MemberAliveIndicatorStatus;
import com.mileren.admin.webui.client.admin.pu.TimelineEventsRepository;
import com.mileren.admin.webui.client.admin.pu.WebPUDetails;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitDetails;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.WebProvisionStatus;
import com.mileren.admin.webui.client.admin.pu.WebServiceTierType;
import com.mileren.admin.webui.client.admin.pu.container.jee.stats.WebRequestsServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebAsyncPollingEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebDotnetContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebGatewayServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebJeeServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebMemcachedServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebNotifyEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebPollingEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebRemotingServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebSpaceServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebTransactionDetails;
import com.mileren.admin.webui.client.admin.pu.utils.RecipeFileListing;
import com.mileren.admin.webui.client.admin.quiesce.WebQuiesceDetails;
import com.mileren.admin.webui.client.admin.quiesce.WebQuiesceState;
import com.mileren.admin.webui.client.admin.remoting.WebRemotingServiceMonitors;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstances;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.space.WebSpaces;
import com.mileren.admin.webui.client.admin.space.WebSuspendInfo;
import com.mileren.admin.webui.client.admin.space.WebSuspendType;
import com.mileren.admin.webui.client.admin.transport.WebTransport;
import com.mileren.admin.webui.client.admin.transport.WebTransportAware;
import com.mileren.admin.webui.client.admin.transport.WebTransportDetails;
import com.mileren.admin.webui.client.admin.transport.WebTransports;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.client.admin.utils.ServerEventType;
import com.mileren.admin.webui.client.admin.utils.ServiceDetailsType;
import com.mileren.admin.webui.client.admin.utils.ServiceMonitorsType;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.admin.utils.WebClusterInfo;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineAware;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineDetails;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachines;
import com.mileren.admin.webui.client.admin.zone.WebZone;
import com.mileren.admin.webui.client.admin.zone.WebZoneAware;
import com.mileren.admin.webui.client.admin.zone.WebZones;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.ServerUnavailableModalPanel;
import com.mileren.admin.webui.shared.AlertType;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.PlatformVersion;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.admin.webui.shared.StatisticsUtils;
import com.mileren.admin.webui.shared.WidgetType;
import com.mileren.admin.webui.shared.exceptions.SessionLostException;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.admin.webui.shared.userinterface.MetricGroupBuilder;
import com.mileren.admin.webui.shared.userinterface.WidgetGroupsBuilder;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.http.client.RequestTimeoutException;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.StatusCodeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents the admin.
 * 
 */
public class WebAdmin implements Constants {

    /**
     * History depth handed to the statistics-bearing objects created here: spaces, virtual
     * machines, machines, zones, containers, applications and operating systems. It is assigned in
     * the constructor before any of those are built, because several final fields below take it as
     * a constructor argument.
     */
    private final int _statisticsHistorySize;
    /**
     * Created in the constructor rather than at declaration, because it is given this admin
     * instance as an argument.
     */
    private final WebMachines _machines;
    private final WebGSAs _gridServiceAgents = new WebGSAs();
    private final WebGSMs _gridServiceManagers = new WebGSMs();
    private final WebGSCs _gridServiceContainers = new WebGSCs();
    private final WebLUSs _lookupServices = new WebLUSs();
    private final WebESMs _elasticServiceManagers = new WebESMs();
    private final WebProcessingUnits _processingUnits = new WebProcessingUnits();
    /**
     * Holds only the units announced by NEW_PU_ADDED events; units from plain PU_ADDED events go
     * only to _processingUnits. A unit announced as new is in both collections, and PU_REMOVED
     * takes it out of both, keyed by name and admin timestamp.
     */
    private final WebProcessingUnits _newOnlyProcessingUnits = new WebProcessingUnits();
    private final WebApplications _applications = new WebApplications();
    /**
     * All known processing unit instances, looked up by uid. processEvent uses it to ignore a
     * repeated add for a uid it already holds, to find instances on removal and statistics
     * changes, and to offer each instance a newly added space instance.
     */
    private final WebProcessingUnitInstances _processingUnitInstances = new WebProcessingUnitInstances();
    // this map is used to hold reference for new PU instances until their removal
    private final WebProcessingUnitInstances _newOnlyProcessingUnitInstances = new WebProcessingUnitInstances();
    /**
     * Space instances by uid; mode and suspend-type changes, removals and space-instance alerts
     * all resolve their target through this collection.
     */
    private final WebSpaceInstances _spaceInstances = new WebSpaceInstances();
    /**
     * Built in the constructor with the statistics history size, like _virtualMachines and
     * _operatingSystems below.
     */
    private final WebSpaces _spaces;
    /**
     * Transports looked up by bind host and port. One transport is shared by the services that
     * report the same pair, and it leaves this collection only when its last provider is removed.
     */
    private final WebTransports _transports = new WebTransports();
    /**
     * Virtual machines are created only from VM_ADDED events; services link to an existing one by
     * vm_uid and are registered as its providers.
     */
    private final WebVirtualMachines _virtualMachines;
    /**
     * Zones are created on demand by name when a service reports them, and record which service
     * uids provide them.
     */
    private final WebZones _zones = new WebZones();
    /**
     * Operating systems are shared by uid across machines and services; one is dropped once no
     * service is registered as its provider.
     */
    private final WebOperatingSystems _operatingSystems;
    private final WebGateways _gateways = new WebGateways();
    private final WebGatewayProcessingUnits _gatewayProcessingUnits = new WebGatewayProcessingUnits();
    /**
     * Built in the constructor with this admin instance passed in.
     */
    private final TimelineEventsRepository _timelineEventsRepository;

    /**
     * Id returned by login, or -1 after a failed login. loadAdminChanges is started only when the
     * value is zero or more, and the same id is passed to every later poll and retry.
     */
    private long _clientId;
    /**
     * Server time minus local time in milliseconds, set once by the getCurrentTime callback; it
     * keeps its default of 0 if that call fails.
     */
    private double _timeOffset;
    /**
     * Taken from the UI object in the constructor.
     */
    private PlatformVersion _platformVersion;
    private final Gs_webui _gsWebUI;
    /**
     * Receives alerts decoded from ALERT_TRIGGERED events after they have been attached to their
     * component.
     */
    private final WebAlertManager _alertManager;
    /**
     * Server time as received from getCurrentTime in the constructor.
     */
    private long _adminTime;
    private final LoginDetails _loginDetails;
    /**
     * Guard that keeps at most one getAdminChanges request outstanding. It is set just before the
     * call and cleared in both callbacks before any new poll, so a call made while a request is
     * pending returns without doing anything.
     */
    private boolean _isLoadingAdminChanges = false;
    /**
     * Countdown panel shown while the server cannot be reached. The next successful poll hides it
     * and sets this back to null.
     */
    private ServerUnavailableModalPanel _serverUnavailableModalPanel;
    /**
     * Tick of the retry countdown timer; each tick that does not retry subtracts this from
     * _remainedForRefreshTime.
     */
    private static final int REPEATING_TIME_PERIOD = 1000;// 1000ms
    /**
     * How long the countdown waits before retrying after a status code or timeout failure; 20000
     * ms appears in the panel as 20 seconds.
     */
    private static final int WAITING_TIME_FOR_NEXT_REFRESH_ATTEMPT = 20000;// 20000ms
    /**
     * Milliseconds left before the next retry, shown in the panel as whole seconds through integer
     * division by 1000, so 19500 shows as 19.
     */
    private int _remainedForRefreshTime;
    /**
     * Repeating timer of the current countdown; tryToReload cancels it.
     */
    private Timer _refreshAttemptTimer = null;
    /**
     * Set by logout(); once true, the failure callback of a poll returns at once, with no retry
     * and no panel.
     */
    private boolean _isLoggedOut = false;
    private final int UID_LENGTH = 36;
    /**
     * Count of consecutive StatusCodeException failures. A success or any other failure type
     * resets it to 0, and the first failure of a run is retried immediately without showing
     * anything.
     */
    private int _thrownStatusCodeExceptionsCount;
    
    /**
     * Assigned at the end of the constructor; the Shift-key handler registered there calls it.
     */
    private ProbeManager _probeManager;


    /**
     * Sets up the collections, then issues two independent asynchronous calls: getCurrentTime to
     * compute the clock offset and login to obtain the client id that starts polling. Both results
     * arrive in callbacks after the constructor has returned, so nothing run during construction
     * can rely on _clientId, _adminTime or _timeOffset being set.
     */
    public WebAdmin(Gs_webui gsWebUI, LoginDetails loginDetails) {
        _gsWebUI = gsWebUI;
        _loginDetails = loginDetails;

        // Must be set before the collections below that take it as a constructor argument, since a
        // final int read earlier would not yet hold this value.
        _statisticsHistorySize = 1;

        _spaces = new WebSpaces(_statisticsHistorySize);
        _virtualMachines = new WebVirtualMachines();
        _operatingSystems = new WebOperatingSystems();

        System.out.println("WebAdmin init");

        _platformVersion = gsWebUI.getPlatformVersion();
        // These three helpers receive this admin while it is still being constructed; at this
        // point _clientId, _probeManager and the key listener are not yet set.
        _machines = new WebMachines(this);
        _alertManager = new WebAlertManager(this);
        _timelineEventsRepository = new TimelineEventsRepository(this);


        // GWT RPC proxy for the server-side admin service; calls on it return immediately and
        // report through the given AsyncCallback.
        AdminServiceAsync adminService = AdminService.App.getInstance();
        adminService.getCurrentTime(new AsyncCallback<Long>() {
            @Override
            public void onSuccess(final Long result) {
                // Example: a server time of 1,000,500 read when the local clock shows 1,000,000
                // gives an offset of +500, so adding the offset to a local timestamp approximates
                // server time.
                _adminTime = (long) result;
                _timeOffset = result - System.currentTimeMillis();
            }

            // On failure both _adminTime and _timeOffset keep their default of 0.
            @Override
            public void onFailure(Throwable caught) {
            }
        });

        // Login runs in parallel with the time request, so polling may start before the clock
        // offset is known.
        adminService.login(loginDetails, new AsyncCallback<Long>() {

            @Override
            public void onSuccess(final Long result) {
                _clientId = result;
                ConsoleJS.info("WebAdmin, client id:" + _clientId);

                // Polling begins only for a non-negative id; a negative id from the server leaves
                // the client without a polling chain.
                if (_clientId >= 0) {
                    loadAdminChanges(_clientId);
                }

            }

            @Override
            public void onFailure(final Throwable caught) {
                System.out.println("--- Login failed:");
                // -1 marks the failed login; no polling is started from this path.
                _clientId = -1;

                caught.printStackTrace();
            }

        });
        
        
        // Obtained after the RPC calls are issued; the key handler registered next calls into it,
        // so it must be assigned before any key event can arrive.
        _probeManager = ProbeManager.getInstance(this);
        addKeyListener();
    }

    /**
     * Registers a key-down handler on the application widget. Shift with the Down arrow starts
     * probe logging and Shift with the Up arrow cancels it; any other key, or an arrow pressed
     * without Shift, is ignored.
     */
    private void addKeyListener() {
        _gsWebUI.addDomHandler(new KeyDownHandler() {
            
            @Override
            public void onKeyDown(KeyDownEvent event) {
                final int keyCode = event.getNativeEvent().getKeyCode();
                final boolean isShiftKeyDown = event.isShiftKeyDown();

                if (isShiftKeyDown) {
                    switch (keyCode) {
                        case KeyCodes.KEY_DOWN:
                          _probeManager.logProbes();
                          break;
                        case KeyCodes.KEY_UP:
                          _probeManager.cancelLogProbes();
                          break;
                    }
                }
            }
        }, KeyDownEvent.getType());
        
    }


    /**
     * 
     * @return the server time
     */
    public long getAdminTime() {
        return _adminTime;
    }

    public WebAlertManager getAlertManager() {
        return _alertManager;
    }



    public PlatformVersion getPlatformVersion() {
        return _platformVersion;
    }


    /*
     * Diff of the local time and server time
     */
    public double getTimeOffset() {
        // Server time minus local time in milliseconds, as computed when the time request
        // returned; 0 if that request failed or has not returned yet.
        return _timeOffset;
    }


    public LoginDetails getLoginDetails() {
        return _loginDetails;
    }

    
    /**
     * Adds an AdminEventListener to be notified of administration events.
     * 
     * @param listener
     *            the specified AdminEventListener
     */
    public void addAdminEventsListener(final WebAdminEventListener listener) {
        // Registers the listener with the machine collection as well as with the five grid
        // component collections, so unlike addGridComponentsLifecycleEventListener it also hears
        // machine lifecycle events.
        _machines.addMachineLifecycleListener(listener);

        _gridServiceAgents.addGSALifecycleListener(listener);
        _gridServiceManagers.addGSMLifecycleListener(listener);
        _gridServiceContainers.addGSCLifecycleListener(listener);
        _elasticServiceManagers.addESMLifecycleListener(listener);
        _lookupServices.addLUSLifecycleListener(listener);

    }

    /**
     * Subscribes the listener to add and remove events of agents, managers, containers, elastic
     * service managers and lookup services; removeGridComponentsLifecycleEventListener detaches it
     * from the same five collections.
     */
    public void addGridComponentsLifecycleEventListener(final GridComponentsLifecycleEventListener listener) {
        _gridServiceAgents.addGSALifecycleListener(listener);
        _gridServiceManagers.addGSMLifecycleListener(listener);
        _gridServiceContainers.addGSCLifecycleListener(listener);
        _elasticServiceManagers.addESMLifecycleListener(listener);
        _lookupServices.addLUSLifecycleListener(listener);
    }

    public void removeGridComponentsLifecycleEventListener(final GridComponentsLifecycleEventListener listener) {
        _gridServiceAgents.removeGSALifecycleListener(listener);
        _gridServiceManagers.removeGSMLifecycleListener(listener);
        _gridServiceContainers.removeGSCLifecycleListener(listener);
        _elasticServiceManagers.removeESMLifecycleListener(listener);
        _lookupServices.removeLUSLifecycleListener(listener);
    }

    /**
     * 
     * @return all Machines
     */
    public WebMachines getMachines() {
        return _machines;
    }

    public WebZones getZones() {
        return _zones;
    }

    /**
     * 
     * @return all VirtualMachines
     */
    public WebVirtualMachines getVirtualMachines() {
        return _virtualMachines;
    }

    /**
     * 
     * @return all LookupServices
     */
    public WebLUSs getLookupServices() {
        return _lookupServices;
    }

    /**
     * 
     * @return all GridServiceManagers
     */
    public WebGSMs getGridServiceManagers() {
        return _gridServiceManagers;
    }

    /**
     * 
     * @return all GridServiceContainers
     */
    public WebGSCs getGridServiceContainers() {
        return _gridServiceContainers;
    }

    /**
     * 
     * @return all GridServiceAgents
     */
    public WebGSAs getGridServiceAgents() {
        return _gridServiceAgents;
    }

     public WebESMs getElasticServiceManagers() {
        return _elasticServiceManagers;
    }


    /**
     * 
     * @return all ProcessingUnits
     */
    public WebProcessingUnits getProcessingUnits() {
        return _processingUnits;
    }

    public WebProcessingUnits getNewOnlyProcessingUnits() {
        return _newOnlyProcessingUnits;
    }

    /**
     * 
     * @return all ProcessingUnitInstances
     */
    public WebProcessingUnitInstances getProcessingUnitInstances() {
        return _processingUnitInstances;
    }

    public WebProcessingUnitInstances getNewOnlyProcessingUnitInstances() {
        return _newOnlyProcessingUnitInstances;
    }

    /**
     * 
     * @return all SpaceInstances
     */
    public WebSpaceInstances getSpaceInstances() {
        return _spaceInstances;
    }

    /**
     * 
     * @return all Spaces
     */
    public WebSpaces getSpaces() {
        return _spaces;
    }

    /**
     * 
     * @return all OperatingSystems
     */
    public WebOperatingSystems getOperatingSystems() {
        return _operatingSystems;
    }

    /**
     * 
     * @return all Transports
     */
    public WebTransports getTransports() {
        return _transports;
    }

    /**
     * 
     * @return all Applications
     */
    public WebApplications getApplications() {
        return _applications;
    }

    /**
     * 
     * @return all Gateways
     */
    public WebGateways getGateways() {
        return _gateways;
    }

    /**
     * 
     * @return all Gateway processing units
     */
    public WebGatewayProcessingUnits getGatewayProcessingUnits() {
        return _gatewayProcessingUnits;
    }
    
    /**
     * @return list of all grid components
     */
    public List<WebAbstractGridComponent> getGridComponents() {
        // Builds a new list on each call, in the order agents, managers, containers, lookup
        // services; elastic service managers are not part of it. Changing the returned list does
        // not change the collections.
        List<WebAbstractGridComponent> gridComponentsList = new ArrayList<WebAbstractGridComponent>();
        gridComponentsList.addAll(getGridServiceAgents().getAgentsCollection());
        gridComponentsList.addAll(getGridServiceManagers().getManagersCollection());
        gridComponentsList.addAll(getGridServiceContainers().getContainersCollection());
        gridComponentsList.addAll(getLookupServices().getLookupServicesCollection());
        return gridComponentsList;
    }
    

    /**
     * Tries agents, managers, containers and lookup services in that order and returns the first
     * match for the uid. If none matches, the string is treated as a host address, and the agent
     * of the machine with that address is returned, which may itself be null. This second path
     * lets alerts keyed by host address reach an agent.
     */
    public WebAbstractGridComponent getGridComponentByUID(String uid) {
        WebAbstractGridComponent component = getGridServiceAgents().getAgentByUID(uid);
        if (component == null) {
            component = getGridServiceManagers().getManagerByUID(uid);
            if (component == null) {
                component = getGridServiceContainers().getContainerByUID(uid);
                if (component == null) {
                    component = getLookupServices().getLookupServiceByUID(uid);
                }
            }

        }
        if (component == null) {
            final WebMachine machine = getMachines().getMachineByHostAddress(uid);
            if (machine != null) {
                component = machine.getGridServiceAgent();
            }
        }
        return component;
    }


    /**
     * One step of the long-polling chain. While a request is pending, further calls are dropped by
     * the flag. On success the batch is applied and the next poll is issued from inside the
     * callback, so the chain runs until a failure path stops it; on failure the handler chooses
     * between an immediate retry, logout, or a timed retry behind the countdown panel.
     */
    private void loadAdminChanges(final long clientId) {
        if (!_isLoadingAdminChanges) {
            _isLoadingAdminChanges = true;
            final AdminServiceAsync adminService = AdminService.App.getInstance();
            adminService.getAdminChanges(clientId, new AsyncCallback<LinkedList<ServerEvent>>() {
                @Override
                public void onSuccess(final LinkedList<ServerEvent> eventsList) {

                    // Any success ends a run of status-code failures, so the next one is again
                    // retried silently.
                    _thrownStatusCodeExceptionsCount = 0;
                    
                    // A successful reply means the server answers again, so the countdown panel is
                    // dismissed and the field is cleared for the next outage.
                    if (_serverUnavailableModalPanel != null) {
                        _serverUnavailableModalPanel.hide();
                        _serverUnavailableModalPanel = null;
                    }

                    // processEvents already guards each event; this outer catch keeps the chain
                    // alive if anything else throws, because the next poll is issued only after
                    // this block.
                    try {
                    	processEvents(eventsList);
                    } catch (Throwable t) {
                    	System.out.println("Exception thrown during processEvents");
                    	t.printStackTrace();
                    }
                    // Must be cleared before the recursive call, otherwise the guard at the top of
                    // loadAdminChanges would drop it and polling would stop.
                    _isLoadingAdminChanges = false;
                    loadAdminChanges(clientId);
                }

                @SuppressWarnings("deprecation")
                @Override
                public void onFailure(final Throwable caught) {
                    // After logout, failed polls end the chain without logging or retrying.
                    if(_isLoggedOut) {
                        return;
                    }
                    ConsoleJS.log("--onFailure, name:" + caught.getClass().getName() + ", message:"
                            + caught.getMessage());

                    if (caught.getCause() != null) {
                        ConsoleJS.log("--onFailure caused:" + caught.getCause().getClass().getName()
                                + ", message:" + caught.getCause().getMessage());
                    }

                    // Cleared first so that whichever retry path follows can issue a new request.
                    _isLoadingAdminChanges = false;

                    if (caught instanceof StatusCodeException) {
                        _thrownStatusCodeExceptionsCount++;
                    } else {
                        _thrownStatusCodeExceptionsCount = 0;
                    }
                    // Example: the first StatusCodeException makes the count 1 and triggers an
                    // immediate retry; if that retry also fails with one, the count becomes 2 and
                    // handling falls through to the countdown branch below. Any other failure
                    // resets the count to 0 and also falls through.
                    if(_thrownStatusCodeExceptionsCount == 1) { //first status code failure in a row, lets try again
                        loadAdminChanges(clientId);
                        return;
                    }

                    // A lost session ends polling: any countdown panel is hidden and the UI logs
                    // out, and no further request is made from here.
                    if (caught instanceof SessionLostException) {

                        if (_serverUnavailableModalPanel != null) {
                            _serverUnavailableModalPanel.hide();
                        }

                        _gsWebUI.logout();
                    } else if (caught instanceof StatusCodeException
                            || caught instanceof RequestTimeoutException) {
                        caught.printStackTrace();
                        if (caught instanceof StatusCodeException) {
                            StatusCodeException statusCodeException = (StatusCodeException) caught;
                            ConsoleJS.log("--onFailure2,, status code=" + statusCodeException.getStatusCode() + ", response=" + statusCodeException.getEncodedResponse());
                        }

                        // The countdown restarts from 20000 ms each time this branch is reached.
                        _remainedForRefreshTime = WAITING_TIME_FOR_NEXT_REFRESH_ATTEMPT;

                        //hide the previous modal if currently shown for some reason
                        if(_serverUnavailableModalPanel != null) {
                            // Only one panel is kept; a stale one is hidden before being replaced.
                            _serverUnavailableModalPanel.hide();
                        }

                        // The panel receives the client id, the remaining wait in seconds (20000 /
                        // 1000 = 20) and this admin.
                        _serverUnavailableModalPanel = new ServerUnavailableModalPanel(clientId, _remainedForRefreshTime/1000, WebAdmin.this);
                        _serverUnavailableModalPanel.show();
                        // Elapsed time is measured from the wall clock rather than by counting
                        // ticks, so the retry happens on the first tick after 20 seconds even if
                        // ticks are delayed.
                        final long startTime = System.currentTimeMillis();
                        _refreshAttemptTimer = new Timer() {

                            @Override
                            public void run() {
                                // Each tick either retries, once more than 20000 ms have passed
                                // since startTime, or lowers the shown time by one second.
                                // Example: ticks near 1 s through 20 s show 19 down to 0, and the
                                // next tick calls tryToReload, which cancels this timer.
                                if(System.currentTimeMillis() - startTime > WAITING_TIME_FOR_NEXT_REFRESH_ATTEMPT){
                                    tryToReload(clientId);
                                } else {
                                    _remainedForRefreshTime = _remainedForRefreshTime - REPEATING_TIME_PERIOD;
                                    _serverUnavailableModalPanel.updateRemainedWaitingTime(_remainedForRefreshTime/1000);
                                }

                            }
                        };
                        _refreshAttemptTimer.scheduleRepeating(REPEATING_TIME_PERIOD);

                    } else {                       
                        // Failures that are neither a lost session, a status code nor a timeout
                        // are retried at once, with no delay and no panel.
                        loadAdminChanges(clientId);
                    }
                }
            });
        }
    }
    
    
    /**
     * Stops the countdown and restarts polling. It must only be called after a countdown has
     * started, because it cancels _refreshAttemptTimer without a null check; the panel stays up
     * until the next poll succeeds and hides it.
     */
    public void tryToReload(long clientId){
        _refreshAttemptTimer.cancel();
        loadAdminChanges(clientId);
    }



    private void updateAdminTime(final long adminTime) {
        _adminTime = adminTime;
    }


    /**
     * Applies events in the order the server sent them; a null list does nothing. Each event is
     * isolated, so one that throws, for example for a missing key, a bad number or an unknown enum
     * name, is logged and skipped while the rest of the batch still applies.
     */
    protected void processEvents(final List<ServerEvent> eventsList) {
        if (eventsList == null) {
            return;
        }
        for (final ServerEvent event : eventsList) {
        	try {
        		processEvent(event);
        	} catch (Throwable t) {
        		System.out.println("ProcessEvent failed due the following exception:" + t.toString());
        		t.printStackTrace();
        	}
        }
    }

    /**
     * Dispatches on the event type and reads parameters by fixed string keys, numbered with an
     * index where a list is sent. Removal cases look the object up first and do nothing for an
     * unknown uid, so a repeated removal has no effect. Event types without a case leave the model
     * unchanged.
     */
    private void processEvent(ServerEvent event) {
        Map<String, String> parametersMap = event.getParametersMap();
        ServerEventType eventType = event.getEventType();

        switch (eventType) {
            case MACHINE_ADDED: {
                // The operating system is resolved or created and attached before the machine
                // joins the collection, so the machine already carries its OS when it is added.
                final WebMachine machine = createMachineObject(parametersMap);
                WebOperatingSystemDetails osDetails = createOperatingSystemDetails(parametersMap);
                processOperatingSystemOnMachineAddition(machine, osDetails);
                _machines.addMachine(machine);
                break;
            }
            case MACHINE_REMOVED: {
                // The OS is dropped from _operatingSystems only if no service is still registered
                // as its provider.
                String removedMachineUid = parametersMap.get("uid");
                WebMachine removedMachine = _machines.getMachineByUID(removedMachineUid);
                if (removedMachine != null) {

                    _machines.removeMachine(removedMachine);
                    processOperatingSystemOnMachineRemoval(removedMachine);
                }

                break;
            }
            case VM_ADDED:
                // Services added later find this virtual machine by vm_uid in
                // processVirtualMachineOnServiceAddition, which returns null if the VM has not
                // arrived yet.
                _virtualMachines.addVirtualMachine(createVirtualMachine(parametersMap));
                break;
            case VM_REMOVED: {
                String vmUid = parametersMap.get("vm_uid");
                _virtualMachines.removeVirtualMachine(vmUid);
                break;
            }
            case VM_STATIST_CHANGED: {
                String virtualMachineUid = parametersMap.get("uid");
                WebVirtualMachine virtualMachine = _virtualMachines.getVirtualMachineByUID(virtualMachineUid);
                if (virtualMachine != null) {
                    // The previous sample is passed so fields missing from this event can be
                    // carried over; a null result, meaning statistics were marked not available,
                    // adds nothing.
                    WebVirtualMachineStatistics prevVmStatistics = virtualMachine.getLastStatistics();
                    WebVirtualMachineStatistics vmStatistics = processVirtualMachineStatisticsChanged(
                            parametersMap, virtualMachineUid, prevVmStatistics);
                    if (vmStatistics != null) {
                        virtualMachine.addStatistcics(vmStatistics);
                    }
                }
                break;
            }
            case OS_STATIST_CHANGED: {
                String osUid = parametersMap.get("uid");
                WebOperatingSystem os = _operatingSystems.getByUID(osUid);
                if (os != null) {
                    // Same pattern as the virtual machine case: unknown uids are ignored, and a
                    // not-available marker adds no sample.
                    WebOperatingSystemStatistics prevStatistics = os.getLastStatistics();
                    WebOperatingSystemStatistics osStatistics = processOSStatisticsChanged(parametersMap, osUid,
                            prevStatistics);
                    if (osStatistics != null) {
                        os.addStatistcics(osStatistics);
                    }
                }
                break;
            }
            case GSA_ADDED: {
                // Containers, managers and lookup services may arrive before their agent. Each
                // process the agent reports is matched by agent uid and agent id to an existing
                // component, which is then linked to this agent; components that arrive later link
                // themselves in their own ADDED cases.
                final WebAgentProcessesDetails agentProcessesDetails = createAgentProcessesDetails(parametersMap);
                final WebGSA gsa = createGSAObject(parametersMap, agentProcessesDetails);

                String gsaUid = gsa.getUid();

                WebAgentProcessDetails[] processDetails = agentProcessesDetails.getProcessDetails();
                for (WebAgentProcessDetails agentProcessDetails : processDetails) {
                    String serviceType = agentProcessDetails.getServiceType();
                    int agentId = agentProcessDetails.getAgentId();
                    // Service type strings are compared exactly; processes of any other type are
                    // not linked here.
                    if (serviceType.equals("gsc")) {
                        WebGSC gsc = getGridServiceContainers().getContainerByAgentUid(gsaUid, agentId);
                        if (gsc != null) {
                            gsc.setGridServiceAgent(gsa);
                        }
                    } else if (serviceType.equals("gsm")) {
                        WebGSM gsm = getGridServiceManagers().getManagerByAgentUid(gsaUid, agentId);
                        if (gsm != null) {
                            gsm.setGridServiceAgent(gsa);
                        }
                    } else if (serviceType.equals("lus")) {
                        WebLUS lus = getLookupServices().getLookupByAgentUid(gsaUid, agentId);
                        if (lus != null) {
                            lus.setGridServiceAgent(gsa);
                        }
                    }
                }

                // Registered with its machine, the global collection and then each zone; a failure
                // in one zone is logged and the remaining zones are still updated.
                gsa.getMachine().getGridServiceAgents().addGSA(gsa);
                _gridServiceAgents.addGSA(gsa);
                
                for (WebZone zone : gsa.getZones().values()) {
                    try {
                        zone.getGridServiceAgents().addGSA(gsa);
                    } catch (Exception e) {
                        System.out.println("Failed to handle gsa added for zone[" + zone.getName() + "] ," + e.toString());
                    }
                }                
                break;
            }
            case GSA_REMOVED: {
                // The agent is unlinked from its machine and from the shared transport, OS and VM,
                // each of which is dropped once it has no providers left.
                // processMachineOnServiceRemoval removes the agent's machine from the global list
                // and from the agent's zones, and the zones forget this uid as a provider before
                // the agent leaves the zone collections and finally the global one.
                String gsaUid = parametersMap.get("uid");
                WebGSA removedGridServiceAgent = _gridServiceAgents.getAgentByUID(gsaUid);
                if (removedGridServiceAgent != null) {
                    final WebMachine machine = removedGridServiceAgent.getMachine();
                    machine.getGridServiceAgents().removeGridServiceAgent(removedGridServiceAgent);

                    processTransportOnServiceRemoval(removedGridServiceAgent, removedGridServiceAgent, removedGridServiceAgent);
                    processOperatingSystemOnServiceRemoval(removedGridServiceAgent, removedGridServiceAgent);
                    processVirtualMachineOnServiceRemoval(removedGridServiceAgent, removedGridServiceAgent, removedGridServiceAgent);
                    processMachineOnServiceRemoval(removedGridServiceAgent, removedGridServiceAgent);
                    processZonesOnServiceRemoval(gsaUid, removedGridServiceAgent);

                    removedGridServiceAgent.getVirtualMachine().getGridServiceAgents().removeGridServiceAgent(removedGridServiceAgent);

                    for (WebZone zone : removedGridServiceAgent.getZones().values()) {
                        try {
                            zone.getGridServiceAgents().removeGridServiceAgent(removedGridServiceAgent);
                        } catch (Exception e) {
                            System.out.println("Failed to handle gsa removed for zone[" + zone.getName() + "] ," + e.toString());
                        }
                    }
                    
                    _gridServiceAgents.removeGridServiceAgent(removedGridServiceAgent);
                }
                break;
            }
            case GSM_ADDED: {
                final WebGSM gsm = createGSMObject(parametersMap);
                gsm.getMachine().getGridServiceManagers().addGridServiceManager(gsm);
                _gridServiceManagers.addGridServiceManager(gsm);
                // The agent link is set here only if the agent is already known; otherwise the
                // GSA_ADDED case sets it when the agent arrives.
                String agentUid = gsm.getAgentUid();
                if (agentUid != null) {
                    WebGSA agent = getGridServiceAgents().getAgentByUID(agentUid);
                    if (agent != null) {
                        gsm.setGridServiceAgent(agent);
                    }
                }
                
                // Zone membership comes from the zone names decoded in createGSMObject; a failing
                // zone is logged and skipped.
                for (WebZone zone : gsm.getZones().values()) {
                    try {
                        zone.getGridServiceManagers().addGridServiceManager(gsm);
                    } catch (Exception e) {
                        System.out.println("Failed to handle gsm added for zone[" + zone.getName() + "] ," + e.toString());
                    }
                }
                break;
            }
            case GSM_REMOVED: {
                // Same teardown order as for agents: machine collection, then shared transport,
                // OS, VM, machine and zone providers, then the VM's own list, the zones, and
                // finally the global collection.
                String gsmUid = parametersMap.get("uid");
                WebGSM removedGridServiceManager = _gridServiceManagers.getManagerByUID(gsmUid);
                if (removedGridServiceManager != null) {
                    final WebMachine machine = removedGridServiceManager.getMachine();
                    machine.getGridServiceManagers().removeGridServiceManager(removedGridServiceManager);

                    processTransportOnServiceRemoval(removedGridServiceManager, removedGridServiceManager, removedGridServiceManager);
                    processOperatingSystemOnServiceRemoval(removedGridServiceManager, removedGridServiceManager);
                    processVirtualMachineOnServiceRemoval(removedGridServiceManager, removedGridServiceManager, removedGridServiceManager);
                    processMachineOnServiceRemoval(removedGridServiceManager, removedGridServiceManager);
                    processZonesOnServiceRemoval(gsmUid, removedGridServiceManager);

                    removedGridServiceManager.getVirtualMachine().getGridServiceManagers().removeGridServiceManager(removedGridServiceManager);

                    for (WebZone zone : removedGridServiceManager.getZones().values()) {
                        try {
                            zone.getGridServiceManagers().removeGridServiceManager(removedGridServiceManager);
                        } catch (Exception e) {
                            System.out.println("Failed to handle gsm removed for zone:" + e.toString());                    	
                        }
                    }
                    
                    _gridServiceManagers.removeGridServiceManager(removedGridServiceManager);
                }
                break;
            }
            case GSC_ADDED: {
                // createGSCObject has already linked the container to its OS, VM, transport,
                // machine and zones; this case adds it to the machine's and global collections.
                final WebGSC gsc = createGSCObject(parametersMap);
                gsc.getMachine().getGridServiceContainers().addGridServiceContainer(gsc);
                _gridServiceContainers.addGridServiceContainer(gsc);
                // As with managers, the agent link is made only when the agent already exists.
                String agentUid = gsc.getAgentUid();
                if (agentUid != null) {
                    WebGSA agent = getGridServiceAgents().getAgentByUID(agentUid);
                    if (agent != null) {
                        gsc.setGridServiceAgent(agent);
                    }
                }
                for (WebZone zone : gsc.getZones().values()) {
                    try {
                        zone.getGridServiceContainers().addGridServiceContainer(gsc);
                    } catch (Exception e) {
                        System.out.println("Failed to handle gsc added for zone[" + zone.getName() + "] ," + e.toString());
                    }
                }
                break;
            }
            case GSC_REMOVED: {
                // Same teardown order as for managers, including removal from the virtual
                // machine's container list.
                String gscUid = parametersMap.get("uid");
                WebGSC removedGridServiceContainer = _gridServiceContainers.getContainerByUID(gscUid);
                if (removedGridServiceContainer != null) {
                    final WebMachine machine = removedGridServiceContainer.getMachine();
                    machine.getGridServiceContainers().removeGridServiceContainer(removedGridServiceContainer);

                    processTransportOnServiceRemoval(removedGridServiceContainer, removedGridServiceContainer, removedGridServiceContainer);
                    processOperatingSystemOnServiceRemoval(removedGridServiceContainer, removedGridServiceContainer);
                    processVirtualMachineOnServiceRemoval(removedGridServiceContainer, removedGridServiceContainer, removedGridServiceContainer);
                    processMachineOnServiceRemoval(removedGridServiceContainer, removedGridServiceContainer);
                    processZonesOnServiceRemoval(gscUid, removedGridServiceContainer);

                    removedGridServiceContainer.getVirtualMachine().getGridServiceContainers().removeGridServiceContainer(removedGridServiceContainer);

                    for (WebZone zone : removedGridServiceContainer.getZones().values()) {
                        try {
                            zone.getGridServiceContainers().removeGridServiceContainer(removedGridServiceContainer);
                        } catch (Exception e) {
                            System.out.println("Failed to handle gsc removed for zone[" + zone.getName() + "] ," + e.toString());                    	
                        }
                    }
                    
                    _gridServiceContainers.removeGridServiceContainer(removedGridServiceContainer);
                }
                break;
            }
            case LUS_ADDED: {
                // The lookup service is added to its machine and the global collection, then
                // linked to an already-known agent and added to its zones.
                final WebLUS lus = createLUSObject(parametersMap);
                lus.getMachine().getLookupServices().addLookupService(lus);
                _lookupServices.addLookupService(lus);
                String agentUid = lus.getAgentUid();
                if (agentUid != null) {
                    WebGSA agent = getGridServiceAgents().getAgentByUID(agentUid);
                    if (agent != null) {
                        lus.setGridServiceAgent(agent);
                    }
                }
                for (WebZone zone : lus.getZones().values()) {
                    try {
                        zone.getLookupServices().addLookupService(lus);
                    } catch (Exception e) {
                        System.out.println("Failed to handle lus added for zone[" + zone.getName() + "] ," + e.toString());
                    }
                }
                break;
            }
            case LUS_REMOVED: {
                // Same teardown steps as the other services, except that no virtual machine
                // collection of lookup services is updated here.
                String lusUid = parametersMap.get("uid");
                WebLUS removedLookupService = _lookupServices.getLookupServiceByUID(lusUid);
                if (removedLookupService != null) {

                    final WebMachine machine = removedLookupService.getMachine();
                    machine.getLookupServices().removeLookupService(removedLookupService);

                    processTransportOnServiceRemoval(removedLookupService, removedLookupService, removedLookupService);
                    processOperatingSystemOnServiceRemoval(removedLookupService, removedLookupService);
                    processVirtualMachineOnServiceRemoval(removedLookupService, removedLookupService, removedLookupService);
                    processMachineOnServiceRemoval(removedLookupService, removedLookupService);
                    processZonesOnServiceRemoval(lusUid, removedLookupService);

                    for (WebZone zone : removedLookupService.getZones().values()) {
                        try {                    
                            zone.getLookupServices().removeLookupService(removedLookupService);
                        } catch (Exception e) {
                            System.out.println("Failed to handle lus removed for zone[" + zone.getName() + "] ," + e.toString());
                        }
                    }
                    
                    _lookupServices.removeLookupService(removedLookupService);
                }
                break;
            }
            case ESM_ADDED: {
                // Elastic service managers get no agent link here, unlike managers, containers and
                // lookup services.
                final WebESM esm = createESMObject(parametersMap);
                esm.getMachine().getElasticServiceManagers().addElasticGridManager(esm);
                _elasticServiceManagers.addElasticGridManager(esm);
                for (WebZone zone : esm.getZones().values()) {
                    try {
                        zone.getElasticServiceManagers().addElasticGridManager(esm);
                    } catch (Exception e) {
                        System.out.println("Failed to handle esm added for zone[" + zone.getName() + "] ," + e.toString());
                    }
                }    
                break;
            }
            case ESM_REMOVED: {
                // Same teardown steps as lookup services.
                String esmUid = parametersMap.get("uid");
                WebESM removedESM = _elasticServiceManagers.getElasticServiceManagerByUID(esmUid);
                if (removedESM != null) {

                    final WebMachine machine = removedESM.getMachine();
                    machine.getElasticServiceManagers().removeElasticServiceManager(removedESM);

                    processTransportOnServiceRemoval(removedESM, removedESM, removedESM);
                    processOperatingSystemOnServiceRemoval(removedESM, removedESM);
                    processVirtualMachineOnServiceRemoval(removedESM, removedESM, removedESM);
                    processMachineOnServiceRemoval(removedESM, removedESM);
                    processZonesOnServiceRemoval(esmUid, removedESM);

                    for (WebZone zone : removedESM.getZones().values()) {
                        try {                   
                            zone.getElasticServiceManagers().removeElasticServiceManager(removedESM);
                        } catch (Exception e) {
                            System.out.println("Failed to handle esm removed for zone[" + zone.getName() + "] ," + e.toString());
                        }
                    }
                    
                    _elasticServiceManagers.removeElasticServiceManager(removedESM);
                }
                break;
            }
            case PU_ADDED:
            case NEW_PU_ADDED: {
                // Both event types create the unit at most once by name; a repeated event reuses
                // the stored object. NEW_PU_ADDED also lists it in _newOnlyProcessingUnits, so the
                // same object can be in both collections.
                final String puname = parametersMap.get("name");
                WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(puname);
                if (processingUnit == null) {
                    processingUnit = createProcessingUnit(parametersMap);
                    _processingUnits.addProcessingUnit(processingUnit);
                }
                if (eventType.equals(ServerEventType.NEW_PU_ADDED)) {
                    if(processingUnit != null) {
                        _newOnlyProcessingUnits.addProcessingUnit(processingUnit);
                    }
                }
                break;
            }
            case PU_REMOVED: {
                // Removal is keyed by name plus the server's admin_timestamp. The unit is also
                // removed from its application, when one is named and known, and from the new-only
                // collection; a failure in the main collection is logged and the later removals
                // still run.
                String applicationName = parametersMap.get("appl_name");
                String processingUnitName = parametersMap.get("name");
                long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
                try {
                    _processingUnits.removeProcessingUnit(processingUnitName, adminTimestamp);
                } catch (Exception e) {
                    System.out.println("Failed to handle processing unit removed:" + e.toString());
                }

                if (applicationName != null) {
                    final WebApplication application = _applications.getApplication(applicationName);
                    if (application != null) {
                        application.removeProcessingUnit(processingUnitName, adminTimestamp);
                    }
                }
                
                _newOnlyProcessingUnits.removeProcessingUnit(processingUnitName, adminTimestamp);
                break;
            }
            case GATEWAY_PU_ADDED: {
                String gatewayPuUid = parametersMap.get("uid");
                String gatewayName = parametersMap.get("gateway_name");
                String gatewayPuName = parametersMap.get("gateway_pu_name");
                String machineUid = parametersMap.get("machine_uid");
                String vmUid = parametersMap.get("vm_uid");
                // pid is required; if the key is missing, parsing throws and processEvents skips
                // the whole event.
                long pid = Long.parseLong(parametersMap.get("pid"));

                // The gateway named by gateway_name is normally registered already by
                // GATEWAY_ADDED; when it is not, the unit is kept without a gateway. The processing
                // unit and the machine may be absent; they are then passed as null.
                WebGateway gateway = getGateways().getGateway(gatewayName);

                // May be null when the VM has not been reported; the gateway unit then holds no
                // virtual machine.
                WebVirtualMachine virtualMachine = getVirtualMachines().getVirtualMachineByUID(vmUid);
                
                WebProcessingUnit gatewayPu;
                if (gatewayPuName != null) {
                    gatewayPu = getProcessingUnits().getProcessingUnit(gatewayPuName);
                } else {
                    gatewayPu = null;
                }
                
                WebMachine gatewayMachine;
                if (machineUid != null) {
                    gatewayMachine = getMachines().getMachineByUID(machineUid);
                } else {
                    gatewayMachine = null;
                }
                
                // The sink is null when its keys are absent, while the delegator is always built
                // and needs gateway_delegation_targets_amount.
                WebGatewaySink gatewaySink = createGatewaySink(parametersMap);
                WebGatewayDelegator gatewayDelegator = createGatewayDelegator(parametersMap);
                WebGatewayProcessingUnit gatewayProcessingUnit = new WebGatewayProcessingUnit(this, gatewayPuName, gatewayPuUid, pid, gateway, gatewayPu, gatewayDelegator, gatewaySink, virtualMachine, gatewayMachine);
                // Registered in the global collection even when the gateway is unknown; it joins
                // the gateway's own list only when the gateway exists.
                getGatewayProcessingUnits().addGatewayProcessingUnit(gatewayProcessingUnit);
                if (gateway != null) {
                    gateway.addGatewayProcessingUnit(gatewayProcessingUnit);
                }
                
                System.out.println("Gateway Pu created, name:" + gatewayPuName + ", gatewayPuUid="+gatewayPuUid);
                break;
            }
            case GATEWAY_PU_REMOVED: {
                String removedGatewayPuUid = parametersMap.get("uid");
                long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
                // The removal returns the removed unit, which is then also detached from its
                // gateway; a null return, for an unknown uid, skips that step.
                WebGatewayProcessingUnit removedGatewayProcessingUnit = getGatewayProcessingUnits().removeGatewayProcessingUnit(removedGatewayPuUid, adminTimestamp);
                System.out.println("Gateway Pu removed, removedGatewayPuUid:" + removedGatewayPuUid);
                if (removedGatewayProcessingUnit != null) {
                    WebGateway gateway = removedGatewayProcessingUnit.getGateway();
                    if (gateway != null) {
                        gateway.removeGatewayProcessingUnit(removedGatewayPuUid);
                    }
                }
                break;
            }
            case GATEWAY_ADDED: {
                String gatewayName = parametersMap.get("name");
                // Adding is idempotent by name: a repeated event keeps the existing gateway and
                // the units already linked to it.
                WebGateway gateway = getGateways().getGateway(gatewayName);
                if(gateway == null) {
                    gateway = new WebGateway(gatewayName);
                    getGateways().addGateway(gateway);
                }
                System.out.println("Gateway created, name:" + gatewayName);
                break;
            }
            case GATEWAY_REMOVED: {
                String gatewayName = parametersMap.get("name");
                // Removal by name; gateway units that reference this gateway are not touched here.
                getGateways().removeGateway(gatewayName);
                System.out.println("Gateway removed, name:" + gatewayName);
                break;
            }
            case PU_BACKUP_GSM_CHANGED: {
                // valueOf throws for a missing or unknown change type, which aborts the event
                // before any state changes.
                String processingUnitName = parametersMap.get("name");
                String backupGsmUid = parametersMap.get("uid");
                WebGSM backupGsm = getGridServiceManagers().getManagerByUID(backupGsmUid);
                String changeType = parametersMap.get("gsm_change_type");
                BackupGridServiceManagerChangedEvent.Type type = BackupGridServiceManagerChangedEvent.Type.valueOf(changeType);

                // The manager's active flag is updated even when the processing unit is unknown.
                if (backupGsm != null) {
                    backupGsm.setActiveManager(Boolean.parseBoolean(parametersMap.get("gsm_is_active_manager")));
                }

                WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(processingUnitName);
                // The unit's own backup list changes only when the manager is known, while the
                // collection-level and application-level notifications below fire with a manager
                // that may be null.
                if (processingUnit != null) {
                    if (backupGsm != null) {
                        if (type.equals(BackupGridServiceManagerChangedEvent.Type.ADDED)) {
                            processingUnit.addBackupGridServiceManager(backupGsm);
                        } else {
                            processingUnit.removeBackupGridServiceManager(backupGsm);
                        }
                    }
                    try {
                        _processingUnits.processingUnitBackupGridServiceManagerChanged(processingUnitName,
                                                                                       backupGsm, type);
                    } catch (Exception e) {
                        System.out.println("Failed to handle processing unit backup gsm changed:" + e.toString());
                    }
                    if (processingUnit.getApplication() != null) {
                        processingUnit.getApplication().getProcessingUnits().processingUnitBackupGridServiceManagerChanged(processingUnitName, backupGsm, type);
                    }    
                }

                break;
            }
            case APPLICATION_ADDED: {
                // Membership is sent as appl_pu_count followed by appl_pu_name0 to
                // appl_pu_name(N-1). Only units already known are attached, together with their
                // current instances; units that arrive later attach themselves by appl_name in
                // createProcessingUnit. Example: a count of 2 naming A and B when only A is known
                // attaches A alone.
                String applicationName = parametersMap.get("appl_name");
                final WebApplication application = new WebApplication(applicationName, _statisticsHistorySize);

                String puCountStr = parametersMap.get("appl_pu_count");
                if (puCountStr != null) {
                    int puCount = Integer.parseInt(puCountStr);
                    for (int index = 0; index < puCount; index++) {
                        String puName = parametersMap.get("appl_pu_name" + index);
                        if (puName != null) {
                            WebProcessingUnit pu = _processingUnits.getProcessingUnit(puName);
                            if (pu != null) {
                                application.addProcessingUnit(pu);
                                for (WebProcessingUnitInstance puInstance : pu) {
                                    application.addProcessingUnitInstance(puInstance);
                                }
                                pu.setApplication(application);
                            }
                        }
                    }
                }

                // A missing appl_pu_count still registers the application, with no units.
                _applications.addApplication(application);
                break;
            }
            case APPLICATION_REMOVED: {
                // Only the name is read; a temporary WebApplication carrying that name is what
                // removeApplication receives.
                String applicationName = parametersMap.get("appl_name");
                final WebApplication application = new WebApplication(applicationName, _statisticsHistorySize);
                _applications.removeApplication(application);
                break;
            }
            case PU_MANAGING_GSM_CHANGED: {
                // Both managers' active flags are updated when they are known. prevGSM starts as
                // the new manager, so when no previous uid is sent, listeners receive the same
                // manager as both new and previous.
                String processingUnitName = parametersMap.get("name");
                String newManagingGsmUid = parametersMap.get("new_gsm_uid");
                String prevManagingGsmUid = parametersMap.get("prev_gsm_uid");
                boolean newGsmIsActiveManager = Boolean.parseBoolean(parametersMap.get("new_gsm_uid_gsm_is_active_manager"));
                boolean prevGsmIsActiveManager = Boolean.parseBoolean(parametersMap.get("prev_gsm_uid_gsm_is_active_manager"));

                WebGSM newGSM = getGridServiceManagers().getManagerByUID(newManagingGsmUid);
                if (newGSM != null) {
                    newGSM.setActiveManager(newGsmIsActiveManager);
                }

                WebGSM prevGSM = newGSM;
                if (prevManagingGsmUid != null) {
                    prevGSM = getGridServiceManagers().getManagerByUID(prevManagingGsmUid);
                    if (prevGSM != null) {
                        prevGSM.setActiveManager(prevGsmIsActiveManager);
                    }
                }

                WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(processingUnitName);
                if (processingUnit != null) {

                    // The unit's manager comes from a second lookup of the new uid and is null
                    // when that manager is not known.
                    WebGSM managingGSM = getGridServiceManagers().getManagerByUID(newManagingGsmUid);
                    processingUnit.setManagingGridServiceManager(managingGSM);

                    try {
                        _processingUnits.processingUnitManagingGridServiceManagerChanged(processingUnitName,
                                                                                         newGSM, prevGSM);
                    } catch (Exception e) {
                        System.out.println("Failed to handle processing unit managing gsm changed:" + e.toString());
                    }
                    if (processingUnit.getApplication() != null) {
                        processingUnit.getApplication().getProcessingUnits().processingUnitManagingGridServiceManagerChanged(processingUnitName, newGSM, prevGSM);
                    }
                }
                break;
            }
            case PU_STATUS_CHANGED: {
                // Forwarded by name straight to the collection; the unit object is not looked up
                // here.
                String processingUnitName = parametersMap.get("name");
                String prevStatus = parametersMap.get("prev_status");
                String newStatus = parametersMap.get("new_status");
                _processingUnits.processingUnitStatusChanged(processingUnitName, prevStatus, newStatus);
                break;
            }
            case PU_INST_ADDED:
            case NEW_PU_INST_ADDED: {
                // An instance is created at most once per uid. createProcessingUnitInstance also
                // links it to its OS, VM, transport, machine, zones, container and unit; it is
                // then added to its zones, the global collection and, if the unit belongs to an
                // application, the application's list.
                String uid = parametersMap.get("uid");
                WebProcessingUnitInstance processingUnitInst = _processingUnitInstances.getInstance(uid);
                if (processingUnitInst == null) {

                    processingUnitInst = createProcessingUnitInstance(parametersMap);
                    for (WebZone zone : processingUnitInst.getZones().values()) {
                        try {
                            zone.addProcessingUnitInstance(processingUnitInst);
                        } catch (Exception e) {
                            System.out.println("Failed to handle add processing unit instance to zone:" + e.toString());
                        }
                    }
                    _processingUnitInstances.addInstance(processingUnitInst);

                    WebProcessingUnit processingUnit = processingUnitInst.getProcessingUnit();
                    // getProcessingUnit is called on the unit set by createProcessingUnitInstance,
                    // so the unit must already be registered when its instance arrives.
                    WebApplication application = processingUnit.getApplication();
                    if (application != null) {
                        application.getProcessingUnitInstances().addInstance(processingUnitInst);
                    }
                }
                // The NEW_ variant adds to the new-only collection even when the instance already
                // existed from a plain add.
                if (eventType.equals(ServerEventType.NEW_PU_INST_ADDED)) {
                    _newOnlyProcessingUnitInstances.addInstance(processingUnitInst);
                }
                break;
            }
            case PU_INST_REMOVED: {
                // The container drops the instance even when the instance itself is unknown here,
                // since it is found by gsc-uid.
                String puInstanceUid = parametersMap.get("uid");
                String gscUid = parametersMap.get("gsc-uid");
                String puName = parametersMap.get("pu_instance_name");
                WebProcessingUnit processingUnit = _processingUnits.getProcessingUnit(puName);
                WebGSC gsc = _gridServiceContainers.getContainerByUID(gscUid);
                long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
                if (gsc != null) {
                    gsc.removeProcessingUnitInstance(puInstanceUid, adminTimestamp);
                }

                WebProcessingUnitInstance removedPUInstance = _processingUnitInstances.getInstance(puInstanceUid);
                // For a known instance, its space instances are removed from the unit, then it is
                // unlinked from its machine, the shared transport, OS and VM, its zones, the unit
                // and the application, and finally from both global collections. The admin
                // timestamp is passed to each timestamped removal.
                if (removedPUInstance != null) {
                    if (processingUnit != null) {
                        WebSpaceInstance[] spaceInstances = removedPUInstance.getSpaceInstances();
                        for (WebSpaceInstance spaceInst : spaceInstances) {
                            processingUnit.removeSpaceInstance(spaceInst.getUid());
                        }
                    }

                    final WebMachine machine = removedPUInstance.getMachine();
                    machine.getProcessingUnitInstances().removeInstance(puInstanceUid, adminTimestamp);

                    processTransportOnServiceRemoval(removedPUInstance, removedPUInstance, removedPUInstance);
                    processOperatingSystemOnServiceRemoval(removedPUInstance, removedPUInstance);
                    processVirtualMachineOnServiceRemoval(removedPUInstance, removedPUInstance, removedPUInstance);
                    processMachineOnServiceRemoval(removedPUInstance, removedPUInstance);
                    processZonesOnServiceRemoval(puInstanceUid, removedPUInstance);

                    for (WebZone zone : removedPUInstance.getZones().values()) {
                        try {
                            zone.removeProcessingUnitInstance(puInstanceUid, adminTimestamp);
                        } catch (Exception e) {
                            System.out.println("Failed to handle remove processing unit instance from zone:" + e.toString());
                        }
                    }
                    
                    if (processingUnit != null) {
                        try {
                            processingUnit.removeProcessingUnitInstance(puInstanceUid, adminTimestamp);
                        } catch (Exception e) {
                            System.out.println("Failed to handle remove processing unit instance from pu:" + e.toString());
                        }

                        WebApplication application = processingUnit.getApplication();
                        if (application != null) {
                            try {
                                application.getProcessingUnitInstances().removeInstance(puInstanceUid, adminTimestamp);
                            } catch (Exception e) {
                                System.out.println("Failed to handle remove processing unit instance from application:" + e.toString());
                            }
                        }
                    }
                    
                    _processingUnitInstances.removeInstance(puInstanceUid, adminTimestamp);
                    _newOnlyProcessingUnitInstances.removeInstance(puInstanceUid, adminTimestamp);
                }
                break;
            }
            case PU_INST_STATIST_CHANGED: {
                // Only the planned instance count is read from this event; instances that are not
                // known are ignored.
                String puiUid = parametersMap.get("uid");
                WebProcessingUnitInstance puInstance = _processingUnitInstances.getInstance(puiUid);
                if(puInstance  != null) {
                    handlePUBackupAndInstancesNumber(puInstance.getName(), parametersMap);
                }
                break;
            }
            case SPACE_INST_ADDED: {
                // createSpaceInstance has already linked the instance to its OS, VM, transport,
                // machine and zones.
                final WebSpaceInstance spaceIns = createSpaceInstance(parametersMap);    		
                spaceIns.getMachine().getSpaceInstances().addSpaceInstance(spaceIns);
                String spaceName = spaceIns.getName();

                // Each existing processing unit instance is offered the space instance and keeps
                // it if it matches; instances created later pick it up by id from _spaceInstances
                // in createProcessingUnitInstance.
                for (WebProcessingUnitInstance pui : _processingUnitInstances) {
                     try {
                        pui.addSpaceInstanceIfMatching(spaceIns);
                    } catch (Exception e) {
                        System.out.println("Failed to handle space inst added to processing unit instance:" + e.toString());
                    }
                }
                
                for (WebZone zone : spaceIns.getZones().values()) {
                    try {
                        zone.addSpaceInstance(spaceIns);
                    } catch (Exception e) {
                        System.out.println("Failed to handle space inst added to zone:" + e.toString());
                    }
                }

                // The space named by the instance must already be registered by SPACE_ADDED;
                // otherwise this lookup yields null, the event stops here, and the instance never
                // reaches _spaceInstances.
                getSpaces().getSpaceByName(spaceName).addInstance(spaceIns);
                _spaceInstances.addSpaceInstance(spaceIns);
                break;
            }
            case SPACE_INST_REMOVED: {
                String spaceInstUid = parametersMap.get("uid");
                WebSpaceInstance removedSpaceInstance = _spaceInstances.getSpaceInstance(spaceInstUid);
                // The instance leaves its space first, then its machine, the shared transport, OS,
                // VM, machine and zone providers, the zones, and finally the global collection.
                if (removedSpaceInstance != null) {
                    String spaceName = removedSpaceInstance.getName();
                    WebSpace space = getSpaces().getSpaceByName(spaceName);
                    if (space != null) {
                        space.removeInstance(spaceInstUid);
                    }

                    final WebMachine machine = removedSpaceInstance.getMachine();
                    machine.getSpaceInstances().removeSpaceInstance(spaceInstUid);

                    processTransportOnServiceRemoval(removedSpaceInstance, removedSpaceInstance, removedSpaceInstance);
                    processOperatingSystemOnServiceRemoval(removedSpaceInstance, removedSpaceInstance);
                    processVirtualMachineOnServiceRemoval(removedSpaceInstance, removedSpaceInstance, removedSpaceInstance);
                    processMachineOnServiceRemoval(removedSpaceInstance, removedSpaceInstance);
                    processZonesOnServiceRemoval(spaceInstUid, removedSpaceInstance);

                    for (WebZone zone : removedSpaceInstance.getZones().values()) {
                        try {
                            zone.removeSpaceInstance(spaceInstUid);
                        } catch (Exception e) {
                            System.out.println("Failed to handle space inst removed from zone:" + e.toString());
                        }
                    }
                    _spaceInstances.removeSpaceInstance(spaceInstUid);
                }
                break;
            }
            case SPACE_MODE_CHANGED: {
                String spaceInstUid = parametersMap.get("uid");
                // A missing mode key maps to WebSpaceMode.NONE; an unknown name makes valueOf
                // throw and the event is skipped.
                WebSpaceMode newSpaceMode = createSpaceMode(parametersMap.get("new_space_mode"));
                WebSpaceMode prevSpaceMode = createSpaceMode(parametersMap.get("prev_space_mode"));

                WebSpaceInstance spaceInstance = _spaceInstances.getSpaceInstance(spaceInstUid);
                // The change is reported to the instance collection and, when the instance has a
                // space, to that space.
                if (spaceInstance != null) {
                    _spaceInstances.spaceModeChanged(spaceInstance, prevSpaceMode, newSpaceMode);
                    WebSpace space = spaceInstance.getSpace();
                    if (space != null) {
                        space.spaceModeChanged(spaceInstance, prevSpaceMode, newSpaceMode);
                    }
                }
                break;
            }
            case SPACE_SUSPEND_TYPE_CHANGED: {
                String spaceInstUid = parametersMap.get("uid");
                // A missing suspend type maps to WebSuspendType.NONE, like missing space modes.
                WebSuspendType newSuspendType = createSuspendType(parametersMap.get("new_suspend_type"));
                WebSuspendType prevSuspendType = createSuspendType(parametersMap.get("prev_suspend_type"));

                WebSpaceInstance spaceInstance = _spaceInstances.getSpaceInstance(spaceInstUid);
                if (spaceInstance != null) {
                    _spaceInstances.spaceSuspendTypeChanged(spaceInstance, prevSuspendType, newSuspendType);
                    WebSpace space = spaceInstance.getSpace();
                    if (space != null) {
                        space.spaceSuspendModeChanged(spaceInstance, prevSuspendType, newSuspendType);
                    }
                }
                break;
            }
            case SPACE_ADDED: {
                String spaceUid = parametersMap.get("uid");
                String spaceName = parametersMap.get("name");
                boolean spaceRemoteActivityMonitoringEnabled = Boolean.parseBoolean(parametersMap.get("space_remote_act_monitor_enabled"));
                // A missing monitoring flag parses as false.
                WebSpace space = new WebSpace(spaceUid, spaceName, spaceRemoteActivityMonitoringEnabled);

                final String puName = parametersMap.get("pu_name");
                if (puName != null) {
                    WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(puName);
                    // The space is attached to its unit only when the unit has no space yet, so
                    // the first space reported for a unit stays attached. Units created after the
                    // space attach it through space_uid in createProcessingUnit.
                    if (processingUnit != null && processingUnit.getSpace() == null) {
                        processingUnit.addEmbeddedSpace(space);
                    }
                }
                getSpaces().addSpace(space);
                break;
            }
            case SPACE_REMOVED: {
                String spaceUid = parametersMap.get("uid");
                getSpaces().removeSpace(spaceUid);
                break;
            }
            case ALERT_TRIGGERED: {
                // createAlert returns null when alert_type is absent, and such events are dropped.
                // Otherwise the alert is already attached to its component when it reaches the
                // manager.
                WebAlert alert = createAlert(parametersMap);

                if (alert != null) {
                    _alertManager.addAlert(alert);
                }

                break;
            }
            case PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED:
            case NEW_PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED: {
                // new_status is required and prev_status is optional; a missing previous status is
                // passed as null.
                MemberAliveIndicatorStatus newMemberAliveStatus = MemberAliveIndicatorStatus.valueOf(parametersMap.get("new_status"));
                MemberAliveIndicatorStatus previousMemberAliveStatus = null;
                if(parametersMap.get("prev_status") != null) {
                    previousMemberAliveStatus = MemberAliveIndicatorStatus.valueOf(parametersMap.get("prev_status"));
                }
                String machineName = parametersMap.get("host_name");
                String machineAddress = parametersMap.get("host_address");
                String instanceSimpleName = parametersMap.get("pu_instance_simple_name");
                String puName = parametersMap.get("pu_name");
                String applicationName = parametersMap.get("appl_name");
                long gscPid = Long.parseLong(parametersMap.get("pid"));
                int agentId = Integer.parseInt(parametersMap.get("agent_id"));
                // The container name is rebuilt from the agent id and pid rather than looked up,
                // so it is available even when the container is no longer known.
                String gscName = Helper.createGridServiceName(ServiceType.GSC, agentId, gscPid, null);
                long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
                
                WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(puName);
                try{
                    WebProcessingUnitInstances processingUnitInstances = null;
                    // The NEW_ variant fires only on the new-only collection; the plain variant
                    // fires on the global collection here and, below, on the unit when the unit is
                    // known.
                    if(eventType == ServerEventType.NEW_PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED) {
                        processingUnitInstances = getNewOnlyProcessingUnitInstances();
                    }else{
                        processingUnitInstances = getProcessingUnitInstances();
                    }
                    processingUnitInstances.fireProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(instanceSimpleName, applicationName, processingUnit, gscName,
                                                                                                             machineName, machineAddress, newMemberAliveStatus, previousMemberAliveStatus, adminTimestamp);
                } catch (Exception e) {
                    System.out.println("Failed to handle instance member alive indicator changed:" + e.toString());
                    e.printStackTrace();
                }
                
                if(processingUnit != null && eventType != ServerEventType.NEW_PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED){
                    processingUnit.fireProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(instanceSimpleName, applicationName, processingUnit, gscName,
                                                                                                     machineName, machineAddress, newMemberAliveStatus, previousMemberAliveStatus, adminTimestamp);
                }
                
                break;
            }
            case PU_INSTANCE_PROVISION_STATUS_CHANGED:
            case NEW_PU_INSTANCE_PROVISION_STATUS_CHANGED: {
                WebProvisionStatus newStatusChanged = WebProvisionStatus.valueOf(parametersMap.get("new_status"));
                WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(parametersMap.get("pu_name"));
                // The event is dropped when the unit is unknown; return leaves processEvent
                // directly, skipping both notifications.
                if(processingUnit == null){
                    System.out.println("Processing Unit is NULL during handling pu instance provision status changed event. Event will not be handled");
                    return;
                }
                String puInstanceName = parametersMap.get("pu_instance_unique_name");
                WebProcessingUnitInstance instance = null;                
                WebProvisionStatus prevStatusChanged = null;
                
                WebGSC provisionedGsc = null;
                String prevStatusVal = parametersMap.get("prev_status");
                // The failed container from failure_provis_ev_gsc_uid is attached only when a
                // previous status is present; it may be null if that container is no longer known.
                if(prevStatusVal != null){
                    prevStatusChanged = WebProvisionStatus.valueOf(prevStatusVal);
                    String failedGscUid = parametersMap.get("failure_provis_ev_gsc_uid");
                    if (failedGscUid != null) {
                        WebGSC failedGsc = getGridServiceContainers().getContainerByUID(failedGscUid);
                        prevStatusChanged.setFailedToProvisionGsc(failedGsc);
                    }
                }
                String processingUnitInstanceUid = parametersMap.get("uid");
                if(processingUnitInstanceUid != null){
                    instance = getProcessingUnitInstances().getInstance(processingUnitInstanceUid);
                }
                String gscUid = parametersMap.get("gsc-uid");
                String machineName;
                String machineAddress;
                String gscName;
                // Container, host and pid fields are read only when gsc-uid is present; otherwise
                // the container name and host fields are passed as null.
                if(gscUid != null) {
                    provisionedGsc = getGridServiceContainers().getContainerByUID(gscUid);
                    long gscPid = Long.parseLong(parametersMap.get("pid"));
                    int agentId = Integer.parseInt(parametersMap.get("agent_id"));
                    machineName = parametersMap.get("host_name");
                    machineAddress = parametersMap.get("host_address");
                    gscName = Helper.createGridServiceName(ServiceType.GSC, agentId, gscPid, null);
                } else {
                    gscName = null;
                    machineName = null;
                    machineAddress = null;
                }
                long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
                try{
                    WebProcessingUnitInstances processingUnitInstances = null;
                    // Same routing as the member-alive case: NEW_ goes to the new-only collection,
                    // the plain variant to the global collection and then to the unit's own
                    // instances.
                    if(eventType == ServerEventType.NEW_PU_INSTANCE_PROVISION_STATUS_CHANGED) {
                        processingUnitInstances = getNewOnlyProcessingUnitInstances();
                    }else{
                        processingUnitInstances = getProcessingUnitInstances();
                    }
                    processingUnitInstances.fireProcessingUnitInstanceProvisionStatusChangedEvent(processingUnit, puInstanceName, newStatusChanged,prevStatusChanged, instance,
                                                                                                 provisionedGsc, gscName, machineName, machineAddress, adminTimestamp);
                } catch (Exception e) {
                    System.out.println("Failed to handle instance provision status changed:" + e.toString());
                    e.printStackTrace();
                }
                if(eventType != ServerEventType.NEW_PU_INSTANCE_PROVISION_STATUS_CHANGED) {
                    processingUnit.getProcessingUnitInstances().fireProcessingUnitInstanceProvisionStatusChangedEvent(processingUnit, puInstanceName, newStatusChanged,prevStatusChanged, instance,
                                                                                                                   provisionedGsc, gscName, machineName, machineAddress, adminTimestamp);
                }
                break;
            }

            case ELASTIC_PU_FAILURE_EVENT: {
                // Forwarded to the machines collection's elastic failure channel; nothing is
                // stored in this class.
                String failureDescription = parametersMap.get("elast_provis_failure_descr");
                String puName = parametersMap.get("elast_provis_pu_name");
                long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
                WebElasticFailureEvent elasticFailureEvent = new WebElasticFailureEvent(puName, failureDescription, adminTimestamp);
                
                getMachines().getElasticFailureEventChanged().elasticFailureChanged(elasticFailureEvent);
                
                break;
            }
            case ELASTIC_PU_DECISION_EVENT: {
                // Missing boolean keys parse as false; the decision is forwarded to the machines
                // collection without being stored here.
                String puName = parametersMap.get("elast_provis_pu_name");
                String decisionDescription = parametersMap.get("elast_provis_decision_descr");
                boolean isComplete = Boolean.parseBoolean(parametersMap.get("elast_provis_progress_is_complete"));
                boolean isUndeploying = Boolean.parseBoolean(parametersMap.get("elast_provis_progress_is_undeploying"));
                long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
                WebElasticDecisionEvent elasticDecisionEvent = new WebElasticDecisionEvent(puName, isComplete, isUndeploying, decisionDescription, adminTimestamp);
                
                getMachines().getElasticDecisionEventChanged().elasticDecisionChanged(elasticDecisionEvent);
                
                break;
            }
        }
    }

    /**
     * Decodes N delegation targets from indexed keys; N must be present and numeric. Example: an
     * amount of 2 reads gateway_delegator_target_gateway_name0 and ...name1 together with the
     * matching through-gateway name and flag keys. A missing flag parses as false, and an amount
     * of 0 gives a delegator with no targets.
     */
    private static WebGatewayDelegator createGatewayDelegator(Map<String, String> parametersMap) {
        int delegationTargetsAmount = Integer.parseInt(parametersMap.get("gateway_delegation_targets_amount"));
        final WebGatewayDelegator.WebGatewayDelegatorTarget[] gatewayDelegatorTargets = new WebGatewayDelegator.WebGatewayDelegatorTarget[delegationTargetsAmount];
        for (int index = 0; index < delegationTargetsAmount; index++) {
            String delegateThroughGatewayName = parametersMap.get("gateway_delegator_target_delegate_through_gateway_name" + index);
            final String targetGatewayName = parametersMap.get("gateway_delegator_target_gateway_name" + index);
            final boolean delegateThroughOtherGateway = Boolean.parseBoolean(parametersMap.get("gateway_delegator_target_delegate_through_other_gateway" + index));
            final WebGatewayDelegator.WebGatewayDelegatorTarget gatewayDelegatorTarget = new WebGatewayDelegator.WebGatewayDelegatorTarget(targetGatewayName, delegateThroughGatewayName, delegateThroughOtherGateway);
            gatewayDelegatorTargets[index] = gatewayDelegatorTarget;
        }
        final WebGatewayDelegator gatewayDelegator = new WebGatewayDelegator(gatewayDelegatorTargets);
        return gatewayDelegator;
    }
    
    /**
     * Builds a sink only when the local space url, the bootstrap flag and the source count are all
     * present; if any of them is missing, the result is null and the gateway unit has no sink.
     */
    private static WebGatewaySink createGatewaySink(Map<String, String> parametersMap) {
        WebGatewaySink resultGatewaySink = null;
        final String localSpaceUrl = parametersMap.get("gateway_sink_local_space_url");
        final String requiresBootstrapOnStartupStr = parametersMap.get("gateway_sink_req_bootstrap");
        final String sinkSourcesAmountStr = parametersMap.get("gateway_sink_sources_amount");
        
        if (localSpaceUrl != null && requiresBootstrapOnStartupStr != null && sinkSourcesAmountStr != null) {
            int sinkSourcesAmount = Integer.parseInt(sinkSourcesAmountStr);
            boolean requiresBootstrapOnStartup = Boolean.parseBoolean(requiresBootstrapOnStartupStr);
            final WebGatewaySink.WebGatewaySinkSource[] gatewaySinkSources = new WebGatewaySink.WebGatewaySinkSource[sinkSourcesAmount];
            for (int index = 0; index < sinkSourcesAmount; index++) {
                final String sourceGatewayName = parametersMap.get("gateway_sink_source_gateway_name" + index);
                WebGatewaySink.WebGatewaySinkSource gatewaySinkSource = new WebGatewaySink.WebGatewaySinkSource(sourceGatewayName);
                gatewaySinkSources[index] = gatewaySinkSource;
            }
            resultGatewaySink = new WebGatewaySink(localSpaceUrl, requiresBootstrapOnStartup, gatewaySinkSources);
        }
        
        return resultGatewaySink;
    }

    /**
     * Decodes sm_count monitors with no previous values to fall back on, so each field they need
     * must be present in the map. An absent sm_count gives an empty array, and an entry whose
     * sm_type is missing becomes a null element.
     */
    private WebServiceMonitors[] retrieveServiceMonitors(
            Map<String, String> parametersMap, WebProcessingUnit processingUnit) {
        String serviceMonitorsStr = parametersMap.get("sm_count");
        List<WebServiceMonitors> serviceMonitorsList = null;
        if (serviceMonitorsStr != null) {
            int serviceMonitorsCount = Integer.parseInt(serviceMonitorsStr);
            serviceMonitorsList = new ArrayList<WebServiceMonitors>(serviceMonitorsCount);
            for (int index = 0; index < serviceMonitorsCount; index++) {
                String id = parametersMap.get("sm_id"+index);
                WebServiceMonitors serviceMonitors = createServiceMonitor(parametersMap, index, id, null);
                serviceMonitorsList.add(serviceMonitors);
            }
        }
        return serviceMonitorsList == null ? new WebServiceMonitors[0] : serviceMonitorsList.toArray(new WebServiceMonitors[0]);
    }

    /**
     * Reads the fields shared by alerts, builds severity and status from name and value pairs,
     * then passes them on for the type-specific part. admin_timestamp and the two numeric values
     * are required; a missing one throws and the event is skipped.
     */
    private WebAlert createAlert(Map<String, String> parametersMap) {
        String uid = parametersMap.get("alert_uid");
        String name = parametersMap.get("alert_name");
        String componentUid = parametersMap.get("alert_cimpon_uid");
        String description = parametersMap.get("alert_decr");
        String componentDescription = parametersMap.get("alert_component_decr");
        String groupId = parametersMap.get("alert_group_id");
        long timestamp = Long.parseLong(parametersMap.get("admin_timestamp"));

        String severityName = parametersMap.get("alert_severity_name");
        int severityValue = Integer.parseInt(parametersMap.get("alert_severity_value"));
        WebAlertSeverity alertSeverity = new WebAlertSeverity(severityName, severityValue);
        String statusName = parametersMap.get("alert_status_name");
        int statusValue = Integer.parseInt(parametersMap.get("alert_status_value"));
        WebAlertStatus alertStatus = new WebAlertStatus(statusName, statusValue);

        return createAlert(uid, name, description, componentUid, componentDescription,
                           groupId, timestamp, alertStatus, alertSeverity, parametersMap);

    }

    /**
     * Chooses the alert class from alert_type and attaches the alert to its component: a machine
     * for CPU and physical memory, a grid component for garbage collection and heap, a space
     * instance for mirror and replication alerts, and a processing unit, with componentUid used as
     * the unit name, for provisioning alerts. DEFAULT alerts are attached to nothing. A missing
     * type returns null; an unknown name makes valueOf throw.
     */
    private WebAlert createAlert(String uid, String name, String description,
            String componentUid, String componentDescription, String groupId,
            long timestamp, WebAlertStatus alertStatus,
            WebAlertSeverity alertSeverity, Map<String, String> parametersMap) {
        AlertType alertType = parametersMap.get("alert_type") != null ? AlertType.valueOf(parametersMap.get("alert_type")) : null;

        if(alertType == null) {
            return null;
        }

        WebAlert alert = null;
        String hostAddress = parametersMap.get("alert_host_address");
        String hostName = parametersMap.get("alert_host_name");

        String vmUid = parametersMap.get("alert_vm_uid");

        switch (alertType) {

            case CPU_UTILIZATION:
                alert = new WebCpuUtilizationAlert(uid, name, description, componentUid,
                                                   componentDescription, groupId, timestamp, alertStatus,
                                                   alertSeverity, alertType);

                updateMachineWithAlert(componentUid, alert);
                break;

            case PHYSYCAL_MEMORY_UTILIZATION:
                alert = new WebPhysicalMemoryUtilizationAlert(uid, name, description,
                                                              componentUid, componentDescription, groupId, timestamp, alertStatus,
                                                              alertSeverity, alertType);

                updateMachineWithAlert(componentUid, alert);
                break;
            case GARBAGE_COLLECTION:
                alert = new WebGarbageCollectionAlert(uid, name, description, componentUid,
                                                      componentDescription, groupId, timestamp, alertStatus, alertSeverity,
                                                      alertType, hostAddress, hostName);

                updateGridComponentWithAlert(componentUid, alert);

                break;

            case HEAP_MEMORY_UTILIZATION:
                alert = new WebHeapMemoryUtilizationAlert(uid, name, description, componentUid,
                                                          componentDescription, groupId, timestamp, alertStatus,
                                                          alertSeverity, alertType, hostAddress, hostName);

                updateGridComponentWithAlert(componentUid, alert);

                break;

            case MIRROR_PERSISTENCE_FAILURE:
                alert = new WebMirrorPersistenceFailureAlert(uid, name, description,
                                                             componentUid, componentDescription, groupId, timestamp, alertStatus,
                                                             alertSeverity, alertType, hostAddress, hostName, vmUid);

                updateSpaceInstanceWithAlert(componentUid, alert);

                break;

            case REPLICATION_CHANNEL_DISCONNECTED:

                // An absent flag is treated as false.
                boolean isTargetMirror = parametersMap.get("alert_is_target_mirror") != null ? Boolean.parseBoolean(parametersMap.get("alert_is_target_mirror")) : false;
                String sourceHostAddress = parametersMap.get("alert_source_host_address");
                String sourceHostName = parametersMap.get("alert_source_host_name");
                String targetHostAddress = parametersMap.get("alert_target_host_address");
                String targetHostName = parametersMap.get("alert_target_host_name");

                String sourceVmUid = parametersMap.get("alert_source_vm_uid");
                String targetVmUid = parametersMap.get("alert_target_vm_uid");

                alert = new WebReplicationChannelDisconnectedAlert(uid, name, description, componentUid, componentDescription,
                                                                   groupId, timestamp, alertStatus, alertSeverity, alertType,
                                                                   isTargetMirror, sourceHostAddress, sourceHostName, targetHostAddress,
                                                                   targetHostName, sourceVmUid, targetVmUid);

                updateSpaceInstanceWithAlert(componentUid, alert);
                break;

            case REPLICATION_REDO_LOG_OVERFLOW_TO_DISK:
                alert = new WebReplicationRedoLogOverflowToDiskAlert(uid, name, description, componentUid, componentDescription,
                                                                     groupId, timestamp, alertStatus, alertSeverity, alertType,
                                                                     hostAddress, hostName, vmUid);

                updateSpaceInstanceWithAlert(componentUid, alert);
                break;

            case REPLICATION_REDO_LOG_SIZE:
                alert = new WebReplicationRedoLogSizeAlert(uid, name, description, componentUid, componentDescription,
                                                           groupId, timestamp, alertStatus, alertSeverity, alertType,
                                                           hostAddress, hostName, vmUid);

                updateSpaceInstanceWithAlert(componentUid, alert);
                break;

            case PROVISION_FAILURE:
                alert = new WebProvisionFailureAlert(uid, name, description, componentUid, componentDescription, groupId, timestamp, alertStatus,
                                                     alertSeverity, alertType);

                updateProcessingUnitWithAlert(componentUid, alert);
                break;

            case ELASTIC_GRID_SERVICE_AGENT_PROVISIONING:
                alert = new WebElasticGridServiceAgentProvisioningAlert(uid, name, description, componentUid, componentDescription, groupId, timestamp, alertStatus,
                                                                        alertSeverity, alertType);

                updateProcessingUnitWithAlert(componentUid, alert);
                break;

            case DEFAULT:
                alert = new WebDefaultAlert(uid, name, description, componentUid, componentDescription, groupId, timestamp, alertStatus, alertSeverity, alertType);
                break;

        }

        return alert;
    }

    /**
     * No-op when no machine has the uid.
     */
    private void updateMachineWithAlert(String machineUid, WebAlert alert) {
        WebMachine machine = getMachines().getMachineByUID(machineUid);

        if (machine != null) {
            machine.addAlert(alert);
        }
    }

    /**
     * Uses getGridComponentByUID, so a host address also resolves to that machine's agent.
     */
    private void updateGridComponentWithAlert(String gridComponentUid, WebAlert alert) {
        WebAbstractGridComponent gridComponent = getGridComponentByUID(gridComponentUid);

        if (gridComponent != null) {
            gridComponent.addAlert(alert);
        }
    }

    /**
     * The key here is a processing unit name, not a uid.
     */
    private void updateProcessingUnitWithAlert(String processingUnitName, WebAlert alert) {
        WebProcessingUnit pu = getProcessingUnits().getProcessingUnit(processingUnitName);

        if (pu != null) {
            pu.addAlert(alert);
        }
    }

    /**
     * No-op when the space instance is not known.
     */
    private void updateSpaceInstanceWithAlert(String spaceInstanceUid, WebAlert alert) {
        WebSpaceInstance spaceInstance = getSpaceInstances().getSpaceInstance(spaceInstanceUid);

        if (spaceInstance != null) {
            spaceInstance.addAlert(alert);
        }
    }

    /**
     * Builds one monitor from the fields suffixed with index. A field absent from the map is
     * copied from prevServiceMonitor, so the map may carry only changed values when a previous
     * monitor is given; the previous monitor's class must match the type. A missing sm_type
     * returns null. Example: with sm_failed_events0 set to 5 and sm_processed_events0 absent,
     * failures become 5 and the processed count stays as before.
     */
    private WebServiceMonitors createServiceMonitor(Map<String, String> parametersMap, int index, String id, WebServiceMonitors prevServiceMonitor) {
        String serviceMonitorsTypeStr = parametersMap.get("sm_type" + index);
        WebServiceMonitors result = null;
        if (serviceMonitorsTypeStr != null) {
            ServiceMonitorsType serviceMonitorsType = ServiceMonitorsType.valueOf(serviceMonitorsTypeStr);

            switch (serviceMonitorsType) {
            case ASYNC_POLLING_EVENT_CONTAINER:
            case NOTIFY_EVENT_CONTAINER:
            case POLLING_EVENT_CONTAINER:
                // The three event container types share failed count, processed count and status;
                // only the polling type adds a consumer count.
                WebEventContainerServiceMonitors prevEventContainerServiceMonitor = (WebEventContainerServiceMonitors) prevServiceMonitor;
                String failedEventsStr = parametersMap.get("sm_failed_events" + index);
                long failedEvents;
                if (failedEventsStr == null) {
                	failedEvents = prevEventContainerServiceMonitor.getFailedEvents();
                } else {
                	failedEvents = Long.parseLong(failedEventsStr);
                }
                
                String processedEventsStr = parametersMap.get("sm_processed_events" + index);
                long processedEvents;
                if (processedEventsStr == null) {
                	processedEvents = prevEventContainerServiceMonitor.getProcessedEvents();
                } else {
                	processedEvents = Long.parseLong(processedEventsStr);
                }

                String status = parametersMap.get("sm_status" + index);
                if (status == null) {
                	status = prevEventContainerServiceMonitor.getStatusValue();
                }

                if (serviceMonitorsType.equals(ServiceMonitorsType.ASYNC_POLLING_EVENT_CONTAINER)) {
                	result = createAsyncPollingEventContainerServiceMonitors(id, failedEvents, processedEvents, status);
                } else if (serviceMonitorsType.equals(ServiceMonitorsType.NOTIFY_EVENT_CONTAINER)) {
                	result = createNotifyEventContainerServiceMonitors(id, failedEvents, processedEvents, status);
                } else if (serviceMonitorsType.equals(ServiceMonitorsType.POLLING_EVENT_CONTAINER)) {
                	result = createPollingEventContainerServiceMonitors(id, parametersMap, index,
                			failedEvents, processedEvents, status,
                			(WebPollingEventContainerServiceMonitors)prevServiceMonitor);
                }
                break;
            case MEMCACHED:
            	result = createMemcachedServiceMonitors(id, parametersMap, index,
            			(WebMemcachedServiceMonitors)prevServiceMonitor);
                break;
            case REMOTING:
            	result = createRemotingServiceMonitors(id, parametersMap, index,
            			(WebRemotingServiceMonitors)prevServiceMonitor);
                break;
            case WEB_REQUESTS:
            	result = createWebRequestsServiceMonitors(id, parametersMap, index,
            			(WebRequestsServiceMonitors)prevServiceMonitor);
            	break;
            case CUSTOM_MONITORS:
               result = createCustomServiceMonitors(id, parametersMap, index);
               break;
            }
            
        }
        return result;
    }
    
    /**
     * sm_keys holds comma-separated keys, and each value is read at key+index using the key as
     * sent. A key prefixed int^key_, double^key_ or long^key_ is stored without its prefix and
     * parsed to that type; an unparsable or unprefixed value is stored as the raw string. Example:
     * key int^key_count with value 7 becomes count mapped to the Integer 7, and with value abc it
     * becomes count mapped to abc. Nothing is carried over from a previous monitor.
     */
    private WebServiceMonitors createCustomServiceMonitors(String id,
            Map<String, String> parametersMap, int index) {
        String monitorKeys = parametersMap.get("sm_keys" + index);
        String[] keys = monitorKeys.split(",");
        Map<String, Object> monitorsMap = new HashMap<String, Object>(keys.length);
        for (String key : keys) {
            String valueStr = parametersMap.get(key+index);
            Object value = null;
            
            if(key.startsWith("int^key_")){
                key = key.substring("int^key_".length()); 
                try{
                   value = Integer.parseInt(valueStr);
                } catch (Throwable t) {
                    ConsoleJS.log("Failed to parse int CustomServiceMonitor, int key="+key+"valueStr="+valueStr);
                }
            } else if(key.startsWith("double^key_")){
                key = key.substring("double^key_".length()); 
                try{
                    value = Double.parseDouble(valueStr);
                 } catch (Throwable t) {
                     ConsoleJS.log("Failed to parse double CustomServiceMonitor, double key="+key+"valueStr="+valueStr);
                 }
            } else if(key.startsWith("long^key_")){
                key = key.substring("long^key_".length());
                try{
                    value = Long.parseLong(valueStr);
                 } catch (Throwable t) {
                     ConsoleJS.log("Failed to parse long CustomServiceMonitor, long key="+key+"valueStr="+valueStr);
                 }
            }
            if(value == null){
                value = valueStr;
            }
            monitorsMap.put(key,value);
        }
        // A missing description becomes an empty string.
        String description = parametersMap.get("sd_descr"+index);
        description = description == null ? "" : description;
        WebCustomServiceMonitors customMonitors = new WebCustomServiceMonitors(id, description, monitorsMap);
        return customMonitors;
    }

    /**
     * Each of total, active, throughput and average latency, plus the description, falls back to
     * the previous monitor when its key is absent.
     */
    private WebServiceMonitors createWebRequestsServiceMonitors(String id,
            Map<String, String> parametersMap, int index,
            WebRequestsServiceMonitors prevServiceMonitor) {

        String totalStr = parametersMap.get("sm_web_req_total"+index);
        long total;
        if(totalStr == null) {
            total = prevServiceMonitor.getTotal();
        } else {
            total = Long.parseLong(totalStr);
        }

        String activeStr = parametersMap.get("sm_web_req_active"+index);
        long active;
        if(activeStr == null) {
            active = prevServiceMonitor.getActive();
        } else {
            active = Long.parseLong(activeStr);
        }
        String requestsThroughputStr = parametersMap.get("sm_web_requests_throughput"+index);
        float requestsThroughput;
        if(requestsThroughputStr == null) {
            requestsThroughput = prevServiceMonitor.getRequestsThroughput();
        } else {
            requestsThroughput = Float.parseFloat(requestsThroughputStr);
        }
        String averageRequestLatencyStr = parametersMap.get("sm_web_average_request_latency"+index);
        float averageRequestLatency;
        if(averageRequestLatencyStr == null) {
            averageRequestLatency = prevServiceMonitor.getAverageRequestsLatency();
        } else {
            averageRequestLatency = Float.parseFloat(averageRequestLatencyStr);
        }

        String description = parametersMap.get("sd_descr"+index);
        if(description == null){
            description = prevServiceMonitor.getDescription();
        }

        WebRequestsServiceMonitors monitors = new WebRequestsServiceMonitors(id, description, total, active, requestsThroughput, averageRequestLatency);
        return monitors;
    }

    /**
     * Failed and processed counts fall back to the previous monitor when their keys are absent.
     */
    private WebServiceMonitors createRemotingServiceMonitors(String id,
            Map<String, String> parametersMap, int index, WebRemotingServiceMonitors prevServiceMonitor) {
        String failedStr = parametersMap.get("sm_rem_failed"+index);
        long failed;
        if(failedStr == null) {
            failed = prevServiceMonitor.getFailed();
        } else {
            failed = Long.parseLong(failedStr);
        }
        
        String processedStr = parametersMap.get("sm_rem_processed"+index);
        long processed;
        if(processedStr == null) {
            processed = prevServiceMonitor.getProcessed();
        } else {
            processed = Long.parseLong(processedStr);
        }
        
        WebRemotingServiceMonitors monitors = new WebRemotingServiceMonitors(id, processed, failed);
        return monitors;
    }

    /**
     * The four command and hit counters each fall back to the previous monitor when their keys are
     * absent.
     */
    private WebServiceMonitors createMemcachedServiceMonitors(
            String id, Map<String, String> parametersMap, int index, WebMemcachedServiceMonitors prevServiceMonitor) {
        
        String getCmdsStr = parametersMap.get("sm_memcached_get_cmds"+index);
        long getCmds;
        if(getCmdsStr == null) {
            getCmds = prevServiceMonitor.getGetCmds();
        } else {
            getCmds = Long.parseLong(getCmdsStr);
        }
        
        String setCmdsStr = parametersMap.get("sm_memcached_set_cmds"+index);
        long setCmds;
        if(setCmdsStr == null) {
            setCmds = prevServiceMonitor.getSetCmds();
        } else {
            setCmds = Long.parseLong(setCmdsStr);
        }
        
        String getHitsStr = parametersMap.get("sm_memcached_get_hits"+index);
        long getHits;
        if(getHitsStr == null) {
            getHits = prevServiceMonitor.getGetHits();
        } else {
            getHits = Long.parseLong(getHitsStr);
        }
        
        String getMissesStr = parametersMap.get("sm_memcached_get_misses"+index);
        long getMisses;
        if(getMissesStr == null) {
            getMisses = prevServiceMonitor.getGetMisses();
        } else {
            getMisses = Long.parseLong(getMissesStr);
        }

        WebMemcachedServiceMonitors monitors = new WebMemcachedServiceMonitors(id, getCmds, setCmds, getHits, getMisses);
        return monitors;
    }

    /**
     * Receives the shared event-container values already resolved and adds the consumer count,
     * falling back to the previous monitor when it is absent.
     */
    private WebServiceMonitors createPollingEventContainerServiceMonitors(
            String id, Map<String, String> parametersMap, int index,
            long failedEvents, long processedEvents, String status, 
            WebPollingEventContainerServiceMonitors prevServiceMonitor) {
        String consumersStr = parametersMap.get("sm_polling_ev_consumers" + index);
        int consumers;
        if (consumersStr == null) {
        	consumers = prevServiceMonitor.getConsumers();
        } else {
        	consumers = Integer.parseInt(consumersStr);
        }
        WebPollingEventContainerServiceMonitors monitors =
            new WebPollingEventContainerServiceMonitors(id, processedEvents, failedEvents, status, consumers);
        return monitors;
    }

    /**
     * Notify containers carry only the shared event-container values.
     */
    private WebServiceMonitors createNotifyEventContainerServiceMonitors(
            String id, long failedEvents, long processedEvents, String status) {
        WebNotifyEventContainerServiceMonitors monitors =
            new WebNotifyEventContainerServiceMonitors(id, processedEvents, failedEvents, status);
        return monitors;
    }

    private WebServiceMonitors createAsyncPollingEventContainerServiceMonitors(
            String id, long failedEvents, long processedEvents, String status) {
        WebAsyncPollingEventContainerServiceMonitors monitors =
            new WebAsyncPollingEventContainerServiceMonitors(id, processedEvents, failedEvents, status);
        return monitors;
    }

    
    /**
     * Returns null when os_st_is_na is true. CPU is read as a fraction: 0.42 gives (int)(0.42*100)
     * = 42 for formatPerc. The string NaN maps to -1 with an empty formatted value, and absent
     * keys reuse the previous sample. A negative used-memory value forces the memory percentage to
     * -1.
     */
    private WebOperatingSystemStatistics processOSStatisticsChanged(Map<String, String> parametersMap, String osUid, WebOperatingSystemStatistics prevStatistics) {
        String isNaStr = parametersMap.get("os_st_is_na");
        boolean isNA = isNaStr == null ? false : Boolean.parseBoolean(isNaStr);
        if(!isNA) {
            String cpuPercStr = parametersMap.get("os_st_cpu_perc");
            double cpuPerc;
            String cpuPercFormatted;
            if(cpuPercStr == null){
                cpuPerc = prevStatistics.getCpuPerc();
                cpuPercFormatted = prevStatistics.getCpuPercFormatted();
            }else{
                cpuPerc = cpuPercStr.equals("NaN") ? -1 : Double.parseDouble(cpuPercStr);
                if(cpuPerc >= 0){
                    cpuPercFormatted = StatisticsUtils.formatPerc((int)(cpuPerc*100));
                }else{
                    cpuPercFormatted = "";
                }
            }
            
            String physicalMemoryUsedPercStr = parametersMap.get("os_st_phys_mem_used_perc");
            double physicalMemoryUsedPerc;
            if(physicalMemoryUsedPercStr == null){
                physicalMemoryUsedPerc = prevStatistics.getPhysicalMemoryUsedPerc();
            }else{
                physicalMemoryUsedPerc = physicalMemoryUsedPercStr.equals("NaN") ? -1 : Double.parseDouble(physicalMemoryUsedPercStr);
            }
            
            String usedMemoryBytesStr = parametersMap.get("os_st_used_mem");
            long usedMemoryInBytes;
            if(usedMemoryBytesStr == null){
                usedMemoryInBytes = prevStatistics.getUsedMemoryInBytes();
            }else{
                usedMemoryInBytes = Long.parseLong(usedMemoryBytesStr);
            }
            // This check overrides any percentage read above, so both values show as unavailable
            // together.
            if(usedMemoryInBytes < 0){
                physicalMemoryUsedPerc = -1;
            }
            WebOperatingSystemStatistics osStatistics = new WebOperatingSystemStatistics(osUid, cpuPerc, cpuPercFormatted, physicalMemoryUsedPerc, usedMemoryInBytes);
            return osStatistics;
        }
        return null;
    }

    /**
     * Updates a virtual machine statistics
     * 
     * @param parametersMap The statistics details
     * @param virtualMachineUid The virtual machine unique Id
     * @param prevStatistics The previous statistics
     * @return The WebVirtualMachineStatistics object
     */
    private WebVirtualMachineStatistics processVirtualMachineStatisticsChanged(Map<String, String> parametersMap, String virtualMachineUid, WebVirtualMachineStatistics prevStatistics) {
        // Same scheme as the OS statistics, except that fallback to the previous sample happens
        // only when one exists; without one each field must be present in the map, and NaN again
        // maps to -1. Example: a thread count key of 12 gives 12, while an absent key with a
        // previous sample keeps its thread count.
        String isNaStr = parametersMap.get("vm_st_is_na");
        boolean isNA = isNaStr == null ? false : Boolean.parseBoolean(isNaStr);
        if(!isNA) {
            String cpuPercStr = parametersMap.get("vm_st_cpu_perc");
            double cpuPerc;
            String cpuPercFormatted;
            if(cpuPercStr == null && prevStatistics != null){
                cpuPerc = prevStatistics.getCpuPerc();
                cpuPercFormatted = prevStatistics.getCpuPercFormatted();
            }else{
                cpuPerc = cpuPercStr.equals("NaN") ? -1 : Double.parseDouble(cpuPercStr);
                if(cpuPerc >= 0){
                    cpuPercFormatted = StatisticsUtils.formatPerc((int)(cpuPerc*100));
                }else{
                    cpuPercFormatted = "";
                }
            }
            
            String memoryHeapUsedInBytesStr = parametersMap.get("vm_st_mem_heap_used");
            long memoryHeapUsedInBytes;
            if(memoryHeapUsedInBytesStr == null && prevStatistics != null){
                memoryHeapUsedInBytes = prevStatistics.getMemoryHeapUsedInBytes();
            }else{
                memoryHeapUsedInBytes = Long.parseLong(memoryHeapUsedInBytesStr);
            }
            
            String threadCountStr = parametersMap.get("vm_st_thr_count");
            int threadCount;
            if(threadCountStr == null && prevStatistics != null){
                threadCount = prevStatistics.getThreadCount();
            }else{
                threadCount = Integer.parseInt(threadCountStr);
            }
            
            WebVirtualMachineStatistics vmStatistics = new WebVirtualMachineStatistics(this, virtualMachineUid, cpuPerc, cpuPercFormatted, memoryHeapUsedInBytes, threadCount);
            return vmStatistics;
        }
        return null;
    }
    
    /**
     * Create a virtual machine object
     * 
     * @param parametersMap The servers details
     * @return The Virtual Machine object
     */
    private WebVirtualMachine createVirtualMachine(Map<String, String> parametersMap) {
        // The numeric keys are required. vm_input_arguments is a semicolon-joined list, and the
        // length check matters because splitting an empty string would yield one empty argument
        // instead of none.
        String vmUid = parametersMap.get("vm_uid");
        String vmName = parametersMap.get("vm_name");
        long vmPid = Long.parseLong(parametersMap.get("pid"));
        String vmVersion = parametersMap.get("vm_version");
        String vmVendor = parametersMap.get("vm_vendor");
        long vmStartTime = Long.parseLong(parametersMap.get("vm_start_time"));
        long vmMemoryHeapInit = Long.parseLong(parametersMap.get("vm_mem_heap_init"));
        long vmMemoryHeapMax = Long.parseLong(parametersMap.get("vm_mem_heap_max"));
        long vmMemoryNonHeapInit = Long.parseLong(parametersMap.get("vm_mem_non_heap_init"));
        long vmMemoryNonHeapMax = Long.parseLong(parametersMap.get("vm_mem_non_heap_max"));
        String bootClasspath = parametersMap.get("vm_boot_classpath");
        String classpath = parametersMap.get("vm_classpath");
        String userName = parametersMap.get("vm_user_name");
        String jmxUrl = parametersMap.get("vm_jmx_service_url");
        
        String inputArgumentsStr = parametersMap.get("vm_input_arguments");
        String[] inputArguments = inputArgumentsStr.length() == 0 ? new String[0] : inputArgumentsStr.split(";");
        
        WebVirtualMachineDetails vmDetails = new WebVirtualMachineDetails(vmUid, vmName, vmVersion, vmVendor, vmStartTime, vmMemoryHeapInit, vmMemoryHeapMax, vmMemoryNonHeapInit, vmMemoryNonHeapMax, inputArguments, bootClasspath, classpath, userName, vmPid, jmxUrl);
        WebVirtualMachine virtualMachine = new WebVirtualMachine(vmDetails, _statisticsHistorySize);
        return virtualMachine;
    }
    
    /**
     * Creates a machine object if needed and associates the virtual machine object
     * 
     * @param machineAware The machine aware service
     * @param transportDetails The transport details
     * @param transport The machine transport
     * @param operatingSystem The machine operating system
     * @param virtualMachine The machine virtual machine
     * @return The WebMachine object
     */
    private WebMachine processMachineOnServiceAddition(WebMachineAware machineAware, WebTransportDetails transportDetails, WebTransport transport, WebOperatingSystem operatingSystem, WebVirtualMachine virtualMachine) {
        // Machines are matched by host address. If none exists, one is created with the host
        // address also used as its uid, given the service's OS and added globally. In both cases
        // the transport and VM are added to the machine, and the VM and the service both point to
        // it.
        String hostAddress = transportDetails.getHostAddress();
        WebMachine machine = _machines.getMachineByHostAddress(hostAddress);
        if(machine == null){
            machine = new WebMachine(this, transportDetails.getHostAddress(), transportDetails.getHostName(), transportDetails.getHostAddress(), _statisticsHistorySize);
            machine.setOperatingSystem(operatingSystem);
            _machines.addMachine(machine);
        }
        machine.getTransports().addTransport(transport);
        machine.getVirtualMachines().addVirtualMachine(virtualMachine);
        virtualMachine.setMachine(machine);
        machineAware.setMachine(machine);
        return machine;
    }

    /**
     * Looks the service's machine up again by uid and, when it is still registered, removes it
     * from the global list and then from each of the service's zones.
     */
    private void processMachineOnServiceRemoval(WebMachineAware machineAware,
            WebZoneAware zoneAware) {
        WebMachine machine = machineAware.getMachine();
        
        machine = _machines.getMachineByUID(machine.getUid());
        if (machine != null) {
            WebMachine removedMachine = _machines.removeMachine(machine);
            if (removedMachine != null) {
                for (WebZone zone : zoneAware.getZones().values()) {
                    zone.getMachines().removeMachine(removedMachine);
                }
            }
        }
    }
    
    /**
     * Creates a transport object if needed and associates it to the provider
     * 
     * @param txProvider The transport provider
     * @param parametersMap The servers details
     * @param virtualMachine The virtual machine
     * @return The WebTransport object
     */
    private WebTransport processTransportOnServiceAddition(WebTransportAware txProvider, Map<String, String> parametersMap, WebVirtualMachine virtualMachine) {
        
        // Transports are shared per bind host and port: the first service creates one and ties it
        // to its VM, and later services register as extra providers. The number of providers
        // decides removal in processTransportOnServiceRemoval.
        String bindHost = parametersMap.get("transport_bind_host");
        int port = Integer.parseInt(parametersMap.get("transport_port")); 
        
        WebTransport transport = _transports.getTransportByHostAndPort(bindHost, port);
        if (transport == null) {
            WebTransportDetails transportDetails = createTransportDetails(parametersMap);
            transport = new WebTransport(transportDetails, _transports);
            transport.setVirtualMachine(virtualMachine);
            _transports.addTransport(transport);
        }
        transport.addTransportInfoProvider(txProvider);
        txProvider.setTransport(transport);
        return transport;
    }
    
    /**
     * Creates the transport details for the transport object
     * 
     * @param parametersMap The servers details
     * @return The WebTransportDetails object
     */
    private WebTransportDetails createTransportDetails(Map<String, String> parametersMap) {
        // The port and thread counts are required; a missing SSL flag parses as false.
        String hostAddress = parametersMap.get("transport_host_address");
        String hostName = parametersMap.get("transport_host_name");
        String bindHost = parametersMap.get("transport_bind_host");
        int port = Integer.parseInt(parametersMap.get("transport_port"));
        int minThreads = Integer.parseInt(parametersMap.get("transport_min_threads"));
        int maxThreads = Integer.parseInt(parametersMap.get("transport_max_threads"));
        boolean sslEnabled = Boolean.parseBoolean(parametersMap.get("transport_ssl_enabled"));
        
        WebTransportDetails transportDetails = new WebTransportDetails(hostAddress, hostName, bindHost, port, minThreads, maxThreads, sslEnabled);
        return transportDetails;
    }
    
    /**
     * Creates the zones for the provider
     * 
     * @param zonesNames The zones names
     * @param zoneUidProvider The uid of the zones provider
     * @param transport The provider transport
     * @param virtualMachine The provider virtual machine
     * @param machine The provider machine
     * @param zoneAwares The zone aware objects to add the zones to
     */
    private void processZonesOnServiceAddition(String[] zonesNames, String zoneUidProvider, WebTransport transport, WebVirtualMachine virtualMachine, WebMachine machine, WebZoneAware... zoneAwares) {
        
        // For each zone name, gets or creates the zone, records zoneUidProvider as one of its
        // providers, adds the transport, VM and machine to it, and adds the zone to each
        // zone-aware object. A null array does nothing; callers pass an empty array for an empty
        // zones string.
        if (zonesNames == null) {
            return;
        }

        for (String zoneName : zonesNames) {
            WebZone zone = _zones.getByName(zoneName);
            if (zone == null) {
                zone = new WebZone(this, zoneName, _statisticsHistorySize);
            }
            _zones.addZone(zone, zoneUidProvider);
            zone.getTransports().addTransport(transport);
            zone.getVirtualMachines().addVirtualMachine(virtualMachine);
            zone.getMachines().addMachine(machine);
            for (WebZoneAware zoneAware : zoneAwares) {
                zoneAware.addZone(zone);
            }
        }
    }
    
    /**
     * Removes the zone provider
     * 
     * @param zoneUidProvider The uid of the zones provider
     * @param zoneAware The zone aware object
     */
    private void processZonesOnServiceRemoval(String zoneUidProvider, WebZoneAware zoneAware) {
        // Each zone of the service forgets this uid as a provider; what happens to a zone left
        // without providers is decided by removeProvider.
        for (WebZone zone : zoneAware.getZones().values()) {
            _zones.removeProvider(zone, zoneUidProvider);
        }
    }
    
    /**
     * Removes a transport object
     * 
     * @param txProvider The transport provider
     * @param machineAware The machine aware object
     * @param zoneAware The zone aware object
     */
    private void processTransportOnServiceRemoval(WebTransportAware txProvider, WebMachineAware machineAware, WebZoneAware zoneAware) {
        // Drops the provider; only when none remain is the transport removed from the global list,
        // from the service's machine and from its zones. Example: two services reporting the same
        // bind host and port keep the transport until both have been removed.
        WebTransport transport = txProvider.getTransport();
        transport.removeTransportInfoProvider(txProvider);
        if(!transport.hasTransportInfoProviders()){
            _transports.removeTransport(transport.getUid());
            machineAware.getMachine().getTransports().removeTransport(transport.getUid());
            for (WebZone zone : zoneAware.getZones().values()) {
                zone.getTransports().removeTransport(transport.getUid());    
            }
        }
    }
    
    /**
     * Associates a virtual machine object to the provider
     * 
     * @param vmProvider The virtual machine provider
     * @param jvmUid The virtual machine uid
     * @return The WebVirtualMachine object
     */
    private WebVirtualMachine processVirtualMachineOnServiceAddition(WebVirtualMachineAware vmProvider, String jvmUid) {
        // Links to an existing VM only and returns null when VM_ADDED has not arrived for that
        // uid, leaving the service without a VM.
        WebVirtualMachine virtualMachine = _virtualMachines.getVirtualMachineByUID(jvmUid);
        if(virtualMachine != null) {
            virtualMachine.addVirtualMachineInfoProvider(vmProvider);
            vmProvider.setVirtualMachine(virtualMachine);
        }
        return virtualMachine;
    }
    
    /**
     * Associates a operating system object to the machine
     * 
     * @param machine The machine
     * @param osDetails The operatingSystem details
     * @return The WebOperatingSystem object
     */
    private WebOperatingSystem processOperatingSystemOnMachineAddition(WebMachine machine, WebOperatingSystemDetails osDetails) {
        // Reuses the OS with the same uid, so machines reporting the same os_uid share one object.
        WebOperatingSystem os = _operatingSystems.getByUID(osDetails.getUid());
        if(os == null){
            os = new WebOperatingSystem(osDetails, _operatingSystems, _statisticsHistorySize);
            _operatingSystems.addOperatingSystem(os);
        }
        machine.setOperatingSystem(os);
        return os;
    }
    
    /**
     * Drops the machine's OS from the global list only when no service is registered as its
     * provider.
     */
    private void processOperatingSystemOnMachineRemoval(WebMachine machine) {
        WebOperatingSystem os = machine.getOperatingSystem();
        if(!os.hasOperatingSystemInfoProviders()){
            _operatingSystems.removeOperatingSystem(os.getUid());
        }
    }
    
    /**
     * Associates a operating system object to the provider
     * 
     * @param osProvider The operating system provider
     * @param osUid The operating system uid
     * @return The WebOperatingSystem object
     */
    private WebOperatingSystem processOperatingSystemOnServiceAddition(WebOperatingSystemAware osProvider, String osUid) {
        // Links to an existing OS only; returns null when no OS with that uid is known.
        WebOperatingSystem os = _operatingSystems.getByUID(osUid);
        if(os != null){
            os.addOperatingSystemInfoProvider(osProvider);
            osProvider.setOperatingSystem(os);
        }
        return os;
    }
    
    /**
     * Removes the operating system relation to the provider
     * 
     * @param osProvider The operating system provider
     * @param machineAware The machine aware object
     */
    private void processOperatingSystemOnServiceRemoval(WebOperatingSystemAware osProvider, WebMachineAware machineAware) {
        // The OS stays registered while at least one other provider remains.
        WebOperatingSystem os = osProvider.getOperatingSystem();
        os.removeOperatingSystemInfoProvider(osProvider);
        if(!os.hasOperatingSystemInfoProviders()){
            _operatingSystems.removeOperatingSystem(os.getUid());
        }
    }
    
    /**
     * Removes a virtual machine relation to the provider
     * 
     * @param vmProvider The virtual machine provider
     * @param machineAware The machine aware object
     * @param zoneAware The zone aware object
     */
    private void processVirtualMachineOnServiceRemoval(WebVirtualMachineAware vmProvider, WebMachineAware machineAware, WebZoneAware zoneAware) {
        // Mirrors the transport case: the VM leaves the global list, the machine and the zones
        // only after its last provider is removed.
        WebVirtualMachine virtualMachine = vmProvider.getVirtualMachine();
        virtualMachine.removeVirtualMachineInfoProvider(vmProvider);
        if(!virtualMachine.hasVirtualMachineInfoProviders()){
            _virtualMachines.removeVirtualMachine(virtualMachine.getUid());
            machineAware.getMachine().getVirtualMachines().removeVirtualMachine(virtualMachine.getUid());
            for (WebZone zone : zoneAware.getZones().values()) {
                zone.getVirtualMachines().removeVirtualMachine(virtualMachine.getUid());    
            }
        }
    }
    
    /**
     * Creates the agent's processes details
     * 
     * @param parametersMap The agent's details
     * @return The WebAgentProcessesDetails object
     */
    private WebAgentProcessesDetails createAgentProcessesDetails(Map<String, String> parametersMap) {
        // Wraps the agent's process list and the required-instances map under the agent uid.
        String agentServiceId = parametersMap.get("uid"); 
        WebAgentProcessDetails[] agentProcessDetails = createAgentProcessDetails(parametersMap);
        Map<String, Integer> requiredGlobalInstances = createRequiredGlobalInstances(parametersMap);
        WebAgentProcessesDetails agentProcessesDetails = new WebAgentProcessesDetails(agentServiceId, agentProcessDetails, requiredGlobalInstances);
        return agentProcessesDetails;
    }
    
    /**
     * Creates a details map for the agent's details
     * 
     * @param parametersMap The agent's details
     * @return The required global instances map, the key is the service type and the value is the instances count
     */
    private Map<String, Integer> createRequiredGlobalInstances(
            Map<String, String> parametersMap) {
        // Example: a count of 1 with service type gsm and 2 services yields a map of gsm to 2. A
        // repeated service type keeps the last count.
        Map<String, Integer> requiredGlobalInstancesMap = new HashMap<String, Integer>();
        int requiredGlobalInstancesCount = Integer.parseInt(parametersMap.get("agent_processes_required_global_instances_count"));
        for (int index = 0; index < requiredGlobalInstancesCount; index++) {
            String serviceType = parametersMap.get("agent_processes_global_istance_service_type"+index);
            int numOfServices = Integer.parseInt(parametersMap.get("agent_processes_num_of_services"+index));
            requiredGlobalInstancesMap.put(serviceType, numOfServices);
        }
        return requiredGlobalInstancesMap;
    }

    /**
     * Creates an array of the agent's running processes details
     * 
     * @param parametersMap The agent's details
     * @return WebAgentProcessDetails array
     */
    private WebAgentProcessDetails[] createAgentProcessDetails(Map<String, String> parametersMap) {
        // The length key is required. Each command is semicolon-separated, with an empty string
        // giving no arguments, and a missing instantiation mode becomes LOCAL.
        String agentProcessesDetailsLengthStr = parametersMap.get("agent_processes_details_length");
        int agentProcessesDetailsLength = Integer.parseInt(agentProcessesDetailsLengthStr);
        WebAgentProcessDetails[] retVal = new WebAgentProcessDetails[agentProcessesDetailsLength];
        for (int index = 0; index < agentProcessesDetailsLength; index++) {
            int agentId = Integer.parseInt(parametersMap.get("agent_processes_agent_id"+index));
            long processId = Long.parseLong(parametersMap.get("agent_processes_process_id"+index));
            String serviceType = parametersMap.get("agent_processes_service_type"+index);
            String instantiationMode = parametersMap.get("agent_processes_instantiation_mode"+index);
            
            String commandStr = parametersMap.get("agent_processes_command"+index);
            String[] command = commandStr.length() == 0 ? new String[0] : commandStr.split(";");
            
            retVal[index] = new WebAgentProcessDetails(agentId, processId, serviceType, createInstantiationMode(instantiationMode), command);
            
        }
        return retVal;
    }
    
    /**
     * Creates the WebSpaceMode object
     * 
     * @param spaceMode The space mode name
     * @return The WebSpaceMode object
     */
    private WebSpaceMode createSpaceMode(String spaceMode) {
        // A null name maps to NONE; an unknown name makes valueOf throw.
        if (spaceMode != null) {
            return WebSpaceMode.valueOf(spaceMode);
        } 
        return WebSpaceMode.NONE;
    }
    
    /**
     * Creates the WebSuspendType object
     * 
     * @param suspendType The space suspend type
     * @return The WebSuspendType object
     */
    private WebSuspendType createSuspendType(String suspendType) {
        // A null name maps to NONE, like space modes.
        if (suspendType != null) {
            return WebSuspendType.valueOf(suspendType);
        } 
        return WebSuspendType.NONE;
    }
    
    /**
     * Creates the WebInstantiationMode object
     * 
     * @param instantiationMode The instantiation mode
     * @return The WebInstantiationMode object
     */
    private WebInstantiationMode createInstantiationMode(String instantiationMode) {
        // A null mode defaults to LOCAL.
        if (instantiationMode != null) {
            return WebInstantiationMode.valueOf(instantiationMode);
        }
        return WebInstantiationMode.LOCAL;
    }
    
    /**
     * Creates a space instance object
     * 
     * @param parametersMap The servers details
     * @return The WebSpaceInstance object
     */
    private WebSpaceInstance createSpaceInstance(Map<String, String> parametersMap) {
        // The order of steps matters: OS and VM are linked first, the transport needs the VM, the
        // machine needs the transport's details, and the zones need all three. The space may be
        // null if it is not registered yet, and the zones key is required, with an empty value
        // meaning no zones.
        String uid = parametersMap.get("uid");
        String name = parametersMap.get("name");
        long pid = Long.parseLong(parametersMap.get("pid"));
        int numberOfInstances = Integer.parseInt(parametersMap.get("num_of_instances"));
        int numberOfBackups = Integer.parseInt(parametersMap.get("num_of_backups"));
        int instanceId = Integer.parseInt(parametersMap.get("instance_id"));
        int backupId = Integer.parseInt(parametersMap.get("backup_id"));
        int partitionId = Integer.parseInt(parametersMap.get("partition_id"));
        String jvmUid = parametersMap.get("vm_uid"); 
        String osUid = parametersMap.get("os_uid");
        String spaceModeStr = parametersMap.get("new_space_mode");
        String suspendTypeStr = parametersMap.get("space_suspend_type");
        WebSpaceMode spaceMode = createSpaceMode(spaceModeStr);
        WebSuspendType suspendType = createSuspendType(suspendTypeStr);
        WebSuspendInfo suspendInfo = new WebSuspendInfo(suspendType);
        String spaceInstanceName = parametersMap.get("space_inst_name");
        boolean isMirrorService = Boolean.parseBoolean(parametersMap.get("is_mirror_service"));
        String mirrorServiceEnabledStr = parametersMap.get("is_replicated_to_mirror");
        boolean mirrorServiceEnabled = mirrorServiceEnabledStr != null ? Boolean.parseBoolean(mirrorServiceEnabledStr) : false;
        String replicatedMirrorServiceName = parametersMap.get("repl_mirror_service_name");
        String cachePolicy = parametersMap.get("space_cache_policy");

        WebSpace space = getSpaces().getSpaceByName(name);
        WebSpaceInstance spaceInstance = new WebSpaceInstance(this, space, name, spaceInstanceName, uid, pid, numberOfInstances, numberOfBackups, instanceId, backupId, partitionId, spaceMode, isMirrorService, mirrorServiceEnabled, replicatedMirrorServiceName, cachePolicy, suspendInfo);
        WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(spaceInstance, osUid);
        WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(spaceInstance, jvmUid);
        WebTransport transport = processTransportOnServiceAddition(spaceInstance, parametersMap, virtualMachine);
        WebMachine machine = processMachineOnServiceAddition(spaceInstance, transport.getDetails(), transport, operatingSystem, virtualMachine);
        String zonesStr = parametersMap.get("zones");
        String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
        processZonesOnServiceAddition(zones, uid, transport, virtualMachine, machine, spaceInstance);
        return spaceInstance;
    }
    
    /**
     * Creates a OperatingSystemDetails object
     * 
     * @param parametersMap The servers details
     * @return The WebOperatingSystemDetails object
     */
    private WebOperatingSystemDetails createOperatingSystemDetails(
            Map<String, String> parametersMap) {
        // The processor count and memory sizes are required; vendor details may be null.
        String uid = parametersMap.get("os_uid");
        String name = parametersMap.get("os_name");
        String arch = parametersMap.get("os_arch");
        String version = parametersMap.get("os_version");
        WebOperatingSystemDetails.VendorDetails vendorDetails = createOsVendorDetails(parametersMap);
        int availableProcessors = Integer.parseInt(parametersMap.get("os_available_processors"));
        long totalSwapSpaceSize = Long.parseLong(parametersMap.get("os_total_swap_space_size"));
        long totalPhysicalMemorySize = Long.parseLong(parametersMap.get("os_total_phys_mem_size"));
        String hostName = parametersMap.get("os_host_name"); 
        String hostAddress = parametersMap.get("os_host_address");
        WebOperatingSystemDetails osDetails = new WebOperatingSystemDetails(uid, name, arch, version, availableProcessors, totalSwapSpaceSize, totalPhysicalMemorySize, hostName, hostAddress, vendorDetails);
                
        return osDetails;
    }
    
    /**
     * Creates a VendorDetails object
     * 
     * @param parametersMap The servers details
     * @return The VendorDetails object
     */
    private WebOperatingSystemDetails.VendorDetails createOsVendorDetails(Map<String, String> parametersMap) {
        // Vendor details exist only when os_vendor_details is present.
        WebOperatingSystemDetails.VendorDetails vendorDetails = null;
        if(parametersMap.get("os_vendor_details") != null) {
            String vendor = parametersMap.get("os_vendor_details");
            String vendorCodeName = parametersMap.get("os_vendor_code_name");
            String vendorName = parametersMap.get("os_vendor_name");
            String vendorVersion = parametersMap.get("os_vendor_version");
            vendorDetails = new WebOperatingSystemDetails.VendorDetails(vendor, vendorCodeName, vendorName, vendorVersion);   
        }
        return vendorDetails;
    }

    /**
     * Creates a processing unit instance object
     * 
     * @param parametersMap The servers details
     * @return The WebProcessingUnitInstance object
     */
    private WebProcessingUnitInstance createProcessingUnitInstance(Map<String, String> parametersMap) {
        // Builds the instance and links it like other services, then to its container, found by
        // the GSC uid in its details, and to its unit, found by pu_instance_name. Both must
        // already be registered. Space instances reported earlier are attached by id at the end.
        String name = parametersMap.get("pu_instance_name");
        String uid = parametersMap.get("uid");
        String jvmUid = parametersMap.get("vm_uid");
        String osUid = parametersMap.get("os_uid");
        String instanceUniqueName = parametersMap.get("pu_instance_unique_name");
        String instanceSimpleName = parametersMap.get("pu_instance_simple_name");
        long pid = Long.parseLong(parametersMap.get("pid"));
        long creationTime = Long.parseLong(parametersMap.get("admin_timestamp"));

        WebProcessingUnitDetails puInstanceDetails = createPUDetails(parametersMap);
        WebProcessingUnitInstance processingUnitInstance = new WebProcessingUnitInstance(this, name, instanceUniqueName,instanceSimpleName, uid, pid, puInstanceDetails, creationTime);
        WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(processingUnitInstance, osUid);
        WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(processingUnitInstance, jvmUid);
        WebTransport transport = processTransportOnServiceAddition(processingUnitInstance, parametersMap, virtualMachine);
        WebMachine machine = processMachineOnServiceAddition(processingUnitInstance, transport.getDetails(), transport, operatingSystem, virtualMachine);
        String zonesStr = parametersMap.get("zones");
        String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
        processZonesOnServiceAddition(zones, uid, transport, virtualMachine, machine, processingUnitInstance);
        
        WebProcessingUnit processingUnit = _processingUnits.getProcessingUnit(name);
        WebGSC gridServiceContainer = _gridServiceContainers.getContainerByUID(processingUnitInstance.getGSCUid());
        gridServiceContainer.addProcessingUnitInstance(processingUnitInstance);
        
        processingUnitInstance.setGridServiceContainer(gridServiceContainer);
        processingUnitInstance.setProcessingUnit(processingUnit);

        // Only the first instance of a unit computes its user interface, from monitors decoded
        // without previous values; later instances skip this.
        if (!processingUnit.isUserInterfaceInitialized()) {
            WebServiceMonitors[] serviceMonitors = retrieveServiceMonitors(parametersMap, processingUnit);
            processingUnit.calculateUserInterface(processingUnitInstance, serviceMonitors);
        }

        processingUnit.addProcessingUnitInstance(processingUnitInstance);
        processingUnitInstance.getMachine().getProcessingUnitInstances().addInstance(processingUnitInstance);

        String[] spaceInstancesIDs = processingUnitInstance.getSpaceInstancesIDs();
        for (String spaceInstanceUid : spaceInstancesIDs) {
            WebSpaceInstance spaceInstance = _spaceInstances.getSpaceInstance(spaceInstanceUid);
            if (spaceInstance != null) {
                processingUnitInstance.addSpaceInstanceIfMatching(spaceInstance);
            }
        }

        return processingUnitInstance;
    }
    
    /**
     * Handles the planned number of instances
     * 
     * @param puName The processing unit name
     * @param parametersMap The servers details
     */
    private void handlePUBackupAndInstancesNumber(String puName, Map<String, String> parametersMap) {
        // Runs only when planned_num_of_inst is present. The global collection is notified only if
        // setPlannedNumberOfInstances reports a change, while the application's collection is
        // notified each time a count arrives.
        String plannedInstancesNumStr = parametersMap.get("planned_num_of_inst");
        if(plannedInstancesNumStr != null){
            int plannedNumberOfInstances = Integer.parseInt(plannedInstancesNumStr);
            
            WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(puName);
            boolean isNumOfPlannedInstancesChanged = processingUnit.setPlannedNumberOfInstances(plannedNumberOfInstances);
            if(isNumOfPlannedInstancesChanged){
                getProcessingUnits().plannedInstancesNumberChanged(puName, plannedNumberOfInstances);
            }
            
            WebApplication application = processingUnit.getApplication();
            if (application != null) {
                application.getProcessingUnits().plannedInstancesNumberChanged(puName, plannedNumberOfInstances);
            }

        }
    }
    
    /**
     * Creates the web processing unit details
     * 
     * @param parametersMap The servers details
     * @return The WebProcessingUnitDetails object
     */
    private WebProcessingUnitDetails createPUDetails(Map<String, String> parametersMap) {
        // Combines the container uid, cluster layout and service details decoded from the same
        // map.
        String gscUid = parametersMap.get("gsc-uid");
        WebClusterInfo clusterInfo = createClusterInfo(parametersMap);
        WebServiceDetails[] serviceDetails = createServicesDetailsArray(parametersMap);
        WebProcessingUnitDetails puInstenceDetails = new WebProcessingUnitDetails(gscUid, clusterInfo, serviceDetails);
        return puInstenceDetails;
    }
    
    /**
     * Creates an array of the web service details of the processing unit instance
     * 
     * @param parametersMap The servers details
     * @return The array
     */
    private WebServiceDetails[] createServicesDetailsArray(Map<String, String> parametersMap) {
        // Reads sd_count entries; entries with no sd_type yield null and are dropped, so the array
        // can be shorter than sd_count.
        int serviceDetailsSize = Integer.parseInt(parametersMap.get("sd_count"));
        List<WebServiceDetails> serviceDetailsList = new ArrayList<WebServiceDetails>(serviceDetailsSize);
        
        WebServiceDetails serviceDetails;
        
        for (int index = 0; index < serviceDetailsSize; index++) {
            serviceDetails = createWebServiceDetails(parametersMap, index);
            if(serviceDetails != null){
                serviceDetailsList.add(serviceDetails);
            }
        }
        return serviceDetailsList.toArray(new WebServiceDetails[serviceDetailsList.size()]);
    }
    
    /**
     * Creates the web service details object of the processing unit instance
     * 
     * @param parametersMap The servers details
     * @param index running index for the servive details
     * @return The WebServiceDetails object
     */
    private WebServiceDetails createWebServiceDetails(Map<String, String> parametersMap, int index) {
        
        // A missing sd_type returns null; an unknown name makes valueOf throw. Event containers
        // pick a builder by sub type async-polling, notify or polling, and any other sub type
        // gives null.
        String serviceDetailsTypeStr;
        serviceDetailsTypeStr = parametersMap.get("sd_type"+index);
        if(serviceDetailsTypeStr == null){
            return null;
        }
        ServiceDetailsType serviceDetailsType = ServiceDetailsType.valueOf(serviceDetailsTypeStr);
        WebServiceDetails serviceDetails = null;
        String id = parametersMap.get("sd_id"+index);
        
        String description = parametersMap.get("sd_descr" + index);
        String longDescription = parametersMap.get("sd_long_descr"+index);
        String serviceSubType = parametersMap.get("sd_sub_type" + index);
        
        switch(serviceDetailsType){
            case EVENT_CONTAINER: 
                if(serviceSubType.equals("async-polling")){
                    serviceDetails = createAsyncPollingEventContainerServiceDetails(id, description, longDescription, serviceDetailsTypeStr, serviceSubType, index, parametersMap);    
                } else if(serviceSubType.equals("notify")){
                    serviceDetails = createNotifyEventContainerServiceDetails(id, description, longDescription, serviceDetailsTypeStr, serviceSubType, index, parametersMap);
                } else if(serviceSubType.equals("polling")) {
                    serviceDetails = createPollingEventContainerServiceDetails(id, description, longDescription, serviceDetailsTypeStr, serviceSubType, index, parametersMap);

                } 
                break;
            case SPACE:
                String uid = parametersMap.get("sd_space_uid"+index);
                String spaceName = parametersMap.get("sd_space_name"+index);
                String containerName = parametersMap.get("sd_space_container_name" + index);
                boolean isClustered = Boolean.parseBoolean(parametersMap.get("sd_space_is_cluster" + index));
                boolean isMirror = Boolean.parseBoolean(parametersMap.get("sd_space_is_mirror" + index));
                String finderUrl = parametersMap.get("sd_space_url" + index);
                String spaceTypeStr = parametersMap.get("sd_space_type"+index);
                String localGatewayName = parametersMap.get("sd_local_gateway_name"+index);
                
                serviceDetails = new WebSpaceServiceDetails(id, serviceDetailsTypeStr, uid, spaceName, containerName, description, longDescription, serviceSubType, isClustered, finderUrl, spaceTypeStr, isMirror, localGatewayName);
                break;
            case DOT_NET:
                serviceDetails = new WebDotnetContainerServiceDetails(id, serviceDetailsTypeStr, serviceSubType, description, longDescription);
                break;
            case CUSTOM:
                WebUserInterface userInterface = createCustomUserInterface(parametersMap, index);
                String icon = parametersMap.get("sm_cust_usm_icon" + index);
                serviceDetails = new WebCustomServiceDetails(id, serviceDetailsTypeStr, serviceSubType, description, longDescription, userInterface, icon);
                // Each key listed in sd_keys is copied into the attributes with its value read at
                // key+index; sd_keys is required for custom services.
                String detailsKeys = parametersMap.get("sd_keys"+index);
                String[] keys = detailsKeys.split(",");
                Map<String, Object> detailsMap = new HashMap<String, Object>(keys.length);
                for (String key : keys) {
                    String value = parametersMap.get(key+index);
                    detailsMap.put(key,value);
                }
                serviceDetails.getAttributes().putAll(detailsMap);
                break;
            case MEMCACHED:
                int port = Integer.parseInt(parametersMap.get("sd_memcached_port" + index));
                serviceDetails = new WebMemcachedServiceDetails(id, serviceDetailsTypeStr, serviceSubType, description, longDescription,port);
                break;
            case JEE:
                String contextPath = parametersMap.get("sd_jee_context_path"+index);
                String host = parametersMap.get("sd_jee_host"+index);
                // port is the variable declared in the MEMCACHED case, since the cases of a switch
                // share one scope.
                port = Integer.parseInt(parametersMap.get("sd_jee_port"+index));
                int sslPort = Integer.parseInt(parametersMap.get("sd_jee_sslPort"+index));
                boolean isShared = Boolean.parseBoolean(parametersMap.get("sd_jee_is_shared"+index));
                serviceDetails = new WebJeeServiceDetails(id, serviceDetailsTypeStr, description, longDescription,host,port,sslPort,contextPath,isShared, serviceSubType);
                break;

            case REMOTING:
                // Remoting entries use keys without the service index, so they are read the same
                // way whatever index this service has.
                int remotingServicesCount = Integer.parseInt(parametersMap.get("remot_serv_count"));
                WebRemotingServiceDetails.RemoteService[] remoteServicesArray = new WebRemotingServiceDetails.RemoteService[remotingServicesCount];
                for(int i=0 ; i<remotingServicesCount ; i++ ) {
                    String beanId = parametersMap.get("remot_serv_bean_id" + i);
                    String className = parametersMap.get("remot_serv_class_name" + i);
                    remoteServicesArray[i] = new WebRemotingServiceDetails.RemoteService(beanId, className);
                }
                
                serviceDetails = new WebRemotingServiceDetails(description, longDescription,
                        serviceSubType, id, serviceDetailsTypeStr, remoteServicesArray);
                break;
                
            case TX_MANAGER:
                serviceDetails = new WebTransactionDetails(id, serviceDetailsTypeStr, serviceSubType, description, longDescription);
                break;
                
            case GATEWAY:
                String localName = parametersMap.get("gateway_local_name"+index);
                serviceDetails = new WebGatewayServiceDetails(id, serviceDetailsTypeStr, serviceSubType, description, longDescription, localName);
                break;
           
        }
        return serviceDetails;
    }
    
    /**
     * Creates the web user interface for the service details object
     * 
     * @param parametersMap The servers details
     * @param index The service details element index
     * @return The WebUserInterface object
     */
    private WebUserInterface createCustomUserInterface(Map<String, String> parametersMap, int index) {
        // Only built when sm_cust_usm_ui_defined is true; otherwise null. The OS metric group is
        // inserted at position 0, ahead of the custom groups.
        WebUserInterface userInterface = null;
        String uiDefinedKey = parametersMap.get("sm_cust_usm_ui_defined" + index);
        if(uiDefinedKey != null && Boolean.parseBoolean(uiDefinedKey)){
            List<WebWidgetGroup> widgetGroupsList = createCustomWidgetGroups(parametersMap, index);
            List<WebMetricGroup> metricGroupsList = createMetricGroups(parametersMap, index);
            metricGroupsList.add(0,MetricGroupBuilder.createOsMetricGroup(null));
            userInterface = new WebUserInterface(metricGroupsList, widgetGroupsList);
        }
        return userInterface;
    }
    
    /**
     * Creates the web metric groups for the service details object
     * 
     * @param parametersMap The servers details
     * @param index The service details element index
     * @return List of WebMetricGroup
     */
    private List<WebMetricGroup> createMetricGroups(
            Map<String, String> parametersMap, int index) {
        // Keys carry two or three indices joined by underscores. Example: service 0, group 1,
        // metric 2 is read from sm_cust_metric_gr_metric_name0_1_2. Each metric uses its name as
        // both name and title and has no axis unit.
        int metricGroupsSize = Integer.parseInt(parametersMap.get("sm_cust_metric_gr_size" + index));
        List<WebMetricGroup> metricGroupsList = new ArrayList<WebMetricGroup>(metricGroupsSize);
        for (int metricGroupIndex = 0; metricGroupIndex < metricGroupsSize; metricGroupIndex++) {
            String metricGroupName = parametersMap.get("sm_cust_metric_gr_name" + index + "_" + metricGroupIndex);
            int metricsSize = Integer.parseInt(parametersMap.get("sm_cust_metrics_size" + index + "_" + metricGroupIndex));
            List<WebMetric> metrics = new ArrayList<WebMetric>(metricsSize);
            for (int metricIndex = 0; metricIndex < metricsSize; metricIndex++) {
                String metric = parametersMap.get("sm_cust_metric_gr_metric_name" + index + "_" + metricGroupIndex + "_" + metricIndex);
                metrics.add(new WebMetric(metric, metric, (AxisUnit) null));
            }
            WebMetricGroup metriceGroup = new WebMetricGroup(metricGroupName, metrics, StatisticsCategory.CUSTOM);
            metricGroupsList.add(metriceGroup);
        }
        return metricGroupsList;
    }

    /**
     * Creates the web widget groups for the service details object
     * 
     * @param parametersMap The servers details
     * @param index The service details element index
     * @return List of WebWidgetGroup
     */
    private List<WebWidgetGroup> createCustomWidgetGroups(Map<String, String> parametersMap, int index) {
        // Only BALANCE_GAUGE and BAR_LINE_CHART widgets are built; other types are skipped. With
        // fewer than 8 groups, OS widget groups are inserted at the front, in order, until there
        // are 8 or the OS groups run out. Example: 3 custom groups and 6 OS groups give OS groups
        // 0 to 4 followed by the 3 custom ones.
        int widgetGroupsSize = Integer.parseInt(parametersMap.get("sm_cust_widget_gr_size" + index));
        List<WebWidgetGroup> widgetGroupsList = new ArrayList<WebWidgetGroup>();
        for (int widgetGroupIndex = 0; widgetGroupIndex < widgetGroupsSize; widgetGroupIndex++) {
            String widgetGroupName = parametersMap.get("sm_cust_widget_gr_name" + index + "_" + widgetGroupIndex);
            String widgetGroupTitle = parametersMap.get("sm_cust_widget_group_title" + index + "_" + widgetGroupIndex);
            int widgetsSize = Integer.parseInt(parametersMap.get("sm_cust_widgets_size" + index + "_" + widgetGroupIndex));
            List<WebWidget> widgets = new ArrayList<WebWidget>(widgetsSize);
            for (int widgetIndex = 0; widgetIndex < widgetsSize; widgetIndex++) {
                WidgetType widgetType = WidgetType.valueOf(parametersMap.get("sm_cust_widget_type" + index + "_" + widgetGroupIndex + "_" + widgetIndex));
                String metric = parametersMap.get("sm_cust_widget_metric" + index + "_" + widgetGroupIndex + "_" + widgetIndex);
                if(widgetType != null){
                    WebWidget widget = null;
                    if(widgetType.equals(WidgetType.BALANCE_GAUGE)){
                        widget = new WebBalanceGauge(metric);
                    } else if(widgetType.equals(WidgetType.BAR_LINE_CHART)){
                        // Bar line charts also need a y axis unit; a missing or unknown unit name
                        // makes valueOf throw.
                        AxisUnit axisYUnit = AxisUnit.valueOf(parametersMap.get("sm_cust_y_axis_unit"+ index + "_" + widgetGroupIndex + "_" + widgetIndex));
                        widget = new WebBarLineChart(metric, axisYUnit);
                    }
                    if(widget != null){
                        widgets.add(widget);
                    }
                }
            }
            WebWidgetGroup widgetGroup = new WebWidgetGroup(new WebMetric(widgetGroupName, widgetGroupTitle, (AxisUnit)null), StatisticsCategory.CUSTOM, widgets);
            widgetGroupsList.add(widgetGroup);
        }
        if(widgetGroupsList.size() < 8){
            List<WebWidgetGroup> osWidgetGroups = WidgetGroupsBuilder.createOsWidgetGroups(WebWidgetGroup.ALL_WIDGET_TYPES);
            for (int osWidgetGroupIndex = 0; osWidgetGroupIndex < osWidgetGroups.size() && widgetGroupsList.size() < 8; osWidgetGroupIndex++) {
                WebWidgetGroup osWidgetGroup = osWidgetGroups.get(osWidgetGroupIndex);
                widgetGroupsList.add(osWidgetGroupIndex, osWidgetGroup);
            }
        }
        return widgetGroupsList;
    }
    
    /**
     * Concurrent consumers and receive timeout are required; missing boolean flags parse as false.
     */
    private WebServiceDetails createAsyncPollingEventContainerServiceDetails(String id, String description, String longDescription,String serviceDetailsType, String serviceSubType, int index, Map<String, String> parametersMap){

        boolean performSnapshot = Boolean.parseBoolean(parametersMap.get("sd_event_container_perform_snapshot" + index));
        String gigaSpace = parametersMap.get("sd_event_container_giga_space" + index);
        String transactionManager = parametersMap.get("sd_event_container_trans_manager" + index);
        String spaceQueryDeatils = parametersMap.get("sd_event_container_space_query_details" + index);
        
        int concurrentConsumers = Integer.parseInt(parametersMap.get("sd_async_polling_concur_consumers" + index));
        int receiveTimeout = Integer.parseInt(parametersMap.get("sd_async_polling_receive_timeout" + index));
        
        
        return new WebAsyncPollingEventContainerServiceDetails(id, gigaSpace, serviceDetailsType, serviceSubType,
                                                          description, longDescription, spaceQueryDeatils, performSnapshot,
                                                          transactionManager, receiveTimeout, concurrentConsumers);
        
    }
    
    /**
     * Batch size, batch time and the two template flags stay null when absent, so unset stays
     * distinct from false or zero; the other flags default to false.
     */
    private WebServiceDetails createNotifyEventContainerServiceDetails(String id, String description, String longDescription,String serviceDetailsType, String serviceSubType, int index, Map<String, String> parametersMap){

        boolean performSnapshot = Boolean.parseBoolean(parametersMap.get("sd_event_container_perform_snapshot" + index));
        String gigaSpace = parametersMap.get("sd_event_container_giga_space" + index);
        String transactionManager = parametersMap.get("sd_event_container_trans_manager" + index);
        String spaceQueryDeatils = parametersMap.get("sd_event_container_space_query_details" + index);
        
        String commType = parametersMap.get("sd_notif_comm_type"+index);
        boolean autoRenew = Boolean.parseBoolean(parametersMap.get("sd_notif_auto_renew"+index));
        boolean fifo = Boolean.parseBoolean(parametersMap.get("sd_notif_fifo"+index));
        boolean guaranteed = Boolean.parseBoolean(parametersMap.get("sd_notif_guaranteed"+index));
        boolean notifyLeaseExpire = Boolean.parseBoolean(parametersMap.get("sd_notif_lease_expire"+index));
        boolean notifyTake = Boolean.parseBoolean(parametersMap.get("sd_notif_take"+index));
        boolean notifyUnmatched = Boolean.parseBoolean(parametersMap.get("sd_notif_unmatched"+index));
        boolean notifyUpdate = Boolean.parseBoolean(parametersMap.get("sd_notif_update"+index));
        boolean notifyWrite = Boolean.parseBoolean(parametersMap.get("sd_notif_write"+index));
        boolean passArrayAsIs = Boolean.parseBoolean(parametersMap.get("sd_notif_pass_array_as_is"+index));
        boolean performTakeOnNotify = Boolean.parseBoolean(parametersMap.get("sd_notif_perform_take_on_notify"+index));
        
        Integer batchSize = null;
        Integer batchTime = null;
        Boolean replicateNotifyTemplate = null;
        Boolean triggerNotifyTemplate = null;
        if(parametersMap.get("sd_notif_batch_size"+index) != null) {
            batchSize = new Integer(parametersMap.get("sd_notif_batch_size"+index));
        }
        if(parametersMap.get("sd_notif_batch_time"+index) != null) {
            batchTime = new Integer(parametersMap.get("sd_notif_batch_time"+index));
        }
        if(parametersMap.get("sd_notif_repl_notify_template"+index) != null) {
        	replicateNotifyTemplate = Boolean.valueOf(parametersMap.get("sd_notif_repl_notify_template"+index));
        }
        if(parametersMap.get("sd_notif_trigger_notify_template"+index) != null) {
        	triggerNotifyTemplate = Boolean.valueOf(parametersMap.get("sd_notif_trigger_notify_template"+index));
        }
        return new WebNotifyEventContainerServiceDetails(id, gigaSpace, serviceDetailsType, serviceSubType,
                                                          description, longDescription, spaceQueryDeatils, performSnapshot,
                                                          transactionManager, commType, fifo, batchSize, batchTime,
                                                          autoRenew, null, notifyWrite, notifyUpdate, notifyTake,
                                                          notifyLeaseExpire, notifyUnmatched,triggerNotifyTemplate, replicateNotifyTemplate, performTakeOnNotify, passArrayAsIs, guaranteed);
        
    }
    
    /**
     * Consumer counts and the receive timeout are required; the receive timeout is read as a long.
     */
    private WebServiceDetails createPollingEventContainerServiceDetails(String id, String description, String longDescription,String serviceDetailsType, String serviceSubType, int index, Map<String, String> parametersMap){

        boolean performSnapshot = Boolean.parseBoolean(parametersMap.get("sd_event_container_perform_snapshot" + index));
        String gigaSpace = parametersMap.get("sd_event_container_giga_space" + index);
        String transactionManager = parametersMap.get("sd_event_container_trans_manager" + index);
        String spaceQueryDeatils = parametersMap.get("sd_event_container_space_query_details" + index);
        
        int concurrentConsumers = Integer.parseInt(parametersMap.get("sd_poll_concur_consumers" + index));
        int maxConcurrentConsumers = Integer.parseInt(parametersMap.get("sd_poll_max_concur_consumers" + index));
        String receiveOperationHandler = parametersMap.get("sd_poll_receive_oper_handler" + index);
        long receiveTimeout = Long.parseLong(parametersMap.get("sd_poll_receive_timeout" + index));
        String triggerOperationHandler = parametersMap.get("sd_poll_trigger_oper_handler"+index);
        
        boolean isDynamicTemplate = Boolean.parseBoolean(parametersMap.get("sd_poll_is_dynamic_template"+index));
        boolean passArrayAsIs = Boolean.parseBoolean(parametersMap.get("sd_poll_pass_array_as_is"+index));
        
        return new WebPollingEventContainerServiceDetails(id, gigaSpace, serviceDetailsType, serviceSubType,
                                                          description, longDescription, spaceQueryDeatils, performSnapshot,
                                                          transactionManager, receiveTimeout, receiveOperationHandler,
                                                          triggerOperationHandler, concurrentConsumers, maxConcurrentConsumers, passArrayAsIs, isDynamicTemplate);
        
    }
    
    /**
     * Creates a cluster info for the processing unit instance
     * 
     * @param parametersMap The servers details
     * @return The WebClusterInfo object
     */
    private WebClusterInfo createClusterInfo(Map<String, String> parametersMap) {
        // The instance and backup ids and both counts are required.
        String schema = parametersMap.get("cluster_schema");
        String name = parametersMap.get("name");
        int instanceId = Integer.parseInt(parametersMap.get("instance_id"));
        int backupId = Integer.parseInt(parametersMap.get("backup_id"));
        int numberOfInstances = Integer.parseInt(parametersMap.get("cluster_num_of_instances"));
        int numberOfBackups = Integer.parseInt(parametersMap.get("cluster_num_of_backups"));
        return new WebClusterInfo(schema, name, instanceId, backupId, numberOfInstances, numberOfBackups);
    }
    
    /**
     * Creates a lus object
     * 
     * @param parametersMap The servers details
     * @return The WebLUS object
     */
    private WebLUS createLUSObject(Map<String, String> parametersMap) {
        // Same linking order as createSpaceInstance; unlike the container, manager and agent
        // builders, it does not add itself to the VM's own collection.
        String lusUid = parametersMap.get("uid");
        int agentId = Integer.parseInt(parametersMap.get("agent_id"));
        String agentUid = parametersMap.get("agent_uid");
        long lusPid = Long.parseLong(parametersMap.get("pid"));
        String jvmUid = parametersMap.get("vm_uid");
        String osUid = parametersMap.get("os_uid");
        
        WebLUS lus = new WebLUS(this, lusUid, lusPid, agentId, agentUid);
        WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(lus, osUid);
        WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(lus, jvmUid);
        WebTransport transport = processTransportOnServiceAddition(lus, parametersMap, virtualMachine);
        WebMachine machine = processMachineOnServiceAddition(lus, transport.getDetails(), transport, operatingSystem, virtualMachine);
        String zonesStr = parametersMap.get("zones");
        String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
        processZonesOnServiceAddition(zones, lusUid, transport, virtualMachine, machine, lus);
        return lus;
    }
    
    /**
     * Creates a gsc object
     * associates it to the machine, the virtual machine, the transport and the zones
     * 
     * @param parametersMap The servers details
     * @return The WebGSC object
     */
    private WebGSC createGSCObject(Map<String, String> parametersMap) {
        // The VM is used directly after linking, so VM_ADDED for this vm_uid must have been
        // processed first.
        String gscUid = parametersMap.get("uid");
        int agentId = Integer.parseInt(parametersMap.get("agent_id"));
        String agentUid = parametersMap.get("agent_uid");
        long gscPid = Long.parseLong(parametersMap.get("pid"));
        String jvmUid = parametersMap.get("vm_uid");
        String osUid = parametersMap.get("os_uid");
        
        WebGSC gsc = new WebGSC(this, gscUid, gscPid, agentId, agentUid, _statisticsHistorySize);
        WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(gsc, osUid);
        WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(gsc, jvmUid);
        WebTransport transport = processTransportOnServiceAddition(gsc, parametersMap, virtualMachine);
        WebMachine machine = processMachineOnServiceAddition(gsc, transport.getDetails(), transport, operatingSystem, virtualMachine);
        String zonesStr = parametersMap.get("zones");
        String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
        virtualMachine.getGridServiceContainers().addGridServiceContainer(gsc);
        processZonesOnServiceAddition(zones, gscUid, transport, virtualMachine, machine, gsc);
        return gsc;
    }
    
    /**
     * Creates a gsm object
     * associates it to the machine, the virtual machine, the transport and the zones
     * 
     * @param parametersMap The servers details
     * @return The WebGSM object
     */
    private WebGSM createGSMObject(Map<String, String> parametersMap) {
        // managers_count host entries are read; the REST connectors url is read only when at least
        // one manager is listed. The active flag is set before the manager is linked to shared
        // objects.
        String gsaUid = parametersMap.get("uid");
        int agentId = Integer.parseInt(parametersMap.get("agent_id"));
        String agentUid = parametersMap.get("agent_uid");
        long gsmPid = Long.parseLong(parametersMap.get("pid"));
        String jvmUid = parametersMap.get("vm_uid");
        String osUid = parametersMap.get("os_uid");
        int managersCount = Integer.parseInt(parametersMap.get("managers_count"));
        List<WebManagerConfig> managersConfigs = new ArrayList<WebManagerConfig>(managersCount);
        String managerRestConnectorsUrl = null;
        for (int index = 0; index < managersCount; index++) {
            String managerHost = parametersMap.get("manager_host"+index);
            managersConfigs.add(new WebManagerConfig(managerHost));
        }
        if(managersCount > 0){
            managerRestConnectorsUrl = parametersMap.get("manager_rest_connectors_url");
        }
        WebGSM gsm = new WebGSM(this, gsaUid, gsmPid, agentId, agentUid, managersConfigs, managerRestConnectorsUrl);
        gsm.setActiveManager(Boolean.parseBoolean(parametersMap.get("gsm_is_active_manager")));
        WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(gsm, osUid);
        WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(gsm, jvmUid);
        WebTransport transport = processTransportOnServiceAddition(gsm, parametersMap, virtualMachine);
        WebMachine machine = processMachineOnServiceAddition(gsm, transport.getDetails(), transport, operatingSystem, virtualMachine);
        virtualMachine.getGridServiceManagers().addGridServiceManager(gsm);
        String zonesStr = parametersMap.get("zones");
        String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
        processZonesOnServiceAddition(zones, gsaUid, transport, virtualMachine, machine, gsm);
        return gsm;
        
    }
    
    /**
     * Creates a gsa object
     * associates it to the machine, the virtual machine, the transport and the zones
     * 
     * @param parametersMap The servers details
     * @return The WebGSA object
     */
    private WebGSA createGSAObject(Map<String, String> parametersMap, WebAgentProcessesDetails agentProcessesDetails) {
        // Like the other service builders, the VM must already be known because the agent is added
        // to its list after linking.
        final String gsaUid = parametersMap.get("uid");
        long gsaPid = Long.parseLong(parametersMap.get("pid"));
        String jvmUid = parametersMap.get("vm_uid");
        String osUid = parametersMap.get("os_uid");
           
        final WebGSA gsa = new WebGSA(this, gsaUid, gsaPid, agentProcessesDetails); 
        WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(gsa, osUid);
        WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(gsa, jvmUid);
        WebTransport transport = processTransportOnServiceAddition(gsa, parametersMap, virtualMachine);
        WebMachine machine = processMachineOnServiceAddition(gsa, transport.getDetails(), transport, operatingSystem, virtualMachine);     
        virtualMachine.getGridServiceAgents().addGSA(gsa);
        String zonesStr = parametersMap.get("zones");
        String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
        processZonesOnServiceAddition(zones, gsaUid, transport, virtualMachine, machine, gsa);
                
        return gsa;
    }

    /**
     * Same linking order as the lookup service builder, without adding to the VM's own collection.
     */
    private WebESM createESMObject(Map<String, String> parametersMap) {
        String esmUid = parametersMap.get("uid");
        int agentId = Integer.parseInt(parametersMap.get("agent_id"));
        String agentUid = parametersMap.get("agent_uid");
        long esmPid = Long.parseLong(parametersMap.get("pid"));
        String jvmUid = parametersMap.get("vm_uid");
        String osUid = parametersMap.get("os_uid");
           
        final WebESM esm = new WebESM(this, esmUid, esmPid, agentId, agentUid); 
        WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(esm, osUid);
        WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(esm, jvmUid);
        WebTransport transport = processTransportOnServiceAddition(esm, parametersMap, virtualMachine);
        WebMachine machine = processMachineOnServiceAddition(esm, transport.getDetails(), transport, operatingSystem, virtualMachine);     
        String zonesStr = parametersMap.get("zones");
        String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
        processZonesOnServiceAddition(zones, esmUid, transport, virtualMachine, machine, esm);
                
        return esm;
    }
    
    /**
     * Creates a machine object
     * 
     * @param parametersMap The servers details
     * @return The WebMachine object
     */
    private WebMachine createMachineObject(Map<String, String> parametersMap) {
        // Unlike machines created in processMachineOnServiceAddition, this one uses the uid sent
        // by the server.
        String machineUid = parametersMap.get("uid");
        String hostAddress = parametersMap.get("host_address");
        String hostName = parametersMap.get("host_name");
        return new WebMachine(this, machineUid, hostName, hostAddress, _statisticsHistorySize);
    }
    
    /**
     * Creates a pu object 
     * 
     * @param parametersMap The servers details
     * @return The WebProcessingUnit object
     */
    private WebProcessingUnit createProcessingUnit(Map<String, String> parametersMap) {
        // Required keys include pu_type, the instance and backup counts, the per-machine and
        // per-VM limits, admin_timestamp, backup_gsm_count and pu_quiesce_state. Links to an
        // embedded space, managing and backup managers and an application are each made only when
        // the target is already known.
        String puName = parametersMap.get("name");
        String puSimpleName = parametersMap.get("simple_name");
        String status = parametersMap.get("status");
        String puTypeStr = parametersMap.get("pu_type");
        WebProcessingUnitType puType = WebProcessingUnitType.valueOf(puTypeStr);
        int plannedNumberOfInstances = Integer.parseInt(parametersMap.get("planned_num_of_inst"));
        int numberOfBackups = Integer.parseInt(parametersMap.get("num_of_backups"));
        int numberOfInstances = Integer.parseInt(parametersMap.get("num_of_instances"));
        String clusterSchema = parametersMap.get("cluster_schema");
        boolean isManaging = Boolean.parseBoolean(parametersMap.get("is_managing"));
        int maxInstancesPerMachine = Integer.parseInt(parametersMap.get("max_instances_per_machine"));
        int maxInstancesPerVm = Integer.parseInt(parametersMap.get("max_instances_per_vm"));
        WebPUDetails puDetails = new WebPUDetails(puName,puSimpleName, puType, status, isManaging, plannedNumberOfInstances,numberOfInstances, numberOfBackups, clusterSchema);
        Map<String, String> elasticProperties = createElasticProperties(parametersMap);
        long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
        WebProcessingUnit processingUnit = new WebProcessingUnit(puDetails, elasticProperties, adminTimestamp, maxInstancesPerMachine, maxInstancesPerVm);

        String spaceUid = parametersMap.get("space_uid");
        if (spaceUid != null) {
            WebSpace space = getSpaces().getSpaceByUID(spaceUid);
            if (space != null) {
                processingUnit.addEmbeddedSpace(space);
            }
        }

        String managingGsmUid = parametersMap.get("managing_gsm_uid");
        if(managingGsmUid != null) {
            WebGSM managingGsm = getGridServiceManagers().getManagerByUID(managingGsmUid);
            if(managingGsm != null) {
                processingUnit.setManagingGridServiceManager(managingGsm);
            }
        }

        int backupGsmCount = Integer.parseInt(parametersMap.get("backup_gsm_count"));
        for (int index = 0; index < backupGsmCount; index++) {
            String backupGsmUid = parametersMap.get("backup_gsm_uid"+index);
            WebGSM backupGsm = getGridServiceManagers().getManagerByUID(backupGsmUid);
            if(backupGsm != null) {
                processingUnit.addBackupGridServiceManager(backupGsm);
            }
        }
        
        String dependencies = parametersMap.get("pu_application_dependencies");
        if(dependencies != null){
            // Dependencies arrive as a bracketed list. Example: [a, b] becomes a, b after the
            // brackets are replaced and trimmed, splits into a and " b", and each part is trimmed
            // to a and b. An empty list [] yields one empty dependency.
            dependencies = dependencies.replace('[', ' ').replace(']',' ').trim();
            String[] dependenciesArray = dependencies.split(",");
            String[] handledDependencies = new String[dependenciesArray.length];
            for (int index = 0; index < dependenciesArray.length; index++) {
                handledDependencies[index] = dependenciesArray[index].trim();
            }
            processingUnit.setApplicationDependencies(handledDependencies);
        }
        String tierTypeStr = parametersMap.get("pu_tier_type");
        // An absent or unknown tier name leaves UNDEFINED.
        WebServiceTierType tierType = WebServiceTierType.UNDEFINED;
        if(tierTypeStr != null){
            try{
                tierType = WebServiceTierType.valueOf(tierTypeStr);
            } catch (IllegalArgumentException e) {
                //value of tierTypeStr was not defined in WebServiceTierType
            }
        }
        processingUnit.setTierType(tierType);

        String quiesceStateStr = parametersMap.get("pu_quiesce_state");
        String quiesceDescription = parametersMap.get("pu_quiesce_description");
        // The quiesce state is required; a missing or unknown name makes valueOf throw and the
        // unit is not created.
        WebQuiesceState quiesceState = WebQuiesceState.valueOf(quiesceStateStr);
        WebQuiesceDetails quiesceDetails = new WebQuiesceDetails(quiesceDescription, quiesceState);
        processingUnit.setQuiesceDetails(quiesceDetails);
        
        String iconName = parametersMap.get("pu_custom_service_icon_name");
        if(iconName != null){
            // The icon is served through the file download service URL built from the unit name
            // and icon name.
            String iconUrl = Helper.buildFileDownloadServiceRequestUrl(puName, iconName);
            processingUnit.setCustomIconUrl(iconUrl);
        }
        
        Set<RecipeFileListing> recipeFilesListing = createRecipeFilesListing(parametersMap);
        processingUnit.setRecipeFilesListing(recipeFilesListing);
        String cloudName = parametersMap.get("pu_cloud_name");
        processingUnit.setCloudName(cloudName);
        String cloudNameEncoded = parametersMap.get("pu_cloud_name_encoded");
        processingUnit.setCloudNameEncoded(cloudNameEncoded);
        
        String applicationName = parametersMap.get("appl_name"); 
        // The application name is kept even when the application is not known yet;
        // APPLICATION_ADDED attaches the unit later by name.
        if(applicationName != null) {
            WebApplication application = _applications.getApplication(applicationName);
            processingUnit.setApplicationName(applicationName);
            if(application != null) {
                application.addProcessingUnit(processingUnit);
                processingUnit.setApplication(application);
            }
        }

        return processingUnit;
    }



    private Map<String, String> createElasticProperties(
            Map<String, String> parametersMap) {
        // Decodes indexed key and value pairs whose count is pu_elastic_props_size.
        Map<String, String> elasticProperties = deserializeProperties(parametersMap, "pu_elastic_props_size", "pu_elastic_props_key", "pu_elastic_props_value");
        return elasticProperties;
    }

    private Set<RecipeFileListing> createRecipeFilesListing(
            Map<String, String> parametersMap) {
        // Values are last-modified times parsed as long; a non-numeric value throws and the unit
        // is not created.
        final Map<String, String> recipeFilesListing = deserializeProperties(parametersMap, "pu_recipe_files_listing_size", "pu_recipe_files_listing_key", "pu_recipe_files_listing_value");
        Set<RecipeFileListing> typedListing = null; 
        if (recipeFilesListing != null) {
        	typedListing = new HashSet<RecipeFileListing>();
	        for (Iterator<Map.Entry<String, String>> iterator = recipeFilesListing.entrySet().iterator(); iterator.hasNext();) {
	            Map.Entry<String,String> entry = iterator.next();
	            String fileName = entry.getKey();
	            Long lastModified = Long.parseLong(entry.getValue());
	            RecipeFileListing rfl = new RecipeFileListing(fileName, lastModified);             
	            typedListing.add(rfl);
	        }
        }
        return typedListing;
    }
    
    /**
     * Example: a size of 2 reads propertyKeyPrefix0 and propertyKeyPrefix1 with the matching value
     * keys. The size key is required, and a repeated key keeps the last value.
     */
    private Map<String, String> deserializeProperties(Map<String, String> parametersMap, String propertySize, String propertyKeyPrefix, String propertyValuePrefix) {
        Map<String, String> properties = new HashMap<String, String>();
        int propertiesSize = Integer.parseInt(parametersMap.get(propertySize));
        for (int index = 0; index < propertiesSize; index++) {
            String propertyKey = parametersMap.get(propertyKeyPrefix + index);
            String propertyValue = parametersMap.get(propertyValuePrefix + index);
            properties.put(propertyKey, propertyValue);
        }
        return properties;        
    }


    public long getClientId() {
        return _clientId;
    }

    public long getClientid() {
        return _clientId;
    }

    public AdminServiceAsync getAdminService() {
        // Returns the shared RPC proxy rather than a stored field.
        return AdminService.App.getInstance();
    }


    public ServerUnavailableModalPanel getServerUnavailableModalPanel() {
        return _serverUnavailableModalPanel;
    }

    public TimelineEventsRepository getTimelineEventsRepository() {
        return _timelineEventsRepository;
    }
    
    
    public void logout(){
        // Affects only the failure path of polling: from now on, failed polls end the chain
        // silently.
        _isLoggedOut = true;
    }

}
