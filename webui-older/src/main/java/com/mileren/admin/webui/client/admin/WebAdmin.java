/*
 * Mirrors the server's admin object model in the browser and keeps it current by polling. The
 * constructor builds one wrapper collection per component kind, creates the RPC proxy, then fires
 * two asynchronous calls: one fetches server time, the other logs in. A successful login with a
 * non-negative client id starts the loadAdminChanges loop. Each reply is applied through
 * processEvents and the next request is sent at once. Failures either retry, log out, or show a
 * countdown panel whose timer calls tryToReload. The lookup methods search the agent, manager,
 * container and lookup-service collections together.
 */
package com.mileren.admin.webui.client.admin;

import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.AdminServiceAsync;
import com.mileren.admin.webui.client.GSRpcRequestBuilder;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.alert.WebAlertManager;
import com.mileren.admin.webui.client.admin.application.WebApplications;
import com.mileren.admin.webui.client.admin.esm.WebESMs;
import com.mileren.admin.webui.client.admin.gateway.WebGatewayProcessingUnits;
import com.mileren.admin.webui.client.admin.gateway.WebGateways;
import com.mileren.admin.webui.client.admin.gsa.WebGSAs;
import com.mileren.admin.webui.client.admin.gsc.WebGSCs;
import com.mileren.admin.webui.client.admin.gsm.WebGSMs;
import com.mileren.admin.webui.client.admin.lus.WebLUSs;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.WebMachines;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystems;
import com.mileren.admin.webui.client.admin.probe.ProbeManager;
import com.mileren.admin.webui.client.admin.pu.TimelineEventsRepository;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstances;
import com.mileren.admin.webui.client.admin.space.WebSpaces;
import com.mileren.admin.webui.client.admin.transport.WebTransports;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachines;
import com.mileren.admin.webui.client.admin.zone.WebZones;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;
import com.mileren.admin.webui.client.ui.views.ServerUnavailableModalPanel;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.PlatformVersion;
import com.mileren.admin.webui.shared.exceptions.SessionLostException;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.http.client.RequestTimeoutException;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.RpcRequestBuilder;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.rpc.StatusCodeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Client-side interface to the admin object model. Gives access to the various admin
 * component wrappers.
 */
public class WebAdmin implements Constants {

    /**
     * RPC proxy created in the constructor; its custom request builder is installed before the
     * first call is issued, so every request goes through that builder.
     */
    private final AdminServiceAsync _adminService;

    /**
     * Fixed at 1 and handed to the spaces, virtual machine and operating system wrappers, so each
     * keeps a single statistics sample.
     */
    private final int _statisticsHistorySize;

    /**
     * All known machines in the system.
     */
    private final WebMachines _machines;
    private final WebGSAs _gridServiceAgents = new WebGSAs();
    private final WebGSMs _gridServiceManagers = new WebGSMs();
    private final WebGSCs _gridServiceContainers = new WebGSCs();
    private final WebLUSs _lookupServices = new WebLUSs();
    private final WebESMs _elasticServiceManagers = new WebESMs();
    private final WebProcessingUnits _processingUnits = new WebProcessingUnits();
    private final WebProcessingUnits _newOnlyProcessingUnits = new WebProcessingUnits();
    private final WebApplications _applications = new WebApplications();
    private final WebProcessingUnitInstances _processingUnitInstances = new WebProcessingUnitInstances();
    private final WebProcessingUnitInstances _newOnlyProcessingUnitInstances = new WebProcessingUnitInstances();
    private final WebSpaceInstances _spaceInstances = new WebSpaceInstances();
    private final WebSpaces _spaces;
    private final WebTransports _transports = new WebTransports();
    private final WebVirtualMachines _virtualMachines;
    private final WebZones _zones = new WebZones();
    private final WebOperatingSystems _operatingSystems;
    private final WebGateways _gateways = new WebGateways();
    private final WebGatewayProcessingUnits _gatewayProcessingUnits = new WebGatewayProcessingUnits();
    private final TimelineEventsRepository _timelineEventsRepository;

