/*
 * Serves the admin web console's remote calls. Each login gets a numeric client id bound to an
 * Admin: one shared default Admin when the requested lookup settings match the process settings
 * and no credentials are given, or else one Admin per distinct LoginDetails. Login registers a
 * per-client listener and an expiration entry, and the client then long-polls getAdminChanges,
 * which refreshes that entry. A scheduled task drops clients idle for three minutes, and logout
 * does the same on request; both close an Admin once no listeners remain. Other calls find the
 * Admin by client id or session and act through it.
 */
package com.mileren.admin.webui.server;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.discovery.WebLookupLocator;
import com.mileren.admin.webui.client.admin.utils.ProgressDetailsInfo;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.server.beans.GsWebUiContext;
import com.mileren.admin.webui.server.security.SecurityHelper;
import com.mileren.admin.webui.server.security.SpringHelper;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.DeploymentProgressStatus;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;
import com.mileren.admin.webui.shared.exceptions.SessionLostException;
import com.mileren.admin.webui.shared.exceptions.WebAdminException;
import com.mileren.admin.webui.shared.exceptions.WebBaseException;
import com.mileren.admin.webui.shared.exceptions.WebInvalidOperationOnBackupSpaceException;
import com.mileren.admin.webui.shared.exceptions.WebUnsupportedOperationException;
import com.mileren.admin.webui.shared.pu.AggregatedProcessingUnitStatistic;
import com.mileren.admin.webui.shared.pu.AggregatedStatisticsSearchRequest;
import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.document.SpaceDocument;
import com.mileren.log.LogEntries;
import com.mileren.log.LogEntry;
import com.mileren.log.LogEntryMatcher;
import com.mileren.log.LogEntryMatchers;
import com.mileren.logger.GSLogConfigLoader;
import com.mileren.start.GSJiniSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.jini.core.discovery.LookupLocator;

import org.openspaces.admin.Admin;
import org.openspaces.admin.AdminException;
import org.openspaces.admin.AdminFactory;
import org.openspaces.admin.GridComponent;
import org.openspaces.admin.LogProviderGridComponent;
import org.openspaces.admin.alert.AlertConfigurationException;
import org.openspaces.admin.alert.AlertManager;
import org.openspaces.admin.alert.config.parser.XmlAlertConfigurationParser;
import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.dump.DumpResult;
import org.openspaces.admin.esm.ElasticServiceManager;
import org.openspaces.admin.esm.ElasticServiceManagers;
import org.openspaces.admin.gsa.GridServiceAgent;
import org.openspaces.admin.gsa.GridServiceContainerOptions;
import org.openspaces.admin.gsa.GridServiceManagerOptions;
import org.openspaces.admin.gsa.LookupServiceOptions;
import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.gsm.GridServiceManager;
import org.openspaces.admin.internal.alert.AlertRepository;
import org.openspaces.admin.internal.alert.InternalAlertManager;
import org.openspaces.admin.internal.alert.InternalAlertRepository;
import org.openspaces.admin.internal.gsa.InternalGridServiceAgent;
import org.openspaces.admin.internal.gsm.InternalGridServiceManager;
import org.openspaces.admin.internal.support.InternalAgentGridComponent;
import org.openspaces.admin.memcached.MemcachedDeployment;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitAlreadyDeployedException;
import org.openspaces.admin.pu.ProcessingUnitDeployment;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceAddedEventListener;
import org.openspaces.admin.pu.topology.ProcessingUnitConfigHolder;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceDeployment;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.core.GigaSpace;
import org.openspaces.security.AdminFilter;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The server side implementation of the RPC service.
 */
@SuppressWarnings("serial")
public class AdminServiceImpl extends GsRemoteServiceServlet implements AdminService, Constants, Constants.DownloadServicesConstants {

    /**
     * Service-level logger for login, logout, polling and expiration messages; it is assigned in
     * the constructor after the webui log configuration is loaded.
     */
    private final Logger _loggerAdminService;
    /**
     * Logger for dump, log-entry and similar operations.
     */
    private final Logger _loggerCommon;
    /**
     * Logger for the aggregated statistics requests.
     */
    private final Logger _loggerAggregStatistics;
    /**
     * Shared Admin that login creates on first use, under the lock on this servlet. clearAdmin
     * compares against it so that it is never closed.
     */
    private Admin defaultAdmin;

    /**
     * Maps each distinct LoginDetails to its Admin. Several clients with equal LoginDetails share
     * one entry. init exposes a read-only view of this map to the servlet context.
     */
    private final Map<LoginDetails, Admin> _adminsMap = new ConcurrentHashMap<LoginDetails, Admin>();

    /**
     * One statistics holder per LoginDetails. It is created together with the _adminsMap entry and
     * removed in clearAdmin only when a non-default Admin is closed.
     */
    private final Map<LoginDetails, AggregatedStatisticsHolder> _adminsAggregatedStatHoldersMap 
        = new ConcurrentHashMap<LoginDetails, AggregatedStatisticsHolder>();

    /**
     * Maps each live client id to its listener. An id missing from this map means the client
     * logged out, expired or never logged in, and most calls then return null or do nothing.
     */
    private final Map<Long, LifecycleEventListenerImpl> _listenersMap = new ConcurrentHashMap<Long, LifecycleEventListenerImpl>();
    /**
     * Source of client ids. incrementAndGet starts at 1, so a successful login never returns 0 or
     * the failure value -1.
     */
    private final AtomicLong clientIdGenerator = new AtomicLong();

    /**
     * Expiration entries ordered by last access time and then by client id, so first() is always
     * the client that has been idle longest. The set finds entries by compareTo, not by equals.
     */
    private final ConcurrentSkipListSet<ExpirationEntry> clientExpiration = new ConcurrentSkipListSet<ExpirationEntry>();

    /**
     * Single thread that runs ExpirationRunner. destroy stops it.
     */
    private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
    private LogEntryMatcher _matcher;
    /**
     * Log-entry matcher kept per client id, so later logEntries calls reuse it until the client
     * asks for a new one. clearServletContext removes it.
     */
    private final Map<Long, LogEntryMatcher> _matchersMap = new ConcurrentHashMap<Long, LogEntryMatcher>();
    
    /**
     * Number of trailing log entries a new matcher asks for.
     */
    private final static int LAST_FETCH_ROWS_NUMBER = 500; 
    /**
     * Most alerts an alert repository keeps, applied in parseAlertConfiguration.
     */
    private final static int ALERT_STORE_LIMIT_SIZE = 100;
    /**
     * Sleep in ms between polls while a client has not yet received any events list, so its first
     * data arrives quickly.
     */
    private final static int INITIAL_ADMIN_CHANGES_WAITING_TIMEOUT = 200;
    /**
     * Sleep in ms between polls once a list has been returned. It is also the fallback value for
     * _adminChangesTimeout.
     */
    private final static int REGULAR_ADMIN_CHANGES_WAITING_TIMEOUT = 1000;

    /**
     * Extra delay in ms before each later non-empty events list is returned. It is read from a
     * system property in the constructor.
     */
    private long _adminChangesTimeout;

    /**
     * Calls the parent init first so the servlet context is available, then publishes the admin
     * map.
     */
    @Override
    public void init() throws ServletException {
        super.init();
        
        if (_loggerAdminService.isLoggable(Level.FINE)) {
            _loggerAdminService.fine("--- AdminServiceImpl, put adminsMap to servlet context ---");
        }
        // Exposes a read-only view of the admin instances map via the servlet context
        this.getServletContext().setAttribute("admin_instance_map", 
                Collections.unmodifiableMap(this._adminsMap));
    }

    /**
     * shutdownNow interrupts a running expiration pass and cancels the fixed-delay schedule before
     * the servlet is torn down.
     */
    @Override
    public void destroy() {
        scheduler.shutdownNow();
        super.destroy();
    }

    
    
    /**
     * Loads the webui log configuration before creating the loggers, resolves the events throttle
     * timeout, and schedules the expiration task.
     */
    public AdminServiceImpl() {
    	GSLogConfigLoader.getLoader("webui");
        _loggerAdminService = Logger.getLogger("com.mileren.webui.admin");
        _loggerCommon = Logger.getLogger("com.mileren.webui.common");
        _loggerAggregStatistics = Logger.getLogger("com.mileren.webui.statistics.aggregated");

        // An unset or unparsable property leaves the timeout at 1000 ms. For example "2500" gives
        // a 2500 ms wait before each repeated non-empty events list.
        String prop = System.getProperty("com.gs.web-ui.timeout");
        if (prop != null) {
            try {
                this._adminChangesTimeout = Long.parseLong(prop);
            }
            catch (NumberFormatException nfe) {
               this._loggerAdminService.warning("Failed to format passed timeout, default value " + 
                       REGULAR_ADMIN_CHANGES_WAITING_TIMEOUT + " msec. will be used");
               this._adminChangesTimeout = REGULAR_ADMIN_CHANGES_WAITING_TIMEOUT;
            }
        }
        else {
            this._adminChangesTimeout = REGULAR_ADMIN_CHANGES_WAITING_TIMEOUT;            
        }

        _loggerAdminService.info("Starting Long Polling Server");
        // The 180000 ms logged here is the same idle limit that ExpirationRunner enforces.
        _loggerAdminService.config("Client timeout=" + 180000L);
        _loggerAdminService.config("Admin changes timeout=" + this._adminChangesTimeout);

        // The first expiration pass runs 30 seconds after construction. Each later pass starts 30
        // seconds after the previous one ends, so a client is removed between about 180 and 210
        // seconds after its last poll.
        scheduler.scheduleWithFixedDelay(new ExpirationRunner(), 
                30L, 
                30L, TimeUnit.SECONDS);
    }