    /**
     * Stays 0 until the login callback runs, is set to -1 if login fails, and otherwise holds the
     * server-issued id sent with every getAdminChanges call.
     */
    private long _clientId;
    /**
     * Server time minus local clock at the moment the time reply arrives; e.g. server 1000500 and
     * local 1000000 give 500. Stays 0 if that call fails.
     */
    private double _timeOffset;
    private PlatformVersion _platformVersion;

    private final Gs_webui _gsWebUI;
    private final WebAlertManager _alertManager;
    /**
     * Written only by updateAdminTime from the getCurrentTime reply, so it is the server time at
     * startup and is not advanced by the poll loop.
     */
    private long _adminTime;
    private final LoginDetails _loginDetails;

    /**
     * True while a getAdminChanges request is in flight; loadAdminChanges returns immediately
     * while it is set, which keeps at most one request outstanding.
     */
    private boolean _isLoadingAdminChanges = false;

    /**
     * Recreated on every status-code or timeout failure, and hidden and set to null on the next
     * successful poll.
     */
    private ServerUnavailableModalPanel _serverUnavailableModalPanel;
    /**
     * Timer tick in milliseconds; also the divisor that turns the remaining wait into whole
     * seconds for the panel.
     */
    private static final int REPEATING_TIME_PERIOD = 1000;
    /**
     * Wait before an automatic retry: 20000 / 1000 means the panel starts by showing 20.
     */
    private static final int WAITING_TIME_FOR_NEXT_REFRESH_ATTEMPT = 20000;
    /**
     * Remaining wait in milliseconds, reset to 20000 on each panel failure and reduced by 1000 per
     * tick.
     */
    private int _remainedForRefreshTime;
    /**
     * Created only on the panel path of a failed poll; tryToReload dereferences it, so it must
     * have been created by then.
     */
    private Timer _refreshAttemptTimer = null;

    /**
     * When true, a failed poll returns before clearing the in-flight flag, so every later
     * loadAdminChanges call does nothing and polling ends.
     */
    private boolean _isLoggedOut = false;
    private final int UID_LENGTH = 36;

    /**
     * Consecutive StatusCodeException failures. Any other failure type or a successful poll resets
     * it to 0, and a value of exactly 1 triggers a silent immediate retry.
     */
    private int _thrownStatusCodeExceptionsCount;

    private ProbeManager _probeManager;

    /**
     * Both RPC calls are asynchronous, so the constructor returns before the client id, time
     * offset or admin time are known; until the callbacks run, their getters return 0.
     */
    public WebAdmin(final Gs_webui gsWebUI, final LoginDetails loginDetails) {

        _gsWebUI = gsWebUI;
        _loginDetails = loginDetails;

        _statisticsHistorySize = 1;
        _spaces = new WebSpaces(_statisticsHistorySize);
        _virtualMachines = new WebVirtualMachines(_statisticsHistorySize);
        _operatingSystems = new WebOperatingSystems(_statisticsHistorySize);

        System.out.println("WebAdmin init");

        final RpcRequestBuilder theBuilder = new GSRpcRequestBuilder();

        _platformVersion = gsWebUI.getPlatformVersion();
        _machines = new WebMachines(this);
        _alertManager = new WebAlertManager(this);
        _timelineEventsRepository = new TimelineEventsRepository(this);

        _adminService = (AdminServiceAsync) GWT.create(AdminService.class);

        ((ServiceDefTarget) _adminService).setRpcRequestBuilder(theBuilder);

        // A failed time request is ignored, leaving admin time and offset at 0.
        _adminService.getCurrentTime(new AsyncCallback<Long>() {
            public void onFailure(final Throwable caught) {
            }

            public void onSuccess(final Long result) {
                updateAdminTime(result);
                _timeOffset = result - System.currentTimeMillis();
            }
        });

        _adminService.login(loginDetails, new AsyncCallback<Long>() {

            public void onFailure(final Throwable caught) {
                System.out.println("--- Login failed:");
                _clientId = -1;
                caught.printStackTrace();
            }

            public void onSuccess(final Long result) {
                WebAdmin.this._clientId = result;
                ConsoleJS.info("WebAdmin, client id:" + _clientId);

                // A negative id never starts the poll loop, so the model stays empty.
                if (_clientId >= 0)
                    loadAdminChanges(_clientId);
            }
        });

        // Assigned after the RPC calls are sent but before the key handler exists, so the handler
        // always sees a non-null manager.
        _probeManager = ProbeManager.getInstance(this);
        addKeyListener();
    }

    private void addKeyListener() {

        // The handler is attached to the main UI widget. Arrow keys without Shift, and any other
        // key, fall through with no effect.
        _gsWebUI.addDomHandler(new KeyDownHandler() {
            @Override
            public void onKeyDown(KeyDownEvent event) {
                int keyCode = event.getNativeEvent().getKeyCode();
                boolean isShiftKeyDown = event.isShiftKeyDown();
                if (isShiftKeyDown) {
                    switch (keyCode) {
                    case 38: // Shift+Up: cancel log probes
                        _probeManager.cancelLogProbes();
                        break;
                    case 40: // Shift+Down: log probes
                        _probeManager.logProbes();
                        break;
                    default:
                        break;
                    }
                }
            }
        }, KeyDownEvent.getType());

    }

    /**
     * @return the current AdminTime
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

    /**
     * @return the platform time offset from local time in ms.
     */
    public double getTimeOffset() {
        return _timeOffset;
    }

    public LoginDetails getLoginDetails() {
        return _loginDetails;
    }

    /**
     * Registers the listener on machines and on the same five grid component collections used by
     * addGridComponentsLifecycleEventListener.
     */
    public void addAdminEventsListener(WebAdminEventListener listener) {
        _machines.addMachineLifecycleListener(listener);
        _gridServiceAgents.addGSALifecycleListener(listener);
        _gridServiceManagers.addGSMLifecycleListener(listener);
        _gridServiceContainers.addGSCLifecycleListener(listener);
        _elasticServiceManagers.addESMLifecycleListener(listener);
        _lookupServices.addLUSLifecycleListener(listener);
    }

    public void addGridComponentsLifecycleEventListener(
            GridComponentsLifecycleEventListener listener) {
        _gridServiceAgents.addGSALifecycleListener(listener);
        _gridServiceManagers.addGSMLifecycleListener(listener);
        _gridServiceContainers.addGSCLifecycleListener(listener);
        _elasticServiceManagers.addESMLifecycleListener(listener);
        _lookupServices.addLUSLifecycleListener(listener);
    }

    /**
     * Mirrors the five registrations of addGridComponentsLifecycleEventListener. It has no machine
     * counterpart, so a listener added through addAdminEventsListener stays registered on
     * machines.
     */
    public void removeGridComponentsLifecycleEventListener(
            GridComponentsLifecycleEventListener listener) {
        _gridServiceAgents.removeGSALifecycleListener(listener);
        _gridServiceManagers.removeGSMLifecycleListener(listener);
        _gridServiceContainers.removeGSCLifecycleListener(listener);
        _elasticServiceManagers.removeESMLifecycleListener(listener);
        _lookupServices.removeLUSLifecycleListener(listener);
    }

    /**
     * @return the machines
     */
    public WebMachines getMachines() {
        return _machines;
    }

    /**
     * @return the zones
     */
    public WebZones getZones() {
        return _zones;
    }

    public WebVirtualMachines getVirtualMachines() {
        return _virtualMachines;
    }

    public WebLUSs getLookupServices() {
        return _lookupServices;
    }

    public WebGSMs getGridServiceManagers() {
        return _gridServiceManagers;
    }

    public WebGSCs getGridServiceContainers() {
        return _gridServiceContainers;
    }

    public WebGSAs getGridServiceAgents() {
        return _gridServiceAgents;
    }

    public WebESMs getElasticServiceManagers() {
        return _elasticServiceManagers;
    }

    public WebProcessingUnits getProcessingUnits() {
        return _processingUnits;
    }