    /**
     * Creates the client id, finds or builds the Admin, stores the LoginDetails in the session,
     * and registers a new listener. It returns the new id, or -1 if registering the listener
     * throws.
     */
    @Override
    public long login(LoginDetails loginDetails) {
        // The id the client held before this call. It is only used to log a refresh when it is
        // zero or more.
        long prevClientId = loginDetails.getClientId();
        final long clientId = this.clientIdGenerator.incrementAndGet();
        // The new id is written into the LoginDetails before they are used as a map key and stored
        // in the session.
        loginDetails.setClientId(clientId);

        String sessionId = this.getThreadLocalRequest().getSession().getId();

        Set<String> jiniGroupsSet = loginDetails.getJiniGroupsSet();
        Set<String> locatorsSet = loginDetails.getLocatorsSet();

        Admin admin;
        // The default Admin is chosen only when the locators and groups both match the process
        // lookup settings and both name and password are null or blank after trimming. Any other
        // combination gets its own Admin.
        if (isLocatorsIndenticalWithAdminSettings(locatorsSet) && 
            isLocatorGroupsIndenticalWithAdminSettings(jiniGroupsSet) &&
            (loginDetails.getLoginName() == null || 
             loginDetails.getLoginName().trim().length() == 0) &&
            (loginDetails.getPassword() == null || 
             loginDetails.getPassword().trim().length() == 0)) {
            
            // If default admin went down or not initiated
            // do initiate it.
            synchronized (this) {
                if (this.defaultAdmin == null) {               
                    initDefaultAdmin();
                }
            }

            // Starts monitoring on the default Admin if it is not running yet and the feature is
            // on. A repeated call does nothing.
            startStatisticsMonitor(this.defaultAdmin);

            admin = this.defaultAdmin;
            
            this._loggerAdminService.info("Default admin is used, it is listening to " + 
                    Arrays.toString(admin.getGroups()) + 
                    " groups and to " + Arrays.toString(admin.getLocators()) + " locators, client [" + clientId + "]");
 
            // Add to admins map, for further removal of WebAdmin instance from map in case of logout
            // or expiration
            synchronized (this._adminsMap) {
                if (!this._adminsMap.containsKey(loginDetails)) {
                    this._adminsMap.put(loginDetails, admin);
                    this._adminsAggregatedStatHoldersMap.put(loginDetails, new AggregatedStatisticsHolder(admin, clientId));
                }
            }
        } else {
            // Checks if current loginDetails admin exist within admin map
            // if positive - take it. Else - create new one and add to map.
            admin = this._adminsMap.get(loginDetails);
            if (admin == null) {
                    synchronized (this._adminsMap) {
                        admin = this._adminsMap.get(loginDetails);
                        if (admin == null) {
                            admin = initAdmin(loginDetails, clientId);
                            this._adminsMap.put(loginDetails, admin);
                            this._adminsAggregatedStatHoldersMap.put(loginDetails, new AggregatedStatisticsHolder(admin, clientId));
                        }
                    }
            }
            this._loggerAdminService.fine("Admin created:" + admin);
        }
       
        // Fills associated objects with client
        this.getThreadLocalRequest().getSession().setAttribute("login_details", loginDetails);
        
        // One listener per client collects events, alerts, dump progress and deployment status for
        // that client.
        LifecycleEventListenerImpl lifecycleEventListener = new LifecycleEventListenerImpl(clientId, admin);

        try {
            if (prevClientId >= 0) {
                _loggerAdminService.info("--- Refresh, client id:" + prevClientId);
            }
            
            // Passing false here, as with the listeners added without history below, leaves out
            // events for components that already exist.
            admin.addEventListener(lifecycleEventListener,
                                   false);
            addAdminListenersWithoutHistory(admin, lifecycleEventListener);
            
            AlertManager alertManager = admin.getAlertManager();
            // A failure to attach the alert listener is only logged, so login still succeeds
            // without alerts.
            try {
                alertManager.getAlertTriggered().add(lifecycleEventListener);
                this._loggerAdminService.info("> added event listener to admin, client id:" + clientId);
            } catch (AdminException exc) {
                this._loggerAdminService.log(Level.WARNING, "Failed to add alert listener to admin" +
                                                             " for client [" + clientId + "]" +
                                                             ", session id:" + sessionId +
                                                             ", remote host:" + 
                                                             this.getThreadLocalRequest().getRemoteHost(), exc);
            }
            
            // The client id becomes usable by other calls only from this point, after all
            // listeners are attached.
            _listenersMap.put(clientId, lifecycleEventListener);
            this._loggerAdminService.info("Login was performed for client Id:" + clientId +
                                                         ", session id:" + sessionId +
                                                         ", remote host:" + 
                                                         this.getThreadLocalRequest().getRemoteHost());
             
            // The time from accessed() is stored in the first expiration entry. getAdminChanges
            // later rebuilds this entry from lastAccessedTime() in order to remove it.
            long accessed = lifecycleEventListener.accessed();
            ExpirationEntry addedExpirationEntry = new ExpirationEntry(clientId, accessed, loginDetails);
            this.clientExpiration.add(addedExpirationEntry);
            
            return clientId;
        }
        catch (Throwable e) {
            this._loggerAdminService.log(Level.WARNING, "Failed to add listener to admin for client [" 
                            + clientId + "]" +
                                                         ", session id:" + sessionId +
                                                         ", remote host:" + 
                                                         this.getThreadLocalRequest().getRemoteHost(), e);
            
            return -1;
        }
    }

    // Checks if given set is equal with admin settings
    private static boolean isLocatorsIndenticalWithAdminSettings(Set<String> locators) {
        // Reads the process lookup locators, with which the default Admin is compared.
        LookupLocator[] locatorsArray = GSJiniSettings.getLocators();
        if (locators.size() != locatorsArray.length) {
            return false;
        }

        // If locators and locatorsArray are empty avoid use of loop below
        if (locators.size() == 0 && locatorsArray.length == 0) {
            return true;
        }
        
        // Equal sizes plus every configured locator being in the set means the two hold the same
        // values, provided the configured array has no duplicates.
        for (LookupLocator lookupLocator : locatorsArray) {
            String host = lookupLocator.getHost();
            int port = lookupLocator.getPort();  
            WebLookupLocator webLookupLocator = new WebLookupLocator(host, port);
            String lookupLocatorStr = webLookupLocator.toString();
            if (!locators.contains(lookupLocatorStr)) {
                return false;
            }
        }
        
        return true;
    }