    public WebProcessingUnits getNewOnlyProcessingUnits() {
        return _newOnlyProcessingUnits;
    }

    public WebProcessingUnitInstances getProcessingUnitInstances() {
        return _processingUnitInstances;
    }

    public WebProcessingUnitInstances getNewOnlyProcessingUnitInstances() {
        return _newOnlyProcessingUnitInstances;
    }

    public WebSpaceInstances getSpaceInstances() {
        return _spaceInstances;
    }

    /**
     * @return the spaces
     */
    public WebSpaces getSpaces() {
        return _spaces;
    }

    /**
     * @return the operatingSystems
     */
    public WebOperatingSystems getOperatingSystems() {
        return _operatingSystems;
    }

    public WebTransports getTransports() {
        return _transports;
    }

    public WebApplications getApplications() {
        return _applications;
    }

    /**
     * @return the gateways
     */
    public WebGateways getGateways() {
        return _gateways;
    }

    /**
     * @return the gatewayProcessingUnits
     */
    public WebGatewayProcessingUnits getGatewayProcessingUnits() {
        return _gatewayProcessingUnits;
    }

    /**
     * Builds a new list on each call, in the order agents, managers, containers, lookup services.
     * Elastic service managers are not included.
     */
    public List<WebAbstractGridComponent> getGridComponents() {
        List<WebAbstractGridComponent> gridComponentsList = new ArrayList<WebAbstractGridComponent>();

        gridComponentsList.addAll(this.getGridServiceAgents()
                .getAgentsCollection());
        gridComponentsList.addAll(this.getGridServiceManagers()
                .getManagersCollection());
        gridComponentsList.addAll(this.getGridServiceContainers()
                .getContainersCollection());
        gridComponentsList.addAll(this.getLookupServices()
                .getLookupServicesCollection());

        return gridComponentsList;
    }

    /**
     * Gets the grid component with the specified UID, falling back to the
     * agent of the machine with that host address.
     * 
     * @param uid
     * @return the abstract grid component interface
     */
    public WebAbstractGridComponent getGridComponentByUID(String uid) {

        // Searches agents, managers, containers, then lookup services, and returns the first
        // match.
        WebAbstractGridComponent component = this.getGridServiceAgents()
                .getAgentByUID(uid);

        if (component == null) {
            component = this.getGridServiceManagers().getManagerByUID(uid);

            if (component == null) {
                component = this.getGridServiceContainers()
                        .getContainerByUID(uid);
                if (component == null) {
                    component = this.getLookupServices()
                            .getLookupServiceByUID(uid);
                }
            }
        }

        // If no component has this UID, the string is tried as a machine host address and that
        // machine's agent is returned. The result is null when neither matches or the machine has
        // no agent.
        if (component == null) {
            WebMachine machine = getMachines().getMachineByHostAddress(uid);
            if (machine != null) {
                component = machine.getGridServiceAgent();
            }
        }

        return component;
    }