    // Checks if given set is equal with admin settings
    private static boolean isLocatorGroupsIndenticalWithAdminSettings(Set<String> groups) {
        String[] groupsArray = GSJiniSettings.getGroups();
        // A null group array from the settings never matches, so such a process always uses a
        // separate Admin per login.
        if (groupsArray == null || groups.size() != groupsArray.length) {
            return false;
        }

        // If groups and groupsArray are empty avoid use of loop below
        if (groups.isEmpty() && groupsArray.length == 0) {
            return true;
        }
        
        // For example, configured groups {g1, g2} against requested {g2, g1} pass both the size
        // and the membership checks and return true.
        for (String locatorGroup : groupsArray) {
            if (!groups.contains(locatorGroup)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Initiates default admin and parses it's alert configuration.
     */
    private void initDefaultAdmin() {
        // No groups, locators or user details are added to this factory.
        AdminFactory adminFactory = new AdminFactory();
        appendAdminFilter(adminFactory);
        this.defaultAdmin = adminFactory.createAdmin();
        parseAlertConfiguration(this.defaultAdmin);
    }
    
    // Inits new admin instance on the grounds of given LoginDetails
    private Admin initAdmin(LoginDetails loginDetails, long clientId) {
        Set<String> jiniGroupsSet = loginDetails.getJiniGroupsSet();
        Set<String> locatorsSet = loginDetails.getLocatorsSet();
        String loginName = loginDetails.getLoginName();
        String password = loginDetails.getPassword();

        AdminFactory adminFactory = new AdminFactory();

        // Adds each lookup group to the admin factory
        for (String jiniGroup : jiniGroupsSet) {
            adminFactory.addGroup(jiniGroup);
        }

        // Adds each lookup locator to the admin factory
        for (String locator : locatorsSet) {
            adminFactory.addLocator(locator);
        }

        // Credentials are applied only when both are non-empty. Unlike the check in login, no trim
        // is done here, so a name of only spaces is still passed on.
        if (loginName != null && loginName.length() > 0
                && password != null && password.length() > 0) {
            adminFactory.userDetails(loginName, password);
        }
        
        // The filter is added last, after groups, locators and credentials, and before createAdmin
        // builds the Admin.
        appendAdminFilter(adminFactory);
        
        Admin admin = adminFactory.createAdmin();

        startStatisticsMonitor(admin);

        this._loggerAdminService.info("Admin is listening to " + Arrays.toString(admin.getGroups()) +
                      " groups and to " + Arrays.toString(admin.getLocators()) + " locators, " +
                      "client [" + clientId + "]");
        
        // Parses alert configuration
        parseAlertConfiguration(admin);

        return admin;
    }

    /**
     * Appends the admin filter, if security is activated.
     * Otherwise, does nothing. 
     *
     * @param adminFactory
     */
    private void appendAdminFilter(AdminFactory adminFactory) {
        // The version flag only appears in the log line below and does not affect the result.
        boolean isCloudifyVersion = AdminHelper.isCloudifyVersion();
        boolean isSecurityActivated = SpringHelper.isSecurityActivated(getServletContext());
        if (_loggerAdminService.isLoggable(Level.FINE)) {
            _loggerAdminService.fine("Within appendAdminFilter, isCloudifyVersion=" + 
                	   isCloudifyVersion + ", isSecurityActivated=" + isSecurityActivated);
        }

        if (isSecurityActivated) {
            ServletContext servletContext = getServletContext();
            ApplicationContext applicationContext = 
        	   WebApplicationContextUtils.getWebApplicationContext(servletContext);
            Class<AdminFilter> adminFilterClass = AdminFilter.class;
            Map<String, AdminFilter> beansOfType = 
        	   applicationContext.getBeansOfType(adminFilterClass);
            // No AdminFilter bean defined means no filter, even with security on.
            if (beansOfType.isEmpty()) {
        	    return;
            }
            // If several AdminFilter beans exist, the first one from the map's iteration is used.
            AdminFilter adminFilter = beansOfType.values().iterator().next();
            adminFactory.adminFilter(adminFilter);
        }
    }
    
    /**
     * Parses alert configuration if activated.
     * Prints logging if alert manager hasn't been activated
     *
     * @param admin
     */
    private void parseAlertConfiguration(Admin admin) {
        if (GsWebUiContext.get().getActiveFeatures().isStartAlertsMonitor()) {
            AlertManager alertManager = admin.getAlertManager();

            try {
                // Casts to the internal alert types to reach the store limit setting. It assumes
                // the Admin returns the internal implementations.
                AlertRepository alertRepository = ((InternalAlertManager) alertManager).getAlertRepository();
                ((InternalAlertRepository) alertRepository).setStoreLimit(ALERT_STORE_LIMIT_SIZE);

                alertManager.configure(new XmlAlertConfigurationParser().parse());
                this._loggerAdminService.info("Alert Manager was configured");
            } catch (AlertConfigurationException e) {
                this._loggerAdminService.log(Level.WARNING, "Failed to configure alerts.", e);
            }
        } else {
            this._loggerAdminService.info("Alert Manager is not handling");
        }
    }
    
    /**
     * Turns on statistics collection for an Admin at most once, since isMonitoring guards it. It
     * keeps 15 samples of history, and 20 samples for operating systems.
     */
    private void startStatisticsMonitor(Admin admin) {
        // Start admin statistics monitoring, if it has not been started yet
        // and the feature is activated.
        if (!admin.isMonitoring()) {
            if (GsWebUiContext.get().getActiveFeatures().isStartAdminStatisticsMonitor()) {
                admin.startStatisticsMonitor();
                this._loggerAdminService.info("Start Statistics Monitor...");
                admin.setStatisticsHistorySize(15);
                admin.getOperatingSystems().setStatisticsHistorySize(20);
            } else {
                this._loggerAdminService.info("Statistics Monitor will not be started");
            }
        }
    }

    /**
     * Long poll for a client's pending events. It waits up to about 10 seconds for events, then
     * returns and clears the listener's list. It returns null when the client is unknown, when it
     * is removed during the wait, or when the thread is interrupted.
     */
    @Override
    public LinkedList<ServerEvent> getAdminChanges(long clientId) throws SessionLostException {
        if (this._loggerAdminService.isLoggable(Level.FINE)) {
            this._loggerAdminService.fine("--getAdminChanges() clientid=" + clientId);
        }

        // The session check comes before anything else, so a lost session is reported as
        // SessionLostException rather than as a null result.
        LoginDetails loginDetails = getLoginDetails();
        if (this._loggerAdminService.isLoggable(Level.FINE)) {
            this._loggerAdminService.fine("--getAdminChanges() loginDetails=" + loginDetails);
        }
        if (loginDetails == null) {
            throw new SessionLostException();
        }
        
        LifecycleEventListenerImpl eventListener = this._listenersMap.get(clientId);
        if (eventListener == null) {
            if (this._loggerAdminService.isLoggable(Level.FINE)) {
                this._loggerAdminService.fine("--getAdminChanges() eventListener is null 1");
            }
            return null;
        }
        
        // Moves the client's expiration entry to the new access time. The old entry is found again
        // by comparing the time and client id. If lastAccessedTime no longer equals the stored
        // time, isRemoved is false and the stale entry stays in the set.
        long lastAccessedTime = eventListener.lastAccessedTime();
        long accessed = eventListener.accessed();
        ExpirationEntry removedExpirationEntry = new ExpirationEntry(clientId, lastAccessedTime, loginDetails);
        ExpirationEntry addedExpirationEntry = new ExpirationEntry(clientId, accessed, loginDetails);
        boolean isRemoved = this.clientExpiration.remove(removedExpirationEntry);
        boolean isAdded = this.clientExpiration.add(addedExpirationEntry);
        
        if (this._loggerAdminService.isLoggable(Level.FINE)) {
            this._loggerAdminService.fine( "Clientid=" + clientId + 
                    					   ", removedExpirationEntry=" + removedExpirationEntry.hashCode() +
                    					   ", added expiration entry:" + addedExpirationEntry.hashCode() +
                                           ", added expiration entry reference:" + addedExpirationEntry +
                                           ", is removed:" + isRemoved + ", is added:" + isAdded +
                                           ", set size:" + this.clientExpiration.size());
        }

        // The deadline is 10 seconds from now. Each empty check sleeps 200 ms before the first
        // list has been returned and 1000 ms after that, so roughly 50 or 10 checks happen.
        long timeout = System.currentTimeMillis() + 10000L;
        try {
            while (true) {
                // The listener is read again on each pass so that a logout or expiration during
                // the wait ends the poll with null.
                eventListener = this._listenersMap.get(clientId);
                if (eventListener == null) {
                    if (this._loggerAdminService.isLoggable(Level.FINE)) {
                        this._loggerAdminService.fine("--getAdminChanges() eventListener is null 2");
                    }
                    return null;
                }

                // The loop leaves either when events are present or when the deadline has passed.
                // In the second case an empty list is returned.
                if (eventListener.isEmpty() && 
                    System.currentTimeMillis() <= timeout) {
                    long changesWaitingTimeout = eventListener.isEventsListReturnedBefore() ? 
                            REGULAR_ADMIN_CHANGES_WAITING_TIMEOUT : INITIAL_ADMIN_CHANGES_WAITING_TIMEOUT;
                	Thread.sleep(changesWaitingTimeout);
                }
                else {
                    // Throttles successive returns of non-empty event lists
                    if (!eventListener.isEmpty() && eventListener.isEventsListReturnedBefore()) {
                        Thread.sleep(this._adminChangesTimeout);
                    }
                	
                	break;
                }
            }
        } 
        catch (InterruptedException ignore) {
            if (this._loggerAdminService.isLoggable(Level.FINE)) {
                this._loggerAdminService.fine("--getAdminChanges() InterruptedException throws, null returned");
            }
            return null;
        }
       
        if (this._loggerAdminService.isLoggable(Level.FINER)) {
            this._loggerAdminService.finer("--Before return list its size=" + eventListener.getEventsListSize());
        }
        // Events arriving after this read stay for the next poll.
        LinkedList<ServerEvent> eventsList = eventListener.clearAndGetEventsList();
        
        if (this._loggerAdminService.isLoggable(Level.FINE)) {
            this._loggerAdminService.fine("> Returned list size=" + eventsList.size() + ", object size=" + ServerHelper.calculateObjectSize(eventsList));
        }
        
        return eventsList;
    }

    /**
     * Removes idle clients starting with the oldest entry. It stops at the first entry younger
     * than 180000 ms, because every later entry in the set is newer.
     */
    private class ExpirationRunner implements Runnable {
        
        @Override
        public void run() {
            try {
                while (true) {
                    // It's going to be the oldest one
                    long now = System.currentTimeMillis();
                    // first() throws NoSuchElementException on an empty set. The catch below
                    // treats this as the normal end of a pass.
                    ExpirationEntry entry = AdminServiceImpl.this.clientExpiration.first();
                    if (AdminServiceImpl.this._loggerAdminService.isLoggable(Level.FINER)) {
                        AdminServiceImpl.this._loggerAdminService.finer("\nEntry hash code:" + entry.hashCode() + ", " +
                        		 "( now - entry.lastAccessTime )=" + ( now - entry.lastAccessTime ) + "\n");
                    }
                    // For example, now = 1,000,000 and lastAccessTime = 800,000 gives 200,000,
                    // which is over 180,000, so the client expires.
                    if (now - entry.lastAccessTime > 180000L) {
                        long clientId = entry.getClientId();
                        AdminServiceImpl.this._loggerAdminService.info("Client [" + clientId + "] timed out");
                        // The entry is removed before cleanup, so the next pass of the loop looks
                        // at the next-oldest entry.
                        AdminServiceImpl.this.clientExpiration.remove(entry);
                        clearServletContext(clientId);
                        // Removing the listener from the map makes pending and later polls for
                        // this id return null. clearAdmin does nothing when the id was already
                        // removed by logout.
                        clearAdmin(AdminServiceImpl.this._listenersMap.remove(clientId), entry.getLoginDetails());
                    }
                    else {
                        // Nothing later will be timed out
                        return;
                    }
                }
            }
            catch (NoSuchElementException ignore) {}
        }
    }

    /**
     * Performs necessary actions on client removal: removes alert and event
     * listeners from admin. If admin has no event listeners left, it is removed
     * from the admins map and, unless it is the default admin, closed.
     * 
     * @param listener
     *            - event listener and alert listener container.
     * @param loginDetails
     *            - data used to create admin.
     */
    private void clearAdmin(LifecycleEventListenerImpl listener, LoginDetails loginDetails) {
        // A null listener means the client was already cleaned up, so the Admin is left as it is.
        if (listener == null) {
            return;
        }

        long clientId = listener.getClientId();
        Admin admin = listener.getAdmin();

        // Remove listener from admin
        removeListenerFromAdmin(admin, listener);
        
        this._loggerAdminService.finer("--- Remove listener from Admin, client id:" + clientId);

        // Removes admin instance from map
        if (admin.getEventListenersCount() == 0) {
            if (loginDetails != null) {
                this._adminsMap.remove(loginDetails);
                this._loggerAdminService.fine("--- Admin was removed from map, client id:" + clientId);
            }

            // If current admin is not equal to default one - close it
            if (!admin.equals(this.defaultAdmin)) {
                admin.close();
                
                AggregatedStatisticsHolder removedAggregStatsHolder = 
                            this._adminsAggregatedStatHoldersMap.remove(loginDetails);
                if (removedAggregStatsHolder != null) {
                    removedAggregStatsHolder.clear();
                }
                
                this._loggerAdminService.info("--- Admin closed, client id:" + clientId);
            }
        }
    }

    /**
     * Entry in the expiration set: client id, last access time and the LoginDetails needed for
     * cleanup. Two entries are the same set member when their time and client id are both equal.
     */
    private static class ExpirationEntry implements Comparable<ExpirationEntry> {
        private final long clientId;
        private final long lastAccessTime;
        private final LoginDetails loginDetails;

        private ExpirationEntry(long clientId, long lastAccessTime, LoginDetails loginDetails) {
            this.clientId = clientId;
            this.lastAccessTime = lastAccessTime;
            this.loginDetails = loginDetails;
        }

        public long getClientId() {
            return this.clientId;
        }
        
        @Override
        public int compareTo(ExpirationEntry o) {
            // Orders by access time first and breaks ties by client id. For example (id 3, t 1000)
            // and (id 5, t 1000) give 3 - 5 = -2, so client 3 comes first.
            int delta = (int) (this.lastAccessTime - o.lastAccessTime);
            if (delta != 0) {
                return delta;
            }
            // They can't be equal
            return (int) (this.clientId - o.clientId);
        }

        public LoginDetails getLoginDetails(){
            return this.loginDetails;
        }
    }

    /**
     * Returns the server's wall-clock time in milliseconds.
     */
    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Method returns current session LoginDetails object.
     * @return LoginDetails - object which was implicitly created with user and connection parameters.
     */
    @Override
    public LoginDetails getLoginDetails() {
        return ServerHelper.getLoginDetails(this.getThreadLocalRequest());
    }

    /**
     * Cleans up the client and ends the HTTP session. The Admin is looked up before the session is
     * invalidated, because that lookup needs the session's LoginDetails.
     */
    @Override
    public void logout(long clientId) {
       Admin removedAdmin = getAdmin();

        clearServletContext(clientId);
        
        LifecycleEventListenerImpl lifecycleEventListenerImpl = this._listenersMap.remove(Long.valueOf(clientId));
        // An Admin found in the map goes through clearAdmin and may be closed. Otherwise only the
        // listener is detached from the default Admin, if both exist.
        if (removedAdmin != null) {
            clearAdmin(lifecycleEventListenerImpl, getLoginDetails());
        } else {
            if (this.defaultAdmin != null && lifecycleEventListenerImpl != null) {
                removeListenerFromAdmin(this.defaultAdmin, lifecycleEventListenerImpl);
            }
        }
        
        HttpServletRequest threadLocalRequest = this.getThreadLocalRequest();
        String remoteHost = threadLocalRequest.getRemoteHost();
        
        // Removes the attribute and then invalidates the whole session, so later calls with this
        // session fail the LoginDetails checks.
        HttpSession session = threadLocalRequest.getSession();
        String sessionId = session.getId();
        session.removeAttribute("login_details");
        session.invalidate();
        
        this._loggerAdminService.log(Level.INFO, "Logout for client [" + clientId + "]" +
                                                 ", session id:" + sessionId +
                                                 ", remote host:" + remoteHost);
    }

    /**
     * Removes Alert and Event listeners from admin object.
     * 
     * @param admin
     *            - Admin to remove listeners from.
     * @param listener
     *            - listener to remove.
     */
    private void removeListenerFromAdmin(Admin admin, LifecycleEventListenerImpl listener) {
        // Detaches the listener from alerts, from general events and from the four processing-unit
        // events without history. The steps mirror those in login.
        admin.getAlertManager().getAlertTriggered().remove(listener);
        admin.removeEventListener(listener);
        removeAdminListenersWithoutHistory(admin, listener);
    }
    
    /**
     * Performs a request to ServletContext in order to clear
     * certain cached data already been collected by Web-UI 
     * server side.
     * 
     * @param clientId
     *            - client id to access specific cache map
     */
    private void clearServletContext(long clientId) {
        clearClientQueryResult(clientId);
        this._matchersMap.remove(clientId);
    }
    
    /**
     * Clears data cached by ExecuteQuery command for given clientId.
     * 
     * @param clientId
     *            - key for client cached data
     */
    @SuppressWarnings("unchecked")
    private void clearClientQueryResult(long clientId) {
        // removes client query result data from ServletContext
        Map<Long, PagingLoadResult<QueryResultRow>> allQueryResultsMap = 
            (Map<Long, PagingLoadResult<QueryResultRow>>) this.getServletContext().
                getAttribute("query_result");
        if (allQueryResultsMap != null) {
           allQueryResultsMap.remove(clientId);
        }
    }
    
    /**
     * For the admin API which sends all existing before addition objects for a listener even
     * if addition of listener was performed from the web client at a later moment, only
     * newly added objects during addition of listener should be returned to the web client.
     * In order to do this a separate listener has to be made for that purpose (in the terms
     * of admin API)
     * 
     * @param admin - admin object
     * @param listener - lifecycle listener object
     */
    private void addAdminListenersWithoutHistory(Admin admin, LifecycleEventListenerImpl listener) {
        // One listener object, owned by the client's lifecycle listener, is attached to four
        // processing-unit event sources. Each is added with false so that existing objects are not
        // replayed.
        NewOnlyObjectsAdminListenerImpl newOnlyObjectsAdminListener = listener.getNewOnlyObjectsAdminListener();
        
        admin.getProcessingUnits().getProcessingUnitAdded().add(newOnlyObjectsAdminListener, false);
        admin.getProcessingUnits().getProcessingUnitInstanceAdded().add(newOnlyObjectsAdminListener, false);
        admin.getProcessingUnits().getProcessingUnitInstanceMemberAliveIndicatorStatusChanged().add(newOnlyObjectsAdminListener, false);
        admin.getProcessingUnits().getProcessingUnitInstanceProvisionStatusChanged().add(newOnlyObjectsAdminListener, false);  
    }
    
    /**
     * Similar to {@link AdminServiceImpl#addAdminListenersWithoutHistory(Admin, LifecycleEventListenerImpl)}
     *     
     * @param admin - admin object
     * @param listener - lifecycle listener object
     */
    private void removeAdminListenersWithoutHistory(Admin admin, LifecycleEventListenerImpl listener) {
        // Detaches the same listener object from the same four event sources. A missing
        // registration is passed on to each remove call.
        NewOnlyObjectsAdminListenerImpl newOnlyObjectsAdminListener = listener.getNewOnlyObjectsAdminListener();
        
        admin.getProcessingUnits().getProcessingUnitAdded().remove(newOnlyObjectsAdminListener);
        admin.getProcessingUnits().getProcessingUnitInstanceAdded().remove(newOnlyObjectsAdminListener);
        admin.getProcessingUnits().getProcessingUnitInstanceMemberAliveIndicatorStatusChanged().remove(newOnlyObjectsAdminListener);
        admin.getProcessingUnits().getProcessingUnitInstanceProvisionStatusChanged().remove(newOnlyObjectsAdminListener);  
    }

    /**
     * Collects dump providers for one processing unit and hands them to generateAndDownloadDump.
     * It does nothing when the client is unknown, and only logs when the unit is not found.
     */
    @Override
    public void generateAndDownloadProcessingUnitServicesDump(long clientId, String cause, 
            String[] processor, String processingUnitName) 
        throws WebUnsupportedOperationException {
        LifecycleEventListenerImpl eventListener = this._listenersMap.get(clientId);
        if (eventListener != null) {
            Admin admin = eventListener.getAdmin();

            if (this._loggerCommon.isLoggable(Level.FINE)) {
                this._loggerCommon.fine("--GenerateDump, after admin returned, admin=" + admin +
                	                    ",processingUnitName=" + processingUnitName);
            }
            ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(processingUnitName);
            if (this._loggerCommon.isLoggable(Level.FINE)) {
                this._loggerCommon.fine("--GenerateDump, pu=" + processingUnit);
            }
            if (processingUnit != null) {
                // A set is used because several instances can run in the same container, which
                // must appear only once. For example, three instances on two containers give two
                // container providers.
                Set<DumpProvider> dumpProvidersSet = new HashSet<DumpProvider>();
                if (this._loggerCommon.isLoggable(Level.FINE)) {
                    this._loggerCommon.fine("--GenerateDump, instances amount=" + 
                      	   processingUnit.getInstances().length);
                }
                for (ProcessingUnitInstance puInstance : processingUnit) {
                    GridServiceContainer gsc = puInstance.getGridServiceContainer();
                    if (this._loggerCommon.isLoggable(Level.FINE)) {
                        this._loggerCommon.fine("--GenerateDump, gsc=" + gsc);
                    }
                    if (gsc != null) {
                        dumpProvidersSet.add(gsc);
                    }
                }

                // The managing and backup managers are added next, so the dump also covers the
                // processing unit's deployment state.
                GridServiceManager managingGsm  = processingUnit.getManagingGridServiceManager();
                if (this._loggerCommon.isLoggable(Level.FINE)) {
                    this._loggerCommon.fine("--GenerateDump, managingGsm=" + managingGsm);
                }
                if (managingGsm != null) {
                    dumpProvidersSet.add(managingGsm);
                }

                if (this._loggerCommon.isLoggable(Level.FINE)) {
                    this._loggerCommon.fine("--GenerateDump, before get backup gsms");
                }
                GridServiceManager[] backupGridServiceManagers = processingUnit.getBackupGridServiceManagers();
                if (this._loggerCommon.isLoggable(Level.FINE)) {
                    this._loggerCommon.fine("--GenerateDump, before loop over backup gsms");
                }
                for (GridServiceManager gsm : backupGridServiceManagers) {
                    if (this._loggerCommon.isLoggable(Level.FINE)) {
                        this._loggerCommon.fine("--GenerateDump, backup gsm=" + gsm);
                    }
                    dumpProvidersSet.add(gsm);
                }

                //Adding Elastic Service Managers to the dump providers
                ElasticServiceManagers elasticServiceManagers = admin.getElasticServiceManagers();
                Iterator<ElasticServiceManager> iterator = elasticServiceManagers.iterator();
                while (iterator.hasNext()) {
                    ElasticServiceManager esm = iterator.next();
                    if (this._loggerCommon.isLoggable(Level.FINE)) {
                        this._loggerCommon.fine("--GenerateDump, adding esm=" + esm);
                    }
                    dumpProvidersSet.add(esm);
                }

                if (this._loggerCommon.isLoggable(Level.FINE)) {
                    this._loggerCommon.fine("--GenerateDump, before call to generateAndDownloadDump() ");
                }
                generateAndDownloadDump(admin, clientId, eventListener, processingUnitName, cause,
                        processor,dumpProvidersSet);
            }
            else {
                this._loggerCommon.log(Level.INFO, "Processing Unit \"" + processingUnitName +
                        "\" was not found, its services dump will not be generated.");
            }
        }
    }
    
    /**
     * Builds the dump provider set from explicit component UIDs and generates one dump for them.
     * Each component found is cast to DumpProvider.
     */
    @Override
    public void generateAndDownloadServicesDump(long clientId, String entityName, 
            String cause, String[] processor, String[] serviceUids) throws WebUnsupportedOperationException {
        LifecycleEventListenerImpl eventListener = this._listenersMap.get(clientId);
        if (eventListener != null) {
            Admin admin = eventListener.getAdmin();

            Set<DumpProvider> dumpProvidersSet = new HashSet<DumpProvider>(serviceUids.length);
            if (this._loggerCommon.isLoggable(Level.FINE)) {
                this._loggerCommon.fine("--GenerateDump, serviceUids length:" + serviceUids.length);
            }
            for (String uid : serviceUids) {
                this._loggerCommon.fine("--GenerateDump, within loop, serviceUids before retrieve service, uid:" + uid);
                GridComponent gridComponent = admin.getGridComponentByUID(uid);
                this._loggerCommon.fine("--GenerateDump, within loop, serviceUids after retrieve service, uid:" + uid);
                dumpProvidersSet.add((DumpProvider)gridComponent);
            }
            
            generateAndDownloadDump(admin, clientId, eventListener, entityName, cause, processor, dumpProvidersSet);
        }
    }
    
    /**
     * Generates a dump of the given providers and downloads it into a per-client zip file. The
     * listener is passed to both the generate and the download calls.
     */
    private void generateAndDownloadDump(Admin admin, long clientId, LifecycleEventListenerImpl eventListener, 
            String entityName, String cause, String[] processor,
            Set<DumpProvider> dumpProvidersSet) {
        if (this._loggerCommon.isLoggable(Level.FINE)) {
            this._loggerCommon.fine("--GenerateDump, start generateAndDownloadDump, " +
        	   "dumpProvidersSet=" + Arrays.toString(
        	           dumpProvidersSet.toArray(new DumpProvider[0])));
        }
        // Returns without doing anything when there are no providers, so no zip file is created.
        if (dumpProvidersSet.size() == 0) {
            return;
        }

        DumpResult generatedDump = admin.generateDump(dumpProvidersSet, eventListener, cause, null, processor);
        if (this._loggerCommon.isLoggable(Level.FINE)) {
            this._loggerCommon.fine("--GenerateDump, generatedDump=" + generatedDump);
        }

        // The listener receives the total size before the download starts.
        long fileSize = generatedDump.downloadSize();
        if (this._loggerCommon.isLoggable(Level.FINE)) {
            this._loggerCommon.fine("--GenerateDump, file size=" + fileSize);
        }
        eventListener.setFileSize(fileSize);
        if (this._loggerCommon.isLoggable(Level.FINE)) {
            this._loggerCommon.fine("--GenerateDump, after setFileSize(), entityName=" + entityName);
        }

        // This call also deletes earlier dumps of the client, so each client keeps at most one
        // dump file.
        File zipFile = getServicesDumpZipFile(clientId, entityName);

        if (this._loggerCommon.isLoggable(Level.FINE)) {
            this._loggerCommon.fine("--GenerateDump, before download, zipFile=" + zipFile + ", entityName=" + entityName);
        }
        try {
            generatedDump.download(zipFile, eventListener);
        } catch (AdminException fe) {
            if (this._loggerCommon.isLoggable(Level.SEVERE)) {
                this._loggerCommon.log(Level.SEVERE, fe.toString(), fe);
            }
        }
        if (this._loggerCommon.isLoggable(Level.FINE)) {
            this._loggerCommon.fine("--GenerateDump, after download, zipFile=" + zipFile);
        }
    }
    
    /**
     * Kills the agent-managed process with the given agent id on the agent with that UID. The
     * permission check comes first, so a refused operation throws even for an unknown client.
     */
    @Override
    public void killAgentGridComponent(long clientId, String gsaUid, int agentId) 
        throws WebUnsupportedOperationException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        
        LifecycleEventListenerImpl eventListener = this._listenersMap.get(clientId);
        if (eventListener != null) {
            Admin admin = eventListener.getAdmin();

            GridServiceAgent gsa = admin.getGridServiceAgents().getAgentByUID(gsaUid);
            if (gsa != null) {
                gsa.killByAgentId(agentId);
            }
        }
    }

    /**
     * Restarts a component through its agent. This needs the internal agent type, and the UID is
     * cast to InternalAgentGridComponent. An unknown agent or component does nothing.
     */
    @Override
    public void restartAgentGridComponent(long clientId, String gsaUid, String uid)
        throws WebUnsupportedOperationException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        
        LifecycleEventListenerImpl eventListener = this._listenersMap.get(clientId);
        if (eventListener != null) {
            Admin admin = eventListener.getAdmin();

            GridServiceAgent gsa = admin.getGridServiceAgents().getAgentByUID(gsaUid);
            if (gsa instanceof InternalGridServiceAgent) {
                InternalAgentGridComponent agentGridComponent = 
                	(InternalAgentGridComponent) admin.getGridComponentByUID(uid);
                
                if (agentGridComponent != null) {
                    ((InternalGridServiceAgent) gsa).restart(agentGridComponent);
                }
            }
        }
    }
    
    /**
     * Shuts down the whole agent with the given UID when it is known. The destructive-operation
     * check comes first.
     */
    @Override
    public void shutdownGridServiceAgent(long clientId, String uid) 
        throws WebUnsupportedOperationException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        LifecycleEventListenerImpl eventListener = this._listenersMap.get(clientId);
        if (eventListener != null) {
            Admin admin = eventListener.getAdmin();

            GridServiceAgent gsa = admin.getGridServiceAgents().getAgentByUID(uid);
            if (gsa != null) {
                gsa.shutdown();
            }
        }
    }
    