    /**
     * Long-poll loop: each completed request, successful or not, either issues the next request
     * itself or leaves retrying to the countdown timer. The in-flight flag stops overlapping
     * requests when this is called again before a reply.
     */
    private void loadAdminChanges(final long clientId) {
        if (!_isLoadingAdminChanges) {
            _isLoadingAdminChanges = true;
            _adminService.getAdminChanges(clientId,
                    new AsyncCallback<LinkedList<ServerEvent>>() {

                        public void onFailure(Throwable caught) {
                            // Returning here leaves the in-flight flag set, which blocks any
                            // further poll after logout.
                            if (_isLoggedOut) {
                                return;
                            }
                            _isLoadingAdminChanges = false;

                            // Example: the first StatusCodeException makes the count 1 and retries
                            // at once. A second in a row makes it 2 and falls to the panel branch.
                            // A timeout resets the count to 0 and also reaches the panel branch.
                            if (caught instanceof StatusCodeException) {
                                _thrownStatusCodeExceptionsCount++;
                            } else {
                                _thrownStatusCodeExceptionsCount = 0;
                            }

                            if (_thrownStatusCodeExceptionsCount == 1) {
                                loadAdminChanges(clientId);
                            } else if (caught instanceof SessionLostException) {
                                if (_serverUnavailableModalPanel != null) {
                                    _serverUnavailableModalPanel.hide();
                                }
                                _gsWebUI.logout();
                            } else if ((caught instanceof StatusCodeException
                                    || caught instanceof RequestTimeoutException)) {
                                // The countdown restarts at 20000 ms, and any panel still open
                                // from an earlier failure is hidden before the new one is shown.
                                _remainedForRefreshTime = WAITING_TIME_FOR_NEXT_REFRESH_ATTEMPT;
                                if (_serverUnavailableModalPanel != null) {
                                    _serverUnavailableModalPanel.hide();
                                }
                                _serverUnavailableModalPanel = new ServerUnavailableModalPanel(
                                        clientId, _remainedForRefreshTime
                                                / REPEATING_TIME_PERIOD,
                                        WebAdmin.this);
                                _serverUnavailableModalPanel.show();
                                // Elapsed wall-clock time decides when to retry, so delayed ticks
                                // cannot stretch the wait beyond about 20 seconds. The per-tick
                                // decrement only drives the displayed seconds: 19, 18 and so on.
                                final long startTime = System
                                        .currentTimeMillis();
                                _refreshAttemptTimer = new Timer() {
                                    @Override
                                    public void run() {
                                        if (System.currentTimeMillis()
                                                - startTime > WAITING_TIME_FOR_NEXT_REFRESH_ATTEMPT) {
                                            // tryToReload cancels this repeating timer before
                                            // polling again, so it fires once per failure.
                                            tryToReload(clientId);
                                        } else {
                                            _remainedForRefreshTime -= REPEATING_TIME_PERIOD;
                                            _serverUnavailableModalPanel
                                                    .updateRemainedWaitingTime(_remainedForRefreshTime
                                                            / REPEATING_TIME_PERIOD);
                                        }
                                    }
                                };
                                _refreshAttemptTimer
                                        .scheduleRepeating(REPEATING_TIME_PERIOD);
                            } else {
                                // Any other failure type is retried immediately with no delay or
                                // panel.
                                loadAdminChanges(clientId);
                            }
                        }

                        public void onSuccess(
                                LinkedList<ServerEvent> eventsList) {
                            // A successful reply clears the failure count and closes the countdown
                            // panel.
                            _thrownStatusCodeExceptionsCount = 0;
                            if (_serverUnavailableModalPanel != null) {
                                _serverUnavailableModalPanel.hide();
                                _serverUnavailableModalPanel = null;
                            }

                            // Errors thrown while applying events are caught here, so the flag
                            // reset and next poll below still happen.
                            try {
                                processEvents(eventsList);
                            } catch (Throwable t) {
                                System.out
                                        .println("Exception thrown during processEvents");
                                t.printStackTrace();
                            }
                            // The flag must be cleared before the recursive call, or the guard at
                            // the top of loadAdminChanges would swallow it and polling would stop.
                            _isLoadingAdminChanges = false;
                            loadAdminChanges(clientId);
                        }
                    });
        }
    }

    /**
     * Cancels the countdown timer and polls again at once. It needs a timer created by an earlier
     * panel failure. The poll proceeds because that failure already cleared the in-flight flag.
     */
    public void tryToReload(final long clientId) {
        _refreshAttemptTimer.cancel();
        loadAdminChanges(clientId);
    }

    private void updateAdminTime(final long adminTime) {
        _adminTime = adminTime;
    }

    /**
     * A null list is ignored. Each event is handled independently, so one that throws is logged
     * and the remaining events in the batch are still applied.
     */
    protected void processEvents(final List<ServerEvent> eventsList) {
        if (eventsList == null) {
            return;
        }
        for (final ServerEvent event : eventsList) {
            try {
                processEvent(event);
            } catch (Throwable t) {
                System.out
                        .println("ProcessEvent failed due the following exception:");
                t.printStackTrace();
            }
        }
    }
}