    /**
     * Asks an agent to start a new manager, container or lookup service with its script options.
     * Types not listed in the switch start nothing.
     */
    @Override
    public void startAgentGridComponent(long clientId, String gsaUid, ServiceType serviceType) 
        throws WebUnsupportedOperationException, WebAdminException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        
        LifecycleEventListenerImpl eventListener = this._listenersMap.get(clientId);
        if (eventListener == null) {
            return;
        }
        
        Admin admin = eventListener.getAdmin();

        GridServiceAgent gsa = admin.getGridServiceAgents().getAgentByUID(gsaUid);
        if (gsa != null) {
            try {
                switch (serviceType) {
                    case GSM:    
                        GridServiceManagerOptions gsmOptions =  new GridServiceManagerOptions();
                        gsmOptions.useScript();
                        gsa.startGridService(gsmOptions);
                        break;
                        
                    case GSC:
                        GridServiceContainerOptions gscOptions =  new GridServiceContainerOptions();
                        gscOptions.useScript();
                        gsa.startGridService(gscOptions); 
                        break;
                        
                    case LUS:
                        LookupServiceOptions lusOptions =  new LookupServiceOptions();
                        lusOptions.useScript();
                        gsa.startGridService(lusOptions); 
                        break;
                }
            }
            catch (AdminException exc) {
               // The cause's message is preferred when there is one. For example, an
               // AdminException wrapping an IOException reports the IOException's message to the
               // client.
               String mes = exc.getMessage();
               mes = exc.getCause() == null ? mes : exc.getCause().getMessage();

               throw new WebAdminException(mes);
            }
        }
    }
    
    /**
     * Restarts a single processing-unit instance, located through its container UID and then its
     * own UID. Any lookup that finds nothing ends the call silently.
     */
    @Override
    public void restartProcessingUnitInstance(long clientId, String gscUid, 
            String processingUnitInstanceUid) throws WebUnsupportedOperationException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        
        LifecycleEventListenerImpl eventListener = this._listenersMap.get(clientId);
        if (eventListener != null) {
            Admin admin = eventListener.getAdmin();

            GridServiceContainer gsc = admin.getGridServiceContainers().getContainerByUID(gscUid);
            if (gsc != null) {
                ProcessingUnitInstance processingUnitInstance = 
                    gsc.getProcessingUnitInstanceByUID(processingUnitInstanceUid);
                if (processingUnitInstance != null) {
                    processingUnitInstance.restart();
                }
            }
        }
    }
    
    /**
     * Returns a new zip path under a directory named after the client id, emptying that directory
     * first if it already exists. For example, client 7, entity pu1 and time 1000 give
     * <download>/7/pu1_1000.zip.
     */
    private File getServicesDumpZipFile(long clientId, String entityName) {
        File downloadDir = ServerHelper.getDownloadDirectory();
        File clientIdDir = new File(downloadDir.getPath() + File.separator + clientId);
        // mkdir returns false when the directory already exists, and the files left in it from an
        // earlier dump are then deleted.
        boolean created = clientIdDir.mkdir();
        if (!created) {
            File[] listFiles = clientIdDir.listFiles(); 
            for (File zipFile : listFiles) {
                zipFile.delete();
            }
        }
        
        long timestamp = System.currentTimeMillis();
        String zipFilePath = clientIdDir.getPath() + File.separator + entityName + "_" + timestamp + ".zip";
        File zipFile = new File(zipFilePath);
        // When the entity name would resolve outside the client directory, only its last path
        // element is used. For example "../x" becomes "x_<time>.zip" inside the directory.
        if (!isWithinDirectory(clientIdDir, zipFile)) {
            zipFile = new File(clientIdDir, new File(entityName).getName() + "_" + timestamp + ".zip");
        }
        return zipFile;
    }

    /**
     * Compares canonical paths with a trailing separator, so a sibling such as /d/70/f is not
     * treated as inside /d/7. An IOException counts as outside.
     */
    private static boolean isWithinDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Returns and clears the client's pending progress entries. The result is null for an unknown
     * client.
     */
    @Override
    public LinkedList<ProgressDetailsInfo> getProgressDetailsInfo(long clientId) {
        LifecycleEventListenerImpl eventListener = this._listenersMap.get(clientId);
        if (eventListener == null) {
            if (this._loggerCommon.isLoggable(Level.FINE)) {
                this._loggerCommon.fine("--getProgressDetailsInfo() eventListener is null");
            }
            return null;
        }
        
        return eventListener.clearAndGetProgressDetailsInfo();
    }

    /**
     * Deploys a processing unit, either from a file uploaded for this client or by name. It
     * returns the deployed name, "" when the uploaded file is missing or outside the upload
     * folder, and null when the Admin or manager is not found.
     */
    @Override
    public String deployProcessingUnit(long clientId, String gsmUid, boolean isUploadedFile, 
                                      String processingUnit, String overrideName, 
                                      int numOfInstances, int numOfBackups, String clusterSchema, 
                                      boolean isSecured, String userName, String password, int maxInstancesPerVM,
                                      int maxInstancesPerMachine) 
        throws WebUnsupportedOperationException, WebAdminException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        
        File puDeployFile = null;
        if (isUploadedFile) {
            // The upload folder is a relative path, temp/uploaded/<clientId>, resolved against the
            // working directory of the process.
            File uploadDir = new File("temp" + File.separator + "uploaded" + File.separator + clientId);
            puDeployFile = new File(uploadDir.getPath() + File.separator + processingUnit);
            if (!isWithinDirectory(uploadDir, puDeployFile) || !puDeployFile.exists()) {
                System.out.println("[" + puDeployFile.getName() + "] file does not exist, deployment will not be performed");
                return "";
            }
            System.out.println("[" + puDeployFile.getName() + "] file exists");
        }
        Admin admin = getAdmin();
        if (admin != null) {
            GridServiceManager gsm = admin.getGridServiceManagers().getManagerByUID(gsmUid);
            if (gsm != null) {
                ProcessingUnitDeployment puDeployment = null;
                if (puDeployFile != null) {
                    puDeployment = new ProcessingUnitDeployment(puDeployFile);
                }
                else {
                    puDeployment = new ProcessingUnitDeployment(processingUnit);
                }
                
                if (overrideName != null && overrideName.length() > 0) {
                    puDeployment.name(overrideName);
                }
                // A negative count or limit means the option is not set, and the deployment
                // default applies. Zero is passed on.
                if (numOfInstances >= 0) {
                    puDeployment.numberOfInstances(numOfInstances);
                }
                if (numOfBackups >= 0) {
                    puDeployment.numberOfBackups(numOfBackups);
                }
                if (clusterSchema != null && clusterSchema.length() > 0) {
                    puDeployment.clusterSchema(clusterSchema);
                }
                if (maxInstancesPerVM >= 0) {
                    puDeployment.maxInstancesPerVM(maxInstancesPerVM);
                }
                if (maxInstancesPerMachine >= 0) {
                    puDeployment.maxInstancesPerMachine(maxInstancesPerMachine);
                }
                puDeployment.secured(isSecured);
                // A password is only sent together with a non-empty user name, and null becomes
                // the empty string.
                if (userName != null && userName.length() > 0) {
                    password = password == null ? "" : password;
                    puDeployment.userDetails(userName, password);
                }
                
                // The name comes from the created processing unit, so an override name is what
                // gets returned.
                ProcessingUnit deployedProcessingUnit = runDeployOnGSM(gsm, puDeployment.create(), clientId); 
                return deployedProcessingUnit.getName();
            }
        }
        
        return null;
    }
    
    /**
     * Deploys a memcached unit for the given space URL. It follows the same option rules as
     * deployProcessingUnit, and returns null when the Admin, manager or URL is missing.
     */
    @Override
    public String deployMemcached(long clientId, String gsmUid, String spaceUrl, int numOfInstances, 
                               int numOfBackups, String clusterSchema, boolean isSecured, 
                               String userName, String password, int maxInstancesPerVM, 
                               int maxInstancesPerMachine) 
        throws WebUnsupportedOperationException, WebAdminException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        Admin admin = getAdmin();
        if (admin != null) {
            GridServiceManager gsm = admin.getGridServiceManagers().getManagerByUID(gsmUid);
            if (gsm != null && spaceUrl != null && spaceUrl.length() > 0) {
                MemcachedDeployment memcachedDeployment = new MemcachedDeployment(spaceUrl);
                if (numOfInstances >= 0) {
                    memcachedDeployment.numberOfInstances(numOfInstances);
                }
                if (numOfBackups >= 0) {
                    memcachedDeployment.numberOfBackups(numOfBackups);
                }
                if (clusterSchema != null && clusterSchema.length() > 0) {
                    memcachedDeployment.clusterSchema(clusterSchema);
                }
                if (maxInstancesPerVM >= 0) {
                    memcachedDeployment.maxInstancesPerVM(maxInstancesPerVM);
                }
                if (maxInstancesPerMachine >= 0) {
                    memcachedDeployment.maxInstancesPerMachine(maxInstancesPerMachine);
                }
                memcachedDeployment.secured(isSecured);
                if (userName != null && userName.length() > 0) {
                    password = password == null ? "" : password;
                    memcachedDeployment.userDetails(userName, password);
                }
                
                ProcessingUnit deployedProcessingUnit = runDeployOnGSM(gsm, memcachedDeployment.create(), clientId);
                return deployedProcessingUnit.getName();
            }
        }
                
        return null;
    }

    /**
     * Deploys a space with the given name, using the same negative-means-unset rules. It returns
     * null when the Admin, manager or name is missing.
     */
    @Override
    public String deploySpace(long clientId, String gsmUid, String dataGridName, int numOfInstances, 
                              int numOfBackups, String clusterSchema, boolean isSecured, 
                              String userName, String password, int maxInstancesPerVM, 
                              int maxInstancesPerMachine) 
        throws WebUnsupportedOperationException, WebAdminException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        Admin admin = getAdmin();
        if (admin != null) {
            GridServiceManager gsm = admin.getGridServiceManagers().getManagerByUID(gsmUid);
            if (gsm != null && dataGridName != null && dataGridName.length() > 0) {
                SpaceDeployment spaceDeployment = new SpaceDeployment(dataGridName);
                if (numOfInstances >= 0) {
                    spaceDeployment.numberOfInstances(numOfInstances);
                }
                if (numOfBackups >= 0) {
                    spaceDeployment.numberOfBackups(numOfBackups);
                }
                if (clusterSchema != null && clusterSchema.length() > 0) {
                    spaceDeployment.clusterSchema(clusterSchema);
                }
                if (maxInstancesPerVM >= 0) {
                    spaceDeployment.maxInstancesPerVM(maxInstancesPerVM);
                }
                if (maxInstancesPerMachine >= 0) {
                    spaceDeployment.maxInstancesPerMachine(maxInstancesPerMachine);
                }
                spaceDeployment.secured(isSecured);
                if (userName != null && userName.length() > 0) {
                    password = password == null ? "" : password;
                    spaceDeployment.userDetails(userName, password);
                }

                ProcessingUnit deployedProcessingUnit = runDeployOnGSM(gsm, spaceDeployment.create(), clientId);
                return deployedProcessingUnit.getName();
            }
        }
        
        return null;
    }

    /**
     * Undeploys through the unit's managing manager. Nothing happens when the unit or the manager
     * cannot be found.
     */
    @Override
    public void undeploy(String processingUnitName) 
        throws WebUnsupportedOperationException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        
        Admin admin = getAdmin();
        if (admin != null) {
            ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(processingUnitName);
            if (processingUnit != null) {
                GridServiceManager managingGridServiceManager = processingUnit.getManagingGridServiceManager();
                if (managingGridServiceManager != null) {
                    managingGridServiceManager.undeploy(processingUnitName);
                }
            }
        }
    }

    /**
     * Asks the manager with that UID whether the unit is deployed. The result is false when the
     * session has no Admin or the manager is unknown.
     */
    @Override
    public boolean isProcessingUnitDeployed(String gsmUid, String processingUnitName) {
        Admin admin = getAdmin();
        if (admin != null) {
            GridServiceManager gsm = admin.getGridServiceManagers().getManagerByUID(gsmUid);
            if (gsm != null) {
                return gsm.isDeployed(processingUnitName);
            }
        }
        
        return false;
    }
    
    /**
     * Drops the per-unit instance listener that runDeployOnGSM registered, first from the client's
     * registry and then from the unit's event source, so deployment counting stops.
     */
    @Override
    public void removeProcessingUnitInstanceAddedListener(long clientId, String puName) {
        Admin admin = getAdmin();
        LifecycleEventListenerImpl lifecycleEventListenerImpl = this._listenersMap.get(clientId);

        if (lifecycleEventListenerImpl != null && admin != null) {
            ProcessingUnitInstanceAddedEventListener processingUnitInstanceAddedListener = 
                    lifecycleEventListenerImpl.removeProcessingUnitInstanceAddedListener(puName);
            ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(puName);
            if (processingUnit != null && processingUnitInstanceAddedListener != null) {
                processingUnit.getProcessingUnitInstanceAdded().remove(processingUnitInstanceAddedListener);
            }   
        }
    }
    
    /**
     * Returns the deploy progress recorded for the unit by runDeployOnGSM, or null for an unknown
     * client.
     */
    @Override
    public DeploymentProgressStatus getDeploymentProgressStatus(long clientId, String puName) {
        LifecycleEventListenerImpl lifecycleEventListenerImpl = this._listenersMap.get(clientId);
        if (lifecycleEventListenerImpl != null) {
            return lifecycleEventListenerImpl.getDeploymentProgressStatus(puName);
        }
        
        return null;
    }
    
    // Runs deploy on Grid Service Manager  
    private ProcessingUnit runDeployOnGSM(GridServiceManager gsm, 
                                         ProcessingUnitConfigHolder puConfigFactory, long clientId)
        throws WebAdminException {
        ProcessingUnit deployedPUOrig = null;
        try {
            deployedPUOrig = ((InternalGridServiceManager) gsm).deploy(puConfigFactory);
        }
        catch (ProcessingUnitAlreadyDeployedException exc) {
            throw new WebAdminException(exc.getMessage());
        }
        catch (Exception exc) {
            throw new WebAdminException(exc.getMessage());
        }
        
        final ProcessingUnit deployedPU = deployedPUOrig;
        final String puName = deployedPU.getName();
        final LifecycleEventListenerImpl lifecycleEventListenerImpl = this._listenersMap.get(clientId);
        if (lifecycleEventListenerImpl != null) {
            // The status starts at the planned number of instances and zero deployed.
            lifecycleEventListenerImpl.addDeploymentProgressStatus(puName, 
                                                                   deployedPU.getPlannedNumberOfInstances(), 0);
            final ProcessingUnitInstanceAddedEventListener puInstanceAddedListener = 
                new ProcessingUnitInstanceAddedEventListener() {

                // Synchronized, so the read and the increment of the count for one unit do not
                // interleave. For example, with 4 planned, three added instances store 4 and 3.
                public synchronized void processingUnitInstanceAdded(
                        ProcessingUnitInstance processingUnitInstance) {
                    
                    int curNumOfDeployedInstances = 0;
                    
                    DeploymentProgressStatus deploymentProgressStatus = 
                        lifecycleEventListenerImpl.getDeploymentProgressStatus(puName);
                    if (deploymentProgressStatus != null) {
                        curNumOfDeployedInstances = deploymentProgressStatus.getNumOfDeployedInstances();
                    }
                    lifecycleEventListenerImpl.addDeploymentProgressStatus(
                            puName, deployedPU.getPlannedNumberOfInstances(), 
                            curNumOfDeployedInstances + 1);
                }
            };
            
            // Adding with true also reports instances that already exist, so instances that came
            // up before this listener was attached are counted too.
            deployedPU.getProcessingUnitInstanceAdded().add(puInstanceAddedListener, true);
            lifecycleEventListenerImpl.addProcessingUnitInstanceAddedListener(
                puName, puInstanceAddedListener);
        }
        
        return deployedPU;
    }
    
    /**
     * Returns log lines of one component, using a matcher kept per client. It returns null when
     * there is no Admin or the component is not a log provider.
     */
    @Override
    public LinkedList<String> logEntries(long clientId, ServiceType serviceType, 
            String uid, String regex, boolean initMatcher)
        throws WebUnsupportedOperationException {

        LogEntryMatcher matcher = this._matchersMap.get(clientId);
        // A new matcher is built when the client asks for one or has none yet. With a regex, the
        // first filter covers the last 500 entries and later matching uses the same regex; without
        // one, only the last 500 are requested.
        if (initMatcher || matcher == null) {
            if (regex != null && regex.trim().length() > 0) {
                matcher = 
                                LogEntryMatchers.continuous(LogEntryMatchers.regex(regex, 
                                            LogEntryMatchers.lastN(LAST_FETCH_ROWS_NUMBER)), LogEntryMatchers.regex(regex));
            }
            else {
                matcher = 
                    LogEntryMatchers.continuous(LogEntryMatchers.lastN(LAST_FETCH_ROWS_NUMBER));
            }
            this._matchersMap.put(clientId, matcher);
        }

        LinkedList<String> resultList = null; 
        Admin admin = getAdmin();
        if (admin != null) {
            GridComponent gridComponent = fetchGridComponent(admin, serviceType, uid);
            if (gridComponent instanceof LogProviderGridComponent) {
                LogEntries logEntries = ((LogProviderGridComponent) gridComponent).logEntries(matcher);
                resultList = new LinkedList<String>();

                // Each entry is converted separately, so an entry that fails is logged and skipped
                // while the rest are returned.
                for (LogEntry log : logEntries.logEntries()) {
                    try {
                        String textWithLF = log.getTextWithLF();
                        resultList.add(textWithLF);
                    } catch (Exception e) {
                        if (this._loggerCommon.isLoggable(Level.SEVERE)) {
                            this._loggerCommon.log(Level.SEVERE, e.toString(), e);
                        }
                    }
                }
            }
        }

        return resultList;
    }
    
    /**
     * Lists the manager's deploy directory. This is guarded as a destructive operation, and the
     * result is an empty array when the Admin or manager is missing.
     */
    @Override
    public String[] listDeployDir(long clientId, String gsmUid)
        throws WebUnsupportedOperationException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        
        Admin admin = getAdmin();
        if (admin != null) {
            GridServiceManager gsm = admin.getGridServiceManagers().getManagerByUID(gsmUid);
            if (gsm != null) {
                return ((InternalGridServiceManager) gsm).listDeployDir();
            }
        }

        return new String[0];
    }

    /**
     * Returns grid component by service type and grid component UID.
     * 
     * @param admin
     * @param serviceType
     * @param uid
     * @return GridComponent
     */
    private GridComponent fetchGridComponent(Admin admin, 
            ServiceType serviceType, String uid) {
    	GridComponent gridComponent = null;
    	switch (serviceType) {
		case GSM:
			gridComponent = admin.getGridServiceManagers().getManagerByUID(uid);
			break;

		case GSC:
			gridComponent = admin.getGridServiceContainers().getContainerByUID(uid);
			break;

		case LUS:
			gridComponent = admin.getLookupServices().getLookupServiceByUID(uid);
			break;
			
		case GSA:
			gridComponent = admin.getGridServiceAgents().getAgentByUID(uid);
            break;
			
		case ESM:
		    gridComponent = admin.getElasticServiceManagers().getManagerByUID(uid);
            break;
			
		default:
			break;
		}
    	
    	return gridComponent;
    }

    /**
     * Clear/Delete data-type from specific space instance. It is possible when the mode of space clustered
     *  instance is primary only.
     * @param processingUnitName - processing unit name of the space.
     * @param spaceInstanceUid - space instance uid.
     * @param dataTypeName - data-type name to clear.
     * @throws WebBaseException 
     */
    @Override
    public void clearDataType(String processingUnitName, 
            String spaceInstanceUid, String dataTypeName) throws WebBaseException {
        if (!SecurityHelper.isDestructiveOperationAllowed()) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        
        SpaceContainer locatedSpaceContainer = 
            locateSpace(processingUnitName, spaceInstanceUid);
        if (locatedSpaceContainer != null) {
            SpaceInstance spaceInstance = locatedSpaceContainer.getSpaceInstance();
            if (spaceInstance != null) {
                if ( spaceInstance.getMode().equals(SpaceMode.BACKUP)) {
                    throw new WebInvalidOperationOnBackupSpaceException();
                }
            }        
            
            // A SpaceDocument holding only the type name serves as the template, so the clear
            // selects entries by type.
            Object template = new SpaceDocument(dataTypeName);
            try {
                GigaSpace gigaSpace = locatedSpaceContainer.getGigaSpace();
                gigaSpace.clear(template);
            }
            catch (Throwable t) {
                // Any failure is reported with its message, or with its toString when the message
                // is null.
                throw new WebAdminException(t.getMessage() != null ? t.getMessage() : t.toString());
            }
        }
    }
    
    /**
     * Returns space instance and space if it exists.
     * If no admin or space was found for the processing unit, or the given space instance
     * wasn't found, it returns null. If spaceInstanceUid is empty, a container of the space is returned.
     * 
     * @param processingUnitName
     * @param spaceInstanceUid
     * @return SpaceContainer
     */
    private SpaceContainer locateSpace(String processingUnitName, String spaceInstanceUid) {
        // The Admin comes from the current session, so the lookup uses that login's connection
        // settings.
        Admin admin = getAdmin();
        if (admin != null) {
            Space space = AdminHelper.getSpaceByProcessingUnitName(admin, processingUnitName);
            if (space == null) {
                return null;
            }
            
            if (spaceInstanceUid == null || spaceInstanceUid.trim().length() == 0) {
                return new SpaceContainer(space.getGigaSpace(), space, null);
            }
            
            SpaceInstance spaceInstance = AdminHelper.getSpaceInstance(space, spaceInstanceUid);
            return spaceInstance == null ? null : 
                    new SpaceContainer(spaceInstance.getGigaSpace(), null, spaceInstance);
        }
        
        return null;
    }

    /**
     * Fetches and returns Admin object instance from Admins map by LoginDetails object 
     * taken from current session.
     * 
     * @return Admin instance
     */
    private Admin getAdmin() {
        // Get LoginDetails instance from session.
        LoginDetails loginDetails = getLoginDetails();
        Admin admin = null;
        if (loginDetails != null) {
            // Looks up the admin of current login details within admins map
            admin = this._adminsMap.get(loginDetails);
        }
        
        return admin;
    }
    
    /**
     * Class container for GigaSpace, Space and SpaceInstance instances
     */
    private class SpaceContainer {
        private final GigaSpace _gigaSpace;
        private final Space _space;
        private final SpaceInstance _spaceInstance;  
        
        SpaceContainer(GigaSpace gigaSpace, Space space, SpaceInstance spaceInstance) {
            this._gigaSpace = gigaSpace;  
            this._spaceInstance = spaceInstance;
            this._space = space;
        }

        public GigaSpace getGigaSpace() {
            return this._gigaSpace;
        }

        public Space getSpace() {
            return this._space;
        }

        public SpaceInstance getSpaceInstance() {
            return this._spaceInstance;
        }
    }
    
    /**
     * Passes the statistics request to the holder of the session's LoginDetails. An empty array
     * means no login or no holder.
     */
    @Override
    public ArrayList<AggregatedProcessingUnitStatistic.Values>[] getAggregatedStatistics(String processingUnitName, 
        AggregatedStatisticsSearchRequest[] metricSearchRequets) {
        LoginDetails loginDetails = getLoginDetails();
        if (this._loggerAggregStatistics.isLoggable(Level.FINE)) {
            this._loggerAggregStatistics.fine("--Start getAggregatedStatistics, loginDetails=" + loginDetails);
        }
        if (loginDetails != null) {
            AggregatedStatisticsHolder aggregatedStatisticsHolder = 
                this._adminsAggregatedStatHoldersMap.get(loginDetails);
            if (this._loggerAggregStatistics.isLoggable(Level.FINE)) {
                this._loggerAggregStatistics.fine("--Start getAggregatedStatistics, aggregatedStatisticsHolder=" + 
                    aggregatedStatisticsHolder);
            }
            if (aggregatedStatisticsHolder != null) {
                return aggregatedStatisticsHolder.getAggregatedStatistics(processingUnitName, 
                                                                          metricSearchRequets);
            }
        }
        
        return new ArrayList[0];
    }
    
    /**
     * Returns the rank values from the session's statistics holder, or null when there is no login
     * or no holder.
     */
    @Override
    public AggregatedProcessingUnitStatistic.Values getAggregatedStatisticRankMaps(String processingUnitName, 
                AggregatedStatisticsSearchRequest metricSearchRequets) {
        LoginDetails loginDetails = getLoginDetails();
        if (loginDetails != null) {
            AggregatedStatisticsHolder aggregatedStatisticsHolder = 
                this._adminsAggregatedStatHoldersMap.get(loginDetails);
            if (aggregatedStatisticsHolder != null) {
                return aggregatedStatisticsHolder.retrieveRankMaps(processingUnitName, 
                                                                   metricSearchRequets);
            }
        }
        
        return null;
    }
}
