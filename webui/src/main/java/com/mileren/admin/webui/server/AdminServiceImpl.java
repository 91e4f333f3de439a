/*
 * Backs the web UI's admin remote calls by tying each browser client to a grid Admin connection
 * and a per-client LifecycleEventListenerImpl that queues server events. The public login assigns
 * a client id, and the private login then picks the shared default Admin or an Admin per
 * LoginDetails, registers the listener and adds an expiry entry. Clients then long-poll
 * getAdminChanges, which refreshes that entry. ExpirationRunner removes clients idle over three
 * minutes, and clearAdmin closes a non-default Admin once it has no listeners left. The remaining
 * methods find grid components by UID through the caller's Admin to deploy, quiesce, restart, read
 * logs or report configuration, and most of them check SecurityHelper first.
 */
package com.mileren.admin.webui.server;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.quiesce.QuiesceState;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.discovery.WebLookupLocator;
import com.mileren.admin.webui.client.admin.utils.ProgressDetailsInfo;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.server.adminfilter.GSAdminFilterImpl;
import com.mileren.admin.webui.server.beans.GsWebUiContext;
import com.mileren.admin.webui.server.security.SecurityHelper;
import com.mileren.admin.webui.server.security.SpringUtils;
import com.mileren.admin.webui.server.security.XAPAuthenticationProviderService;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.DeploymentProgressStatus;
import com.mileren.admin.webui.shared.MonitoringState;
import com.mileren.admin.webui.shared.SerializableWhiteList;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;
import com.mileren.admin.webui.shared.dataconsole.SpaceConfigDTO;
import com.mileren.admin.webui.shared.dataconsole.configurations.GeneralConfigDTO;
import com.mileren.admin.webui.shared.dataconsole.configurations.MemoryManagementConfigDTO;
import com.mileren.admin.webui.shared.dataconsole.configurations.NetworkAndEnvironmentConfigDTO;
import com.mileren.admin.webui.shared.deploy.MaxInstancesPerZoneDTO;
import com.mileren.admin.webui.shared.exceptions.SessionLostException;
import com.mileren.admin.webui.shared.exceptions.WebAdminException;
import com.mileren.admin.webui.shared.exceptions.WebBaseException;
import com.mileren.admin.webui.shared.exceptions.WebInvalidOperationOnBackupSpaceException;
import com.mileren.admin.webui.shared.exceptions.WebUnsupportedOperationException;
import com.mileren.admin.webui.shared.pu.AggregatedProcessingUnitStatistic;
import com.mileren.admin.webui.shared.pu.AggregatedStatisticsSearchRequest;
import com.mileren.admin.webui.shared.quiesce.QuiesceResultDTO;
import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.document.SpaceDocument;
import com.mileren.internal.jmx.JMXUtilities;
import com.mileren.log.LogEntries;
import com.mileren.log.LogEntry;
import com.mileren.log.LogEntryMatcher;
import com.mileren.log.LogEntryMatchers;
import com.mileren.logger.GSLogConfigLoader;
import com.mileren.security.directory.CredentialsProvider;
import com.mileren.security.directory.CredentialsProviderHelper;
import com.mileren.security.directory.DefaultCredentialsProvider;
import com.mileren.security.directory.User;
import com.mileren.security.directory.UserDetails;
import com.mileren.start.SystemInfo;
import com.j_spaces.core.IJSpace;
import com.j_spaces.core.admin.ContainerConfig;
import com.j_spaces.core.admin.IJSpaceContainerAdmin;
import com.j_spaces.core.admin.SpaceConfig;
import com.j_spaces.kernel.JSpaceUtilities;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.jini.core.discovery.LookupLocator;

import org.openspaces.admin.Admin;
import org.openspaces.admin.AdminException;
import org.openspaces.admin.AdminFactory;
import org.openspaces.admin.LogProviderGridComponent;
import org.openspaces.admin.alert.AlertConfigurationException;
import org.openspaces.admin.alert.AlertManager;
import org.openspaces.admin.alert.config.parser.XmlAlertConfigurationParser;
import org.openspaces.admin.gsa.GridServiceAgent;
import org.openspaces.admin.gsa.GridServiceContainerOptions;
import org.openspaces.admin.gsa.GridServiceManagerOptions;
import org.openspaces.admin.gsa.LookupServiceOptions;
import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.gsm.GridServiceManager;
import org.openspaces.admin.internal.alert.AlertRepository;
import org.openspaces.admin.internal.alert.InternalAlertManager;
import org.openspaces.admin.internal.alert.InternalAlertRepository;
import org.openspaces.admin.internal.grafana.GrafanaDashboardsLifecycleHandler;
import org.openspaces.admin.internal.gsa.InternalGridServiceAgent;
import org.openspaces.admin.internal.gsm.InternalGridServiceManager;
import org.openspaces.admin.internal.space.InternalSpaceInstance;
import org.openspaces.admin.internal.support.InternalAgentGridComponent;
import org.openspaces.admin.memcached.MemcachedDeployment;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitDeployment;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceAddedEventListener;
import org.openspaces.admin.pu.topology.ProcessingUnitConfigHolder;
import org.openspaces.admin.quiesce.QuiesceRequest;
import org.openspaces.admin.quiesce.QuiesceResult;
import org.openspaces.admin.space.ReplicationTarget;
import org.openspaces.admin.space.ReplicationTargetType;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceDeployment;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.core.GigaSpace;
import org.openspaces.security.AdminFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.security.core.Authentication;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The <code>AdminServiceImpl</code> is the servlet which implements the AdminService API.
 */
public class AdminServiceImpl extends GsRemoteServiceServlet implements AdminService,
        Constants, Constants.DownloadServicesConstants {

    /**
     * Logger for the "com.mileren.webui.admin" category; it is assigned in the constructor only
     * after GSLogConfigLoader has loaded the web UI log configuration.
     */
    private final Logger _loggerAdminService;
    /**
     * Logger for the "com.mileren.webui.common" category, used for grid component start, progress
     * and data clearing messages.
     */
    private final Logger _loggerCommon;
    /**
     * Class logger used only by the deployment file checks.
     */
    private static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(AdminServiceImpl.class);
    /**
     * Built lazily by initDefaultAdmin and shared by every login whose locators and groups match
     * the system lookup settings and which has no credentials; clearAdmin never closes it, but
     * reconnect may close it and set it back to null.
     */
    private Admin defaultAdmin;
    /**
     * Several LoginDetails keys can map to one Admin, and clearAdmin removes an entry only when
     * that Admin has no event listeners left; init publishes a read-only view of this map in the
     * servlet context.
     */
    private final Map<LoginDetails, Admin> _adminsMap = new ConcurrentHashMap<LoginDetails, Admin>();
    /**
     * Kept in step with _adminsMap: both are put under the same lock in login and removed together
     * in clearAdmin, where the removed holder is also cleared.
     */
    private final Map<LoginDetails, AggregatedStatisticsHolder> _adminsAggregatedStatHoldersMap =
            new ConcurrentHashMap<LoginDetails, AggregatedStatisticsHolder>();
    /**
     * Static so that getListener can hand a client's listener to other server classes; login puts
     * an entry, and logout and ExpirationRunner remove it.
     */
    static final Map<Long, LifecycleEventListenerImpl> _listenersMap =
            new ConcurrentHashMap<Long, LifecycleEventListenerImpl>();
    /**
     * incrementAndGet makes the first client id 1, so the value -1 stays free to mean "no previous
     * id" and a failed login.
     */
    private final AtomicLong clientIdGenerator = new AtomicLong();
    /**
     * Ordered by ExpirationEntry.compareTo, so first() is always the least recently accessed
     * client, which lets ExpirationRunner stop at the first entry that has not expired.
     */
    private final ConcurrentSkipListSet<ExpirationEntry> clientExpiration =
            new ConcurrentSkipListSet<ExpirationEntry>();
    /**
     * A single thread runs ExpirationRunner, so two expiry passes never overlap; destroy shuts it
     * down.
     */
    private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor( 1 );
    /**
     * A matcher is kept per client across logEntries calls so that a continuous matcher can carry
     * on from where the previous fetch ended; clearServletContext drops it.
     */
    private final Map<Long, LogEntryMatcher> _matchersMap = new ConcurrentHashMap<Long, LogEntryMatcher>();
    /**
     * Number of trailing log lines returned when a client's log matcher is first built.
     */
    private static final int LAST_FETCH_ROWS_NUMBER = 500;
    /**
     * Cap applied to each Admin's alert repository by parseAlertConfiguration.
     */
    private static final int ALERT_STORE_LIMIT_SIZE = 100;
    /**
     * Poll interval in milliseconds used by getAdminChanges until the client's listener has
     * returned events once.
     */
    private static final int INITIAL_ADMIN_CHANGES_WAITING_TIMEOUT = 200;
    /**
     * Poll interval in milliseconds used by getAdminChanges after the listener has returned events
     * at least once.
     */
    private static final  int REGULAR_ADMIN_CHANGES_WAITING_TIMEOUT = 1000;

    /**
     * Extra sleep in getAdminChanges before returning events to a client that has received events
     * before, so more events can gather into one reply; set by initTimeout.
     */
    private long _adminChangesTimeout; // in milliseconds
    /**
     * Cap passed to every LifecycleEventListenerImpl that login creates; set by initMaxEventsSize.
     */
    private int _maxEventsSize;

    /**
     * Value of the "user-details-provider" system property; when set, initCredentialsProvider
     * builds every credentials provider through this class.
     */
    private final String _customCredentialsProviderClass;
    /**
     * Value of the "user-details-properties" system property, parsed into the properties given to
     * the custom provider class.
     */
    private final String _customCredentiaslProviderProperties;

    /*
     * @see javax.servlet.GenericServlet#init()
     */
    @Override
    public void init() throws ServletException {
        // super.init must run first so that getServletContext is usable for the attribute set
        // below.
        super.init();
        if( _loggerAdminService.isDebugEnabled() ) {
            _loggerAdminService.debug( "--- AdminServiceImpl, put adminsMap to servlet context ---" );
        }
        // The unmodifiable map is a view, so other servlet components see later logins and
        // removals but cannot change the map themselves.
        final Map<LoginDetails, Admin> adminsMapUnmodifiable = Collections.unmodifiableMap( _adminsMap );
        getServletContext().setAttribute( "admin_instance_map", adminsMapUnmodifiable );
    }

    /**
     * Stops the expiry thread; shutdownNow also interrupts a pass that is running.
     */
    @Override
    public void destroy() {
        scheduler.shutdownNow();
        super.destroy();
    }

    /**
     * Field setup order matters: the log configuration is loaded before loggers are fetched, and
     * the two init methods run before their values are logged.
     */
    public AdminServiceImpl() {
        GSLogConfigLoader.getLoader( "webui" );
        _loggerAdminService =
                org.slf4j.LoggerFactory.getLogger( "com.mileren.webui.admin" );
        _loggerCommon =
                org.slf4j.LoggerFactory.getLogger( "com.mileren.webui.common" );

        initTimeout();
        initMaxEventsSize();
        _loggerAdminService.info( "Starting Long Polling Server" );
        _loggerAdminService.debug( "Client timeout=180000" );
        _loggerAdminService.debug( "Admin changes timeout=" + _adminChangesTimeout );
        _loggerAdminService.debug( "Maximum possible events size=" + _maxEventsSize );

        // The first expiry pass runs 30 seconds after construction, and each later pass starts 30
        // seconds after the previous one ended.
        scheduler.scheduleWithFixedDelay( new ExpirationRunner(), 30, 30, TimeUnit.SECONDS );

        // Read once at construction, so changing these system properties later has no effect on
        // this servlet.
        _customCredentialsProviderClass = System.getProperty( "user-details-provider" );
        _customCredentiaslProviderProperties = System.getProperty( "user-details-properties" );
        if( _loggerCommon.isDebugEnabled() ) {
            _loggerCommon.debug( "customCredentialsProviderClass=" + _customCredentialsProviderClass
                    + ", properties=" + _customCredentiaslProviderProperties );
        }
    }

    /**
     * Returns null for an unknown client id or for one already removed by logout or expiry.
     */
    public static LifecycleEventListenerImpl getListener( long clientId ) {
        return _listenersMap.get( clientId );
    }

    /**
     * An unset property or a non-integer value gives 10000; for example "abc" logs a warning and
     * falls back to 10000, while "500" is used as is.
     */
    private void initMaxEventsSize() {
        final String MAX_EVENTS_SIZE_PROPERTY = "com.gs.web-ui.events.max-size";
        final String prop = System.getProperty( MAX_EVENTS_SIZE_PROPERTY );
        if( prop != null ) {
            try {
                _maxEventsSize = Integer.parseInt( prop );
            } catch( NumberFormatException nfe ) {
                _loggerAdminService.warn( "Failed to format passed max events size, default value 10000 will be used" );
                _maxEventsSize = 10000;
            }
        } else {
            _maxEventsSize = 10000;
        }
    }

    /**
     * Same pattern as initMaxEventsSize: the value of "com.gs.web-ui.timeout" in milliseconds,
     * with 1000 when the property is unset or not a valid long.
     */
    private void initTimeout() {
        final String ADMIN_CHANGES_TIMEOUT_PROPERTY = "com.gs.web-ui.timeout";
        final String prop = System.getProperty( ADMIN_CHANGES_TIMEOUT_PROPERTY );
        if( prop != null ) {
            try {
                _adminChangesTimeout = Long.parseLong( prop );
            } catch( NumberFormatException nfe ) {
                _loggerAdminService.warn( "Failed to format passed timeout, default value 1000 msec. will be used" );
                _adminChangesTimeout = 1000L;
            }
        } else {
            _adminChangesTimeout = 1000L;
        }
    }

    /**
     * Every call gets a fresh id that overwrites the id the client sent; the old id is passed
     * along only so the private login can log it as a refresh, and the return is -1 if
     * registration fails.
     */
    @Override
    public long login( LoginDetails loginDetails ) {
        final long prevClientId = loginDetails.getClientId();
        final long clientId = clientIdGenerator.incrementAndGet();
        loginDetails.setClientId( clientId );
        return login( loginDetails, prevClientId, -1, true );
    }

    @Override
    public boolean isUserAuthenticated( LoginDetails loginDetails ) {
        // With no custom provider class and an empty login name, initCredentialsProvider returns
        // null, so the else branch authenticates a plain User built from the raw name and
        // password.
        CredentialsProvider credentialsProvider = initCredentialsProvider( loginDetails.getLoginName(), loginDetails.getPassword() );
        final Authentication authentication;
        if( credentialsProvider != null ) {
            final UserDetails userDetails = credentialsProvider.getUserDetails();
            authentication = XAPAuthenticationProviderService.getInstance().authenticate( userDetails );
        } else {
            authentication = XAPAuthenticationProviderService.getInstance()
                    .authenticate( new User( loginDetails.getLoginName(), loginDetails.getPassword() ) );
        }
        // A null Authentication from the provider service counts as not authenticated.
        return authentication != null ? authentication.isAuthenticated() : false;
    }

    /**
     * Compares the client's locator strings with the system lookup locators, each rendered through
     * WebLookupLocator.toString so both sides use the same text form; a size mismatch fails at
     * once, and otherwise each system locator must appear in the set.
     */
    private static boolean isLocatorsIndenticalWithAdminSettings( final Set<String> locators ) {
        final LookupLocator[] locatorsArray = SystemInfo.singleton().lookup().locatorsArray();
        if( locators.size() != locatorsArray.length ) {
            return false;
        }
        // Two empty collections match at once; login uses this test to decide whether the shared
        // default Admin can serve the client.
        if( ( locators.size() == 0 ) && ( locatorsArray.length == 0 ) ) {
            return true;
        }
        for( LookupLocator lookupLocator : locatorsArray ) {
            final String host = lookupLocator.getHost();
            final int port = lookupLocator.getPort();
            final WebLookupLocator webLookupLocator = new WebLookupLocator( host, port );
            final String lookupLocatorStr = webLookupLocator.toString();
            if( !locators.contains( lookupLocatorStr ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same test for lookup groups; a null system group array never matches, so such a login always
     * gets its own Admin.
     */
    private static boolean isLocatorGroupsIndenticalWithAdminSettings( final Set<String> groups ) {
        final String[] groupsArray = SystemInfo.singleton().lookup().groupsArray();
        if( ( groupsArray == null ) || ( groups.size() != groupsArray.length ) ) {
            return false;
        }
        if( groups.isEmpty() && ( groupsArray.length == 0 ) ) {
            return true;
        }
        for( String locatorGroup : groupsArray ) {
            if( !groups.contains( locatorGroup ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Synchronized and checked against the field so that concurrent logins build at most one
     * default Admin; later calls return the cached one until reconnect resets it to null.
     */
    private synchronized Admin initDefaultAdmin() {
        if( defaultAdmin != null ) {
            return defaultAdmin;
        }
        final AdminFactory adminFactory = new AdminFactory();
        // Empty user name and password give a provider only when a custom provider class is
        // configured; otherwise the factory gets no credentials.
        final CredentialsProvider credentialsProvider = initCredentialsProvider( "", "" );
        if( credentialsProvider != null ) {
            adminFactory.credentialsProvider( credentialsProvider );
        }
        // A null user means a GSAdminFilterImpl filter is bound to no particular user, since this
        // Admin is shared by all default logins.
        appendAdminFilter( adminFactory, null );
        defaultAdmin = adminFactory.createAdmin();
        parseAlertConfiguration( defaultAdmin );
        return defaultAdmin;

    }

    /**
     * The custom provider class wins over anything else and gets the user name and password as
     * "username" and "password" properties, with null turned into the empty string; without it a
     * DefaultCredentialsProvider is made only for a non-empty user name, and null means no
     * credentials.
     */
    private CredentialsProvider initCredentialsProvider( String username, String password ) {
        CredentialsProvider result = null;
        if( _customCredentialsProviderClass != null ) {
            // parsePropertiesParam may give null, which is replaced by empty Properties so the two
            // setProperty calls below always have a target.
            Properties userDetailsProperties = JSpaceUtilities.parsePropertiesParam( _customCredentiaslProviderProperties );
            if( userDetailsProperties == null ) {
                userDetailsProperties = new Properties();
            }
            userDetailsProperties.setProperty( "username", username == null ? "" : username );
            userDetailsProperties.setProperty( "password", password == null ? "" : password );
            result = initCustomCredentialsProvider( _customCredentialsProviderClass, userDetailsProperties );
            _loggerAdminService.info( "Custom Credentials Provider class [" + _customCredentialsProviderClass
                    + "] initialized" );
        } else if( ( username != null ) && ( username.length() > 0 ) ) {
            result = new DefaultCredentialsProvider( username, password );
        }
        return result;
    }

    /**
     * Failures are logged and never thrown: a class that cannot be loaded gives null, and the
     * caller then sets no credentials on the factory.
     */
    private CredentialsProvider initCustomCredentialsProvider( String credentialsProviderClassName,
            Properties properties ) {
        CredentialsProvider credentialsProvider = null;
        try {
            credentialsProvider = CredentialsProviderHelper.fromClassName( credentialsProviderClassName, properties );
        } catch( Exception e ) {
            if( _loggerAdminService.isErrorEnabled() ) {
                _loggerAdminService.error( "Failed to load credentials provider class - " + e.toString(), e );
            }
        }
        if( credentialsProvider != null ) {
            try {
                // getUserDetails is called once here, its result discarded, so that a broken
                // provider is reported at once; the provider is still returned even if this call
                // fails.
                credentialsProvider.getUserDetails();
            } catch( Exception e ) {
                System.out.println( "Failed to create UserDetails, see log file for details." );
                if( _loggerAdminService.isErrorEnabled() ) {
                    _loggerAdminService.error( "Failed to create UserDetails - " + e.toString(), e );
                }
            }
        }
        return credentialsProvider;
    }

    /**
     * Builds an Admin that discovers through exactly the client's groups and locators and carries
     * the client's credentials; null name or password become empty strings first, so
     * initCredentialsProvider then returns null unless a custom provider class is set.
     */
    private Admin initAdmin( final LoginDetails loginDetails, final long clientId ) {
        final Set<String> jiniGroupsSet = loginDetails.getJiniGroupsSet();
        final Set<String> locatorsSet = loginDetails.getLocatorsSet();
        String loginName = loginDetails.getLoginName();
        String password = loginDetails.getPassword();
        final AdminFactory adminFactory = new AdminFactory();
        for( String jiniGroup : jiniGroupsSet ) {
            adminFactory.addGroup( jiniGroup );
        }
        for( String locator : locatorsSet ) {
            adminFactory.addLocator( locator );
        }
        if( loginName == null ) {
            loginName = "";
        }
        if( password == null ) {
            password = "";
        }
        final CredentialsProvider credentialsProvider = initCredentialsProvider( loginName, password );
        if( credentialsProvider != null ) {
            adminFactory.credentialsProvider( credentialsProvider );
        }
        // The filter is bound to the Spring authentication of the current request, so per-user
        // filtering follows the signed-in user who caused the Admin to be created.
        appendAdminFilter( adminFactory, SpringUtils.getAuthentication() );
        final Admin admin = adminFactory.createAdmin();
        // The statistics monitor is started before alerts are configured; the reverse order is
        // used in login for the default Admin.
        startStatisticsMonitor( admin );
        _loggerAdminService.info( "Admin is listening to "
                + Arrays.toString( admin.getGroups() )
                + " groups and to "
                + Arrays.toString( admin.getLocators() )
                + " locators, client [" + clientId + "]" );
        parseAlertConfiguration( admin );
        return admin;
    }

    /**
     * Plug AdminFilter to admin instance if it was defined in spring security.
     *
     * @param adminFactory - used to create admin instance
     * @param user - the signed-in user the admin checks for, null for the default admin all share
     */
    private void appendAdminFilter( final AdminFactory adminFactory, final Authentication user ) {
        // Without Spring security active no filter is added, and the Admin sees everything its
        // credentials allow.
        final boolean isSecurityActivated = SpringUtils.isSecurityActive( getServletContext() );
        if( _loggerAdminService.isDebugEnabled() ) {
            _loggerAdminService.debug( "Within appendAdminFilter, isSecurityActivated="
                    + isSecurityActivated );
        }
        if( isSecurityActivated ) {
            final ServletContext servletContext = getServletContext();
            final ApplicationContext applicationContext =
                    WebApplicationContextUtils.getWebApplicationContext( servletContext );
            final Class<AdminFilter> adminFilterClass = AdminFilter.class;
            final Map<String, AdminFilter> beansOfType =
                    applicationContext.getBeansOfType( adminFilterClass );
            // Security can be active with no AdminFilter bean defined; the factory is then left
            // without a filter.
            if( beansOfType.isEmpty() ) {
                return;
            }
            // If several AdminFilter beans exist, whichever the map iterates first is used.
            final AdminFilter adminFilter = beansOfType.values().iterator().next();
            // A GSAdminFilterImpl is narrowed to the given user through forUser, while any other
            // AdminFilter type is shared unchanged across all Admins.
            adminFactory.adminFilter( adminFilter instanceof GSAdminFilterImpl
                    ? ( (GSAdminFilterImpl) adminFilter ).forUser( user ) : adminFilter );
        }
    }

    private void parseAlertConfiguration( final Admin admin ) {
        // Controlled by the active features of the web UI context; when the feature is off, alerts
        // are neither configured nor limited for this Admin.
        if( GsWebUiContext.get().getActiveFeatures().isStartAlertsMonitor() ) {
            final AlertManager alertManager = admin.getAlertManager();
            try {
                // The casts reach the internal repository so its store limit can be set to
                // ALERT_STORE_LIMIT_SIZE before the XML configuration is applied.
                final AlertRepository alertRepository =
                        ( (InternalAlertManager) alertManager ).getAlertRepository();
                ( (InternalAlertRepository) alertRepository )
                        .setStoreLimit( ALERT_STORE_LIMIT_SIZE );
                alertManager.configure( new XmlAlertConfigurationParser().parse() );
                _loggerAdminService.info( "Alert Manager was configured" );
            } catch( AlertConfigurationException e ) {
                _loggerAdminService.warn( "Failed to configure alerts.", e );
            }
        } else {
            _loggerAdminService.info( "Alert Manager is not handling" );
        }
    }

    private void startStatisticsMonitor( final Admin admin ) {
        // Skipped when the Admin already monitors, so a second login on the shared default Admin
        // does not reset its history sizes.
        if( !admin.isMonitoring() ) {
            if( GsWebUiContext.get().getActiveFeatures().isStartAdminStatisticsMonitor() ) {
                admin.startStatisticsMonitor();
                // History sizes come from system properties, with 15 for space statistics and 0
                // for Admin statistics when the properties are unset.
                final int spaceStatisticsHistorySize =
                        Integer.parseInt( System.getProperty( "com.gs.space.history-size", "15" ) );
                final int adminStatisticsHistorySize =
                        Integer.parseInt( System.getProperty( "com.gs.admin.statistics.history-size", "0" ) );
                _loggerAdminService.info( "Start Statistics Monitor..." );
                admin.setStatisticsHistorySize( adminStatisticsHistorySize );
                admin.getSpaces().setStatisticsHistorySize( spaceStatisticsHistorySize );
                if( _loggerAdminService.isDebugEnabled() ) {
                    _loggerAdminService.debug( "Statistics Monitor is using following history size:"
                            + adminStatisticsHistorySize );
                    _loggerAdminService.debug( "Space statistics history size:"
                            + spaceStatisticsHistorySize );
                }
            } else {
                _loggerAdminService.info( "Statistics Monitor will not be started" );
            }
        }
    }

    /**
     * Long-poll call: it refreshes the client's expiry entry, waits up to 10 seconds for queued
     * events and returns them, or returns null when the client's listener is gone or the wait is
     * interrupted.
     */
    @Override
    public LinkedList<ServerEvent> getAdminChanges( final long clientId )
            throws SessionLostException {
        if( _loggerAdminService.isTraceEnabled() ) {
            _loggerAdminService.trace( "--getAdminChanges() clientid=" + clientId );
        }
        // The session must still hold login details; a lost session gives SessionLostException
        // rather than null, so the client can tell it apart from an expired listener.
        final LoginDetails loginDetails = getLoginDetails();
        if( _loggerAdminService.isTraceEnabled() ) {
            _loggerAdminService.trace( "--getAdminChanges() loginDetails=" + loginDetails );
        }
        if( loginDetails == null ) {
            throw new SessionLostException();
        }
        LifecycleEventListenerImpl eventListener = _listenersMap.get( clientId );
        if( eventListener == null ) {
            if( _loggerAdminService.isTraceEnabled() ) {
                _loggerAdminService.trace( "--getAdminChanges() eventListener is null 1" );
            }
            return null;
        }
        // The entry stored under the previous access time is swapped for one stamped with the time
        // accessed() returns; since the skip-list set matches by compareTo, removal needs that
        // exact old time and client id.
        final long lastAccessedTime = eventListener.lastAccessedTime();
        final long accessed = eventListener.accessed();
        final ExpirationEntry removedExpirationEntry =
                new ExpirationEntry( clientId, lastAccessedTime, loginDetails );
        final ExpirationEntry addedExpirationEntry =
                new ExpirationEntry( clientId, accessed, loginDetails );

        final boolean isRemoved = clientExpiration.remove( removedExpirationEntry );
        final boolean isAdded = clientExpiration.add( addedExpirationEntry );
        if( _loggerAdminService.isTraceEnabled() ) {
            _loggerAdminService.trace( "Clientid="
                    + clientId
                    + ", isRemoved="
                    + isRemoved
                    + ", isAdded="
                    + isAdded
                    + ", size="
                    + clientExpiration.size()
                    + ", removed lastAccessTime="
                    + removedExpirationEntry.lastAccessTime
                    + ", added lastAccessTime="
                    + addedExpirationEntry.lastAccessTime );
        }

        // Deadline 10 seconds from now; after it passes, the loop ends even with no events and an
        // empty list is returned.
        final long timeout = System.currentTimeMillis() + 10000;
        try {
            while( true ) {
                // Re-read on each pass because logout or expiry may remove the listener while this
                // request is waiting, and null is then returned.
                eventListener = _listenersMap.get( clientId );
                if( eventListener == null ) {
                    if( _loggerAdminService.isTraceEnabled() ) {
                        _loggerAdminService.trace( "--getAdminChanges() eventListener is null 2" );
                    }
                    return null;
                }
                // Leaves the loop once events are queued or the deadline has passed.
                if( !eventListener.isEmpty() || ( System.currentTimeMillis() > timeout ) ) {
                    // For a client that has received events before, the wait goes on for
                    // _adminChangesTimeout, so with the default 1000 ms a burst of events reaches
                    // it in one reply; a client's first reply is never delayed this way.
                    if( !eventListener.isEmpty() && eventListener.isEventsListReturnedBefore() ) {
                        Thread.sleep( _adminChangesTimeout );
                    }
                    break;
                }
                // poll with the short interval until events were returned once, afterwards with the regular one
                final long changesWaitingTimeout =
                        eventListener.isEventsListReturnedBefore() ? REGULAR_ADMIN_CHANGES_WAITING_TIMEOUT : INITIAL_ADMIN_CHANGES_WAITING_TIMEOUT;
                // For example, a client waiting for its first events is checked every 200 ms, and
                // a long-running client every 1000 ms.
                Thread.sleep( changesWaitingTimeout );
            }
        } catch( InterruptedException ignore ) {
            if( _loggerAdminService.isDebugEnabled() ) {
                _loggerAdminService.debug( "--getAdminChanges() InterruptedException throws, null returned" );
            }
            return null;
        }
        if( _loggerAdminService.isTraceEnabled() ) {
            _loggerAdminService.trace( "--Before return list its size=" + eventListener.getEventsListSize() );
        }
        // Hands over the queued events and empties the listener's queue, so each event is returned
        // to the client once.
        final LinkedList<ServerEvent> eventsList = eventListener.clearAndGetEventsList();
        if( _loggerAdminService.isTraceEnabled() ) {
            _loggerAdminService.trace( "> Returned list size=" + eventsList.size() + ", object size=" + ServerHelper.calculateObjectSize( eventsList ) + ", clientId=" + clientId );
        }
        return eventsList;
    }

    /**
     * Each scheduled run removes clients from the front of the sorted expiry set while they have
     * been idle more than 180000 ms, clearing their per-client data and releasing their Admin.
     */
    private class ExpirationRunner implements Runnable {

        @Override
        public void run() {
            try {
                while( true ) {
                    final long now = System.currentTimeMillis();
                    // first() throws NoSuchElementException on an empty set; the catch below
                    // treats that as the end of the pass.
                    final ExpirationEntry entry = clientExpiration.first();
                    if( _loggerAdminService.isDebugEnabled() ) {
                        _loggerAdminService.debug( "\nEntry hash code:" + entry.hashCode()
                                + ", ( now - entry.lastAccessTime )=" + ( now - entry.lastAccessTime )
                                + ", set size=" + clientExpiration.size()
                                + ", set elements="
                                + Arrays.toString( clientExpiration.toArray( new ExpirationEntry[clientExpiration.size()] ) ) + "\n" );
                    }
                    // Entries are sorted by access time, so the first one still fresh means all
                    // the rest are fresh too; for example with now at 1,000,000 an entry at
                    // 800,000 is 200,000 ms old and expires, while one at 850,000 stays.
                    if( now - entry.lastAccessTime <= 180000L ) {
                        return;
                    }
                    final long clientId = entry.getClientId();
                    _loggerAdminService.info( "Client [" + clientId + "] timed out" );
                    // The entry is removed first so the next loop pass sees the next oldest
                    // client; then the query results and log matcher go, and last the listener
                    // leaves the map and is detached from its Admin.
                    clientExpiration.remove( entry );
                    clearServletContext( clientId );
                    clearAdmin( _listenersMap.remove( clientId ), entry.getLoginDetails() );
                }
            } catch( NoSuchElementException e ) {
            }
        }
    }

    /**
     * Detaches the listener and, when its Admin has no event listeners left, drops the Admin's map
     * entries and closes it unless it is the default Admin; a null listener, meaning the client
     * was already removed, does nothing.
     */
    private void clearAdmin( final LifecycleEventListenerImpl listener,
            final LoginDetails loginDetails ) {
        if( listener == null ) {
            return;
        }
        final long clientId = listener.getClientId();
        final Admin admin = listener.getAdmin();
        removeListenerFromAdmin( admin, listener );
        _loggerAdminService.debug( "--- Remove listener from Admin, client id:" + clientId );
        // The listener count is shared by all clients on one Admin, so the Admin stays open while
        // any other client still uses it.
        if( admin.getEventListenersCount() == 0 ) {
            // With null login details the maps are left as they are, although the Admin may still
            // be closed below.
            if( loginDetails != null ) {
                _adminsMap.remove( loginDetails );
                final AggregatedStatisticsHolder removedAggregStatsHolder =
                        _adminsAggregatedStatHoldersMap.remove( loginDetails );
                if( removedAggregStatsHolder != null ) {
                    removedAggregStatsHolder.clear();
                }
                _loggerAdminService.info( "--- Admin was removed from map, client id:"
                        + clientId );
            }
            // The shared default Admin is never closed here; only reconnect closes it.
            if( !admin.equals( defaultAdmin ) ) {
                admin.close();
                _loggerAdminService.info( "--- Admin closed, client id:" + clientId );
            }
        }
    }

    /**
     * Expiry record of one client, set in clientExpiration; getAdminChanges replaces it on each
     * poll, and ExpirationRunner reads it to find the client and its login details.
     */
    private static class ExpirationEntry
            implements Comparable<ExpirationEntry> {

        private final long clientId;
        private final long lastAccessTime;
        private final LoginDetails loginDetails;

        private ExpirationEntry( final long clientId, final long lastAccessTime,
                final LoginDetails loginDetails ) {
            this.clientId = clientId;
            this.lastAccessTime = lastAccessTime;
            this.loginDetails = loginDetails;
        }

        public long getClientId() {
            return clientId;
        }

        @Override
        public int compareTo( ExpirationEntry o ) {
            // Orders by access time, then by client id, so two clients polled in the same
            // millisecond still get distinct entries; for example (id 3, time 1000) sorts before
            // (id 1, time 2000), and at equal time 1000 id 1 sorts before id 3.
            int delta = (int) ( lastAccessTime - o.lastAccessTime );
            if( delta != 0 ) {
                return delta;
            }
            return (int) ( clientId - o.clientId );
        }

        public LoginDetails getLoginDetails() {
            return loginDetails;
        }

        @Override
        public String toString() {
            return "ExpirationEntry{" +
                    "clientId=" + clientId +
                    ", lastAccessTime=" + lastAccessTime +
                    ", loginDetails=" + loginDetails +
                    '}';
        }
    }

    /**
     * Returns the server clock in milliseconds.
     */
    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Reads the login details of the current request's session through ServerHelper; null means no
     * login is recorded in the session.
     */
    @Override
    public LoginDetails getLoginDetails() {
        return ServerHelper.getLoginDetails( getThreadLocalRequest() );
    }

    /**
     * The Admin is fetched before the session is invalidated, because getAdmin reads the login
     * details from that session.
     */
    @Override
    public void logout( final long clientId ) {
        Admin removedAdmin = getAdmin();
        clearServletContext( clientId );
        final LifecycleEventListenerImpl lifecycleEventListenerImpl =
                _listenersMap.remove( clientId );
        // A session with its own Admin goes through clearAdmin, which may close the Admin;
        // otherwise the listener is only detached from the default Admin, if one exists.
        if( removedAdmin != null ) {
            clearAdmin( lifecycleEventListenerImpl, getLoginDetails() );
        } else if( defaultAdmin != null ) {
            removeListenerFromAdmin( defaultAdmin, lifecycleEventListenerImpl );
        }
        final HttpServletRequest threadLocalRequest = getThreadLocalRequest();
        final String remoteHost = threadLocalRequest.getRemoteHost();
        final HttpSession session = threadLocalRequest.getSession();
        final String sessionId = session.getId();
        // The attribute is removed before invalidate, so code still holding this session sees no
        // login details.
        session.removeAttribute( "login_details" );
        session.invalidate();
        _loggerAdminService.info( "Logout for client [" + clientId + "], session id:"
                + sessionId + ", remote host:" + remoteHost );
    }

    /**
     * Undoes the registrations made by the private login: the alert trigger, the Admin event
     * listener and the four processing unit event sets; a null listener is ignored.
     */
    private void removeListenerFromAdmin( final Admin admin,
            final LifecycleEventListenerImpl listener ) {
        if( listener != null ) {
            admin.getAlertManager().getAlertTriggered().remove( listener );
            admin.removeEventListener( listener );
            removeAdminListenersWithoutHistory( admin, listener );
        }
    }

    /**
     * Drops the per-client state held outside the listener: paged query results and the log
     * matcher.
     */
    private void clearServletContext( final long clientId ) {
        clearClientQueryResult( clientId );
        _matchersMap.remove( clientId );
    }

    /**
     * The "query_result" servlet context attribute maps client ids to their last paged query
     * result; if nothing is stored there yet, there is nothing to remove.
     */
    private void clearClientQueryResult( final long clientId ) {
        final Map<Long, PagingLoadResult<QueryResultRow>> allQueryResultsMap =
                (Map<Long, PagingLoadResult<QueryResultRow>>) getServletContext().getAttribute( "query_result" );
        if( allQueryResultsMap != null ) {
            allQueryResultsMap.remove( clientId );
        }
    }

    /**
     * Registers the listener's processing unit helper on four processing unit event sets, each
     * with the flag false; removeAdminListenersWithoutHistory removes the same four, so any new
     * set added here must be removed there too.
     */
    private void addAdminListenersWithoutHistory( final Admin admin,
            final LifecycleEventListenerImpl listener ) {
        final NewOnlyObjectsAdminListenerImpl newOnlyObjectsAdminListener =
                listener.getNewOnlyObjectsAdminListener();
        admin.getProcessingUnits().getProcessingUnitAdded()
                .add( newOnlyObjectsAdminListener, false );
        admin.getProcessingUnits().getProcessingUnitInstanceAdded()
                .add( newOnlyObjectsAdminListener, false );
        admin.getProcessingUnits().getProcessingUnitInstanceMemberAliveIndicatorStatusChanged()
                .add( newOnlyObjectsAdminListener, false );
        admin.getProcessingUnits().getProcessingUnitInstanceProvisionStatusChanged()
                .add( newOnlyObjectsAdminListener, false );
    }

    private void removeAdminListenersWithoutHistory( final Admin admin,
            final LifecycleEventListenerImpl listener ) {
        final NewOnlyObjectsAdminListenerImpl newOnlyObjectsAdminListener =
                listener.getNewOnlyObjectsAdminListener();
        admin.getProcessingUnits().getProcessingUnitAdded()
                .remove( newOnlyObjectsAdminListener );
        admin.getProcessingUnits().getProcessingUnitInstanceAdded()
                .remove( newOnlyObjectsAdminListener );
        admin.getProcessingUnits().getProcessingUnitInstanceMemberAliveIndicatorStatusChanged()
                .remove( newOnlyObjectsAdminListener );
        admin.getProcessingUnits().getProcessingUnitInstanceProvisionStatusChanged()
                .remove( newOnlyObjectsAdminListener );
    }

    /**
     * A disallowed destructive operation throws, while an unknown client or agent UID returns
     * quietly.
     */
    @Override
    public void killAgentGridComponent( final long clientId, final String gsaUid, final int agentId )
            throws WebUnsupportedOperationException {
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        LifecycleEventListenerImpl eventListener = _listenersMap.get( clientId );
        if( eventListener == null ) {
            return;
        }
        final Admin admin = eventListener.getAdmin();
        final GridServiceAgent gsa = admin.getGridServiceAgents().getAgentByUID( gsaUid );
        if( gsa == null ) {
            return;
        }
        gsa.killByAgentId( agentId );
    }

    @Override
    public void restartAgentGridComponent( final long clientId, final String gsaUid,
            final String uid )
            throws WebUnsupportedOperationException {
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        LifecycleEventListenerImpl eventListener = _listenersMap.get( clientId );
        if( eventListener == null ) {
            return;
        }
        final Admin admin = eventListener.getAdmin();
        final GridServiceAgent gsa = admin.getGridServiceAgents().getAgentByUID( gsaUid );
        // The instanceof test also rejects a null agent, since restart is only available on the
        // internal agent type.
        if( !( gsa instanceof InternalGridServiceAgent ) ) {
            return;
        }
        // The component UID is resolved across the whole Admin, not only among this agent's
        // components.
        final InternalAgentGridComponent agentGridComponent =
                (InternalAgentGridComponent) admin.getGridComponentByUID( uid );
        if( agentGridComponent == null ) {
            return;
        }
        ( (InternalGridServiceAgent) gsa ).restart( agentGridComponent );
    }

    @Override
    public void shutdownGridServiceAgent( final long clientId, final String uid )
            throws WebUnsupportedOperationException {
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        LifecycleEventListenerImpl eventListener = _listenersMap.get( clientId );
        if( eventListener == null ) {
            return;
        }
        final Admin admin = eventListener.getAdmin();
        final GridServiceAgent gsa = admin.getGridServiceAgents().getAgentByUID( uid );
        if( gsa != null ) {
            gsa.shutdown();
        }
    }

    @Override
    public void startAgentGridComponent( final long clientId, final String gsaUid,
            final ServiceType serviceType )
            throws WebUnsupportedOperationException,
            WebAdminException {
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        LifecycleEventListenerImpl eventListener = _listenersMap.get( clientId );
        if( eventListener == null ) {
            return;
        }
        _loggerCommon.info( "Starting grid component [" + serviceType + "] using gsa "
                + gsaUid );
        // Once the permission check passes, an unknown client or agent UID ends the call quietly;
        // only a failure to start the service reaches the caller as an error.
        final Admin admin = eventListener.getAdmin();
        final GridServiceAgent gsa = admin.getGridServiceAgents().getAgentByUID( gsaUid );
        if( gsa == null ) {
            return;
        }
        try {
            // Only GSM, GSC and LUS are started; any other service type falls through the switch
            // and nothing is started.
            switch( serviceType ) {
                case GSM: {
                    final GridServiceManagerOptions gsmOptions =
                            new GridServiceManagerOptions();
                    gsmOptions.useScript();
                    gsa.startGridService( gsmOptions );
                    break;
                }
                case GSC: {
                    GridServiceContainerOptions gscOptions = new GridServiceContainerOptions();
                    gscOptions.useScript();
                    gsa.startGridService( gscOptions );
                    break;
                }
                case LUS: {
                    final LookupServiceOptions lusOptions = new LookupServiceOptions();
                    lusOptions.useScript();
                    gsa.startGridService( lusOptions );
                    break;
                }
            }
        } catch( AdminException exc ) {
            // The cause's message is preferred when there is a cause; for example an
            // AdminException wrapping an IOException with message "refused" reaches the client as
            // a WebAdminException with message "refused".
            String mes = exc.getMessage();
            mes = exc.getCause() == null ? mes : exc.getCause().getMessage();
            if( _loggerAdminService.isErrorEnabled() ) {
                _loggerAdminService.error( exc.toString(), exc );
            }
            throw new WebAdminException( mes );
        }
    }

    @Override
    public void restartProcessingUnitInstance( final long clientId, final String gscUid,
            final String processingUnitInstanceUid )
            throws WebUnsupportedOperationException {
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        // Unknown client, container or instance UID ends the call quietly; the instance is looked
        // up only inside the given container.
        final LifecycleEventListenerImpl eventListener = _listenersMap.get( clientId );
        if( eventListener == null ) {
            return;
        }
        final Admin admin = eventListener.getAdmin();
        final GridServiceContainer gsc =
                admin.getGridServiceContainers().getContainerByUID( gscUid );
        if( gsc == null ) {
            return;
        }
        final ProcessingUnitInstance presentPui =
                gsc.getProcessingUnitInstanceByUID( processingUnitInstanceUid );
        if( presentPui == null ) {
            return;
        }
        presentPui.restart();
    }

    @Override
    public LinkedList<ProgressDetailsInfo> getProgressDetailsInfo( final long clientId ) {
        // Returns and empties the client's queued progress entries; null means the client has no
        // listener.
        LifecycleEventListenerImpl eventListener = _listenersMap.get( clientId );
        if( eventListener == null ) {
            if( _loggerCommon.isDebugEnabled() ) {
                _loggerCommon.debug( "--getProgressDetailsInfo() eventListener is null" );
            }
            return null;
        }
        return eventListener.clearAndGetProgressDetailsInfo();
    }

    @Override
    public String deployProcessingUnit( final long clientId, final String gsmUid,
            final boolean isUploadedFile,
            final String processingUnit, final String overrideName, final int numOfInstances,
            final int numOfBackups,
            final String clusterSchema, final boolean isSecured, final String userName,
            String password,
            final int maxInstancesPerVM, final int maxInstancesPerMachine,
            final Map<String, String> contextProperties, String slaOverrideFileName,
            final Set<String> selectedZones,
            final List<MaxInstancesPerZoneDTO> maxInstancesPerZoneList )
            throws WebUnsupportedOperationException, WebAdminException {
        // Checks come in this order: permission, then the uploaded file and the SLA file, each
        // giving "" when rejected, then the Admin and GSM lookups, each giving null when missing.
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        File puDeployFile = null;
        if( isUploadedFile ) {
            // An uploaded archive is looked up in the per-client work folder for "uploaded" and
            // this client id, under the name the client supplied.
            puDeployFile = FileHelper.getWorkFile( "uploaded",
                    Long.toString( clientId ), processingUnit );
            // The name comes from the client, so a name that resolves outside the client's upload
            // folder, such as one starting with "..", is refused before any existence check.
            if( !isInUploadFolder( clientId, puDeployFile ) ) {
                logger.info( "[{}] file is outside the upload folder, deployment will not be performed",
                        puDeployFile.getName() );
                return "";
            }
            if( !puDeployFile.exists() ) {
                logger.info( "[{}] file does not exist, deployment will not be performed",
                        puDeployFile.getName() );
                return "";
            }
            logger.info( "[{}] file exists", puDeployFile.getName() );
        }

        File slaOverrideFile = null;
        if( slaOverrideFileName != null ) {
            slaOverrideFile = calculateSlaOverrideFile( clientId, slaOverrideFileName );

            if( slaOverrideFile == null ) {
                return "";
            }
        }

        // The Admin comes from the session's login details, not from clientId, so a request whose
        // session has no recorded Admin deploys nothing.
        final Admin admin = getAdmin();
        String puName = null;
        if( admin == null ) {
            return puName;
        }
        final GridServiceManager gsm =
                admin.getGridServiceManagers().getManagerByUID( gsmUid );
        if( gsm == null ) {
            return puName;
        }
        ProcessingUnitDeployment puDeployment = null;
        if( puDeployFile != null ) {
            puDeployment = new ProcessingUnitDeployment( puDeployFile );
        } else {
            puDeployment = new ProcessingUnitDeployment( processingUnit );
        }
        if( ( overrideName != null ) && ( overrideName.length() > 0 ) ) {
            puDeployment.name( overrideName );
        }
        // Negative counts mean "not given" and leave the deployment default; for example
        // numOfBackups -1 sets nothing, while 0 sets zero backups explicitly.
        if( numOfInstances >= 0 ) {
            puDeployment.numberOfInstances( numOfInstances );
        }
        if( numOfBackups >= 0 ) {
            puDeployment.numberOfBackups( numOfBackups );
        }
        if( ( clusterSchema != null ) && ( clusterSchema.length() > 0 ) ) {
            puDeployment.clusterSchema( clusterSchema );
        }
        if( maxInstancesPerVM >= 0 ) {
            puDeployment.maxInstancesPerVM( maxInstancesPerVM );
        }
        if( maxInstancesPerMachine >= 0 ) {
            puDeployment.maxInstancesPerMachine( maxInstancesPerMachine );
        }
        // The secured flag is always set, while user details are added only for a non-empty user
        // name, with a null password sent as the empty string.
        puDeployment.secured( isSecured );
        if( ( userName != null ) && ( userName.length() > 0 ) ) {
            password = ( password == null ) ? "" : password;
            puDeployment.userDetails( userName, password );
        }
        initContextProperties( puDeployment, contextProperties );
        initZones( puDeployment, selectedZones );
        initMaxInstancesPerZones( puDeployment, maxInstancesPerZoneList );
        if( slaOverrideFile != null ) {
            puDeployment.slaLocation( slaOverrideFile );
        }
        // runDeployOnGSM turns any deploy failure into WebAdminException and records progress for
        // this client; the name returned may differ from processingUnit when overrideName was
        // given.
        ProcessingUnit deployedProcessingUnit =
                runDeployOnGSM( gsm, puDeployment.create(), clientId );
        puName = deployedProcessingUnit.getName();
        return puName;
    }

    /**
     * Resolves the SLA override file inside the client's upload folder and returns null when it
     * lies outside that folder or does not exist; both callers then return "" without deploying.
     */
    private File calculateSlaOverrideFile( final long clientId, String slaOverrideFileName ) {
        //fetch the slaOverrideFile as it should be located in the uploaded folder
        File slaOverrideFile = null;
        slaOverrideFile = FileHelper.getWorkFile( "uploaded",
                Long.toString( clientId ), slaOverrideFileName );
        if( slaOverrideFile != null && !isInUploadFolder( clientId, slaOverrideFile ) ) {
            logger.info( "[{}] slaOverrideFileFile is outside the upload folder, deployment will not be performed", slaOverrideFile.getName() );
            return null;
        }
        if( slaOverrideFile != null && slaOverrideFile.exists() ) {
            logger.info( "[{}] slaOverrideFileFile exists", slaOverrideFile.getName() );
        } else {
            logger.info( "[{}] slaOverrideFileFile does not exist, deployment will not be performed", slaOverrideFile.getName() );
            return null;
        }
        return slaOverrideFile;
    }

    /**
     * Canonical paths resolve "." and ".." segments, so traversal names are compared by where they
     * end up; the base uses the child "." so it resolves to the folder itself.
     */
    private static boolean isInUploadFolder( final long clientId, final File file ) {
        try {
            final String basePath = FileHelper.getWorkFile( "uploaded",
                    Long.toString( clientId ), "." ).getCanonicalPath();
            // The separator is appended to stop sibling folders from matching: with base
            // ".../uploaded/12", a file ".../uploaded/123/a.jar" starts with the base text but not
            // with ".../uploaded/12/", so it is rejected.
            return file.getCanonicalPath().startsWith( basePath + File.separator );
        } catch( IOException e ) {
            return false;
        }
    }

    @Override
    public String deploySpace( final long clientId, final String gsmUid, final String dataGridName,
            final int numOfInstances, final int numOfBackups, final String clusterSchema,
            final boolean isSecured, final String userName, String password,
            final int maxInstancesPerVM, final int maxInstancesPerMachine,
            final Map<String, String> contextProperties, String slaOverrideFileName,
            final Set<String> selectedZones, final List<MaxInstancesPerZoneDTO> maxInstancesPerZoneList )
            throws WebUnsupportedOperationException, WebAdminException {
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        // Unlike deployProcessingUnit, the SLA file is checked before the GSM and grid name, so a
        // bad SLA file gives "" even when the GSM UID or name is also invalid.
        final Admin admin = getAdmin();
        String puName = null;
        if( admin == null ) {
            return puName;
        }

        final GridServiceManager gsm =
                admin.getGridServiceManagers().getManagerByUID( gsmUid );
        File slaOverrideFile = null;
        if( slaOverrideFileName != null ) {
            slaOverrideFile = calculateSlaOverrideFile( clientId, slaOverrideFileName );
            if( slaOverrideFile == null ) {
                return "";
            }
        }
        // A missing GSM or an empty grid name gives null.
        if( gsm == null || dataGridName == null || dataGridName.length() <= 0 ) {
            return puName;
        }
        // Options follow the same rules as deployProcessingUnit: negative counts and empty schema
        // are left unset, and user details need a non-empty user name.
        final SpaceDeployment spaceDeployment = new SpaceDeployment( dataGridName );
        if( numOfInstances >= 0 ) {
            spaceDeployment.numberOfInstances( numOfInstances );
        }
        if( numOfBackups >= 0 ) {
            spaceDeployment.numberOfBackups( numOfBackups );
        }
        if( ( clusterSchema != null ) && ( clusterSchema.length() > 0 ) ) {
            spaceDeployment.clusterSchema( clusterSchema );
        }
        if( maxInstancesPerVM >= 0 ) {
            spaceDeployment.maxInstancesPerVM( maxInstancesPerVM );
        }
        if( maxInstancesPerMachine >= 0 ) {
            spaceDeployment.maxInstancesPerMachine( maxInstancesPerMachine );
        }
        spaceDeployment.secured( isSecured );
        if( ( userName != null ) && ( userName.length() > 0 ) ) {
            password = ( password == null ) ? "" : password;
            spaceDeployment.userDetails( userName, password );
        }
        initContextProperties( spaceDeployment, contextProperties );
        initZones( spaceDeployment, selectedZones );
        initMaxInstancesPerZones( spaceDeployment, maxInstancesPerZoneList );
        if( slaOverrideFile != null ) {
            spaceDeployment.slaLocation( slaOverrideFile );
        }
        final ProcessingUnit deployedProcessingUnit =
                runDeployOnGSM( gsm, spaceDeployment.create(), clientId );
        puName = deployedProcessingUnit.getName();
        return puName;
    }

    /**
     * Adds every selected zone to the space deployment; an empty set adds no zone.
     */
    private void initZones( final SpaceDeployment spaceDeployment, final Set<String> zones ) {
        for( String zone : zones ) {
            spaceDeployment.addZone( zone );
        }
    }

    /**
     * Memcached form of initZones, adding every selected zone.
     */
    private void initZones( final MemcachedDeployment memcachedDeployment, final Set<String> zones ) {
        for( String zone : zones ) {
            memcachedDeployment.addZone( zone );
        }
    }

    /**
     * Processing unit form of initZones, adding every selected zone.
     */
    private void initZones( final ProcessingUnitDeployment puDeployment, final Set<String> zones ) {
        for( String zone : zones ) {
            puDeployment.addZone( zone );
        }
    }

    private void initMaxInstancesPerZones( final SpaceDeployment spaceDeployment,
            final List<MaxInstancesPerZoneDTO> maxInstancesPerZoneList ) {
        // Each DTO becomes one per-zone limit; for example ("zoneA", 2) calls
        // maxInstancesPerZone("zoneA", 2).
        for( MaxInstancesPerZoneDTO zoneInstancesDTO : maxInstancesPerZoneList ) {
            final String zoneName = zoneInstancesDTO.getZoneName();
            final int maxInstancesPerZone = zoneInstancesDTO.getInstancesNum();
            spaceDeployment.maxInstancesPerZone( zoneName, maxInstancesPerZone );
        }
    }

    private void initMaxInstancesPerZones( final MemcachedDeployment memcachedDeployment,
            final List<MaxInstancesPerZoneDTO> maxInstancesPerZoneList ) {
        // Memcached form of the per-zone limit loop, one maxInstancesPerZone call per DTO.
        for( MaxInstancesPerZoneDTO zoneInstancesDTO : maxInstancesPerZoneList ) {
            final String zoneName = zoneInstancesDTO.getZoneName();
            final int maxInstancesPerZone = zoneInstancesDTO.getInstancesNum();
            memcachedDeployment.maxInstancesPerZone( zoneName, maxInstancesPerZone );
        }
    }

    private void initMaxInstancesPerZones( final ProcessingUnitDeployment puDeployment,
            final List<MaxInstancesPerZoneDTO> maxInstancesPerZoneList ) {
        // Processing unit form of the per-zone limit loop, one maxInstancesPerZone call per DTO.
        for( MaxInstancesPerZoneDTO zoneInstancesDTO : maxInstancesPerZoneList ) {
            final String zoneName = zoneInstancesDTO.getZoneName();
            final int maxInstancesPerZone = zoneInstancesDTO.getInstancesNum();
            puDeployment.maxInstancesPerZone( zoneName, maxInstancesPerZone );
        }
    }

    private void initContextProperties( final SpaceDeployment spaceDeployment,
            final Map<String, String> contextProperties ) {
        // Copies every entry into the deployment as a context property, key and value as given.
        final Set<Map.Entry<String, String>> propertiesEntries = contextProperties.entrySet();
        for( Map.Entry<String, String> entry : propertiesEntries ) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            spaceDeployment.setContextProperty( key, value );
        }
    }

    private void initContextProperties( final MemcachedDeployment memcachedDeployment,
            final Map<String, String> contextProperties ) {
        // Memcached form of the context property copy.
        final Set<Map.Entry<String, String>> propertiesEntries = contextProperties.entrySet();
        for( Map.Entry<String, String> entry : propertiesEntries ) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            memcachedDeployment.setContextProperty( key, value );
        }
    }

    private void initContextProperties( final ProcessingUnitDeployment puDeployment,
            final Map<String, String> contextProperties ) {
        // Processing unit form of the context property copy.
        final Set<Map.Entry<String, String>> propertiesEntries = contextProperties.entrySet();
        for( Map.Entry<String, String> entry : propertiesEntries ) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            puDeployment.setContextProperty( key, value );
        }
    }

    @Override
    public void undeploy( final String processingUnitName )
            throws WebUnsupportedOperationException {
        // Finds the processing unit through the session's Admin and starts an asynchronous
        // undeploy; the call returns before the undeploy completes, and an unknown name or missing
        // Admin does nothing.
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        Admin admin = getAdmin();
        if( admin == null ) {
            return;
        }
        final ProcessingUnit processingUnit = admin.getProcessingUnits()
                .getProcessingUnit( processingUnitName );
        if( processingUnit == null ) {
            return;
        }
        processingUnit.undeployAsync();
    }

    @Override
    public String[] unquiesce( final String processingUnitName, final String description )
            throws WebUnsupportedOperationException {
        // Null means success or that no Admin or processing unit was found; a failure returns its
        // message, then the cause's message when there is a cause.
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        final Admin admin = getAdmin();
        if( admin == null ) {
            return null;
        }
        final ProcessingUnit processingUnit =
                admin.getProcessingUnits().getProcessingUnit( processingUnitName );
        if( processingUnit == null ) {
            return null;
        }
        QuiesceRequest quiesceRequest = new QuiesceRequest( description );
        try {
            processingUnit.unquiesce( quiesceRequest );
        } catch( Throwable t ) {
            if( _loggerAdminService.isErrorEnabled() ) {
                _loggerAdminService.error( t.toString(), t );
            }
            String[] failedMessages = null;
            if( t.getCause() == null ) {
                failedMessages = new String[1];
            } else {
                failedMessages = new String[2];
                failedMessages[1] = t.getCause().getMessage();
            }
            failedMessages[0] = t.getMessage();
            return failedMessages;
        }
        return null;
    }

    @Override
    public QuiesceResultDTO quiesce( final String processingUnitName,
            final String description )
            throws WebUnsupportedOperationException {
        // Returns null when the Admin, processing unit or managing GSM is missing; otherwise a
        // QuiesceResultDTO that carries either the token or the failure messages.
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        final Admin admin = getAdmin();
        if( admin == null ) {
            return null;
        }
        final ProcessingUnit processingUnit =
                admin.getProcessingUnits().getProcessingUnit( processingUnitName );
        if( processingUnit == null ) {
            return null;
        }
        final GridServiceManager managingGridServiceManager =
                processingUnit.getManagingGridServiceManager();
        if( managingGridServiceManager == null ) {
            return null;
        }
        final QuiesceRequest quiesceRequest = new QuiesceRequest( description );
        boolean succeeded;
        final QuiesceResult quiesceResult;
        try {
            // The request is sent, then the call waits up to one minute for QUIESCED; on timeout
            // succeeded is false but the token and description are still returned.
            quiesceResult = processingUnit.quiesce( quiesceRequest );
            succeeded = processingUnit.waitFor( QuiesceState.QUIESCED, 1, TimeUnit.MINUTES );
            if( _loggerAdminService.isTraceEnabled() ) {
                _loggerAdminService.trace( "----quiesce succeeded?=" + succeeded
                        + ", description=" + description
                        + ", processingUnitName=" + processingUnitName );
            }
            final String token = quiesceResult.getToken().toString();
            if( _loggerAdminService.isTraceEnabled() ) {
                _loggerAdminService.trace( "----quiesce result token=" + token );
            }
            return new QuiesceResultDTO( token, quiesceResult.getDescription(), succeeded, null );
        } catch( Throwable t ) {
            if( _loggerAdminService.isErrorEnabled() ) {
                _loggerAdminService.error( t.toString(), t );
            }
            // A failure gives an empty token and description, false, and one message or two when
            // the Throwable has a cause.
            String[] failedMessages = null;
            if( t.getCause() == null ) {
                failedMessages = new String[1];
            } else {
                failedMessages = new String[2];
                failedMessages[1] = t.getCause().getMessage();
            }
            failedMessages[0] = t.getMessage();
            return new QuiesceResultDTO( "", "", false, failedMessages );
        }
    }

    @Override
    public boolean isProcessingUnitDeployed( final String gsmUid,
            final String processingUnitName ) {
        // Asks the given GSM; false when there is no Admin or the GSM UID is unknown.
        final Admin admin = getAdmin();
        if( admin == null ) {
            return false;
        }
        final GridServiceManager gsm =
                admin.getGridServiceManagers().getManagerByUID( gsmUid );
        if( gsm == null ) {
            return false;
        }
        return gsm.isDeployed( processingUnitName );
    }

    @Override
    public void removeProcessingUnitInstanceAddedListener( final long clientId,
            final String puName ) {
        // The listener is first removed from the client's own registry, so it is forgotten there
        // even when the processing unit no longer exists.
        final Admin admin = getAdmin();
        final LifecycleEventListenerImpl lifecycleEventListenerImpl =
                _listenersMap.get( clientId );
        if( lifecycleEventListenerImpl == null || admin == null ) {
            return;
        }
        final ProcessingUnitInstanceAddedEventListener processingUnitInstanceAddedListener =
                lifecycleEventListenerImpl.removeProcessingUnitInstanceAddedListener( puName );
        final ProcessingUnit processingUnit =
                admin.getProcessingUnits().getProcessingUnit( puName );
        if( processingUnit == null || processingUnitInstanceAddedListener == null ) {
            return;
        }
        processingUnit.getProcessingUnitInstanceAdded().remove( processingUnitInstanceAddedListener );
    }

    @Override
    public DeploymentProgressStatus getDeploymentProgressStatus( long clientId, String puName ) {
        // Null when the client has no listener; otherwise whatever progress the listener holds for
        // that processing unit name.
        final LifecycleEventListenerImpl lifecycleEventListenerImpl =
                _listenersMap.get( clientId );
        if( lifecycleEventListenerImpl != null ) {
            return lifecycleEventListenerImpl.getDeploymentProgressStatus( puName );
        }
        return null;
    }

    /**
     * @param gsm the gsm to use for pu deployment
     * @param puConfigFactory the pu deployment object
     * @param clientId the client whose deployment progress is tracked
     * @return the deployed PU
     * @throws WebAdminException an exception occurred during pu deployment
     */
    private ProcessingUnit runDeployOnGSM( GridServiceManager gsm,
            ProcessingUnitConfigHolder puConfigFactory, long clientId )
            throws WebAdminException {
        // Deploy errors of any kind are logged and rethrown as WebAdminException carrying the
        // original message.
        ProcessingUnit deployedPUOrig = null;
        try {
            deployedPUOrig = gsm.deploy( puConfigFactory );
        } catch( Exception exc ) {
            if( _loggerAdminService.isErrorEnabled() ) {
                _loggerAdminService.error( exc.toString(), exc );
            }
            throw new WebAdminException( exc.getMessage() );
        }
        // The final copy is needed because the anonymous listener below reads the deployed
        // processing unit.
        final ProcessingUnit deployedPU = deployedPUOrig;
        final String puName = deployedPU.getName();
        final LifecycleEventListenerImpl lifecycleEventListenerImpl =
                _listenersMap.get( clientId );
        if( lifecycleEventListenerImpl != null ) {
            // Progress starts as planned count and zero deployed; with no listener for the client
            // the deployment still succeeds but no progress is tracked.
            lifecycleEventListenerImpl.addDeploymentProgressStatus( puName,
                    deployedPU.getPlannedNumberOfInstances(), 0 );
            ProcessingUnitInstanceAddedEventListener puInstanceAddedListener =
                    new ProcessingUnitInstanceAddedEventListener() {

                        // Each added instance raises the stored count by one; for example with 4
                        // planned instances, after two events the stored status is 4 planned and 2
                        // deployed. Synchronized so that two events cannot both read the same
                        // count.
                        @Override
                        public synchronized void processingUnitInstanceAdded( ProcessingUnitInstance processingUnitInstance ) {
                            int curNumOfDeployedInstances = 0;
                            final DeploymentProgressStatus deploymentProgressStatus =
                                    lifecycleEventListenerImpl.getDeploymentProgressStatus( puName );
                            if( deploymentProgressStatus != null ) {
                                curNumOfDeployedInstances = deploymentProgressStatus.getNumOfDeployedInstances();
                            }
                            lifecycleEventListenerImpl.addDeploymentProgressStatus( puName, deployedPU.getPlannedNumberOfInstances(),
                                    curNumOfDeployedInstances + 1 );
                        }
                    };
            // The true flag asks for instances that already exist as well, so instances that came
            // up between deploy and this registration are still counted.
            deployedPU.getProcessingUnitInstanceAdded().add( puInstanceAddedListener, true );
            // Kept in the client's listener so removeProcessingUnitInstanceAddedListener can
            // unregister it later.
            lifecycleEventListenerImpl.addProcessingUnitInstanceAddedListener( puName,
                    puInstanceAddedListener );
        }
        return deployedPU;
    }

    @Override
    public LinkedList<String> logEntries( long clientId, ServiceType serviceType, String uid,
            String vmUid, String regex, boolean initMatcher )
                    throws WebUnsupportedOperationException {
        // A matcher is rebuilt when the client asks or has none; with a non-blank regex it first
        // returns the last 500 matching lines and then new matching lines, and without a regex it
        // returns the last 500 lines and then continues with new ones.
        LogEntryMatcher matcher = _matchersMap.get( clientId );
        if( initMatcher || ( matcher == null ) ) {
            // A regex of only spaces counts as no regex.
            if( ( regex != null ) && ( regex.trim().length() > 0 ) ) {
                matcher =
                        LogEntryMatchers.continuous(
                                LogEntryMatchers.regex( regex, LogEntryMatchers.lastN( LAST_FETCH_ROWS_NUMBER ) ),
                                LogEntryMatchers.regex( regex ) );
            } else {
                matcher =
                        LogEntryMatchers.continuous( LogEntryMatchers.lastN( LAST_FETCH_ROWS_NUMBER ) );
            }
            // Stored before the Admin check, so the matcher persists for the client even when this
            // call returns null.
            _matchersMap.put( clientId, matcher );
        }
        LinkedList<String> resultList = null;
        final Admin admin = getAdmin();
        if( admin == null ) {
            return resultList;
        }
        final LogProviderGridComponent logProviderGridComponent =
                fetchLogProviderGridComponent( admin, serviceType, uid, vmUid );
        if( logProviderGridComponent != null ) {
            final LogEntries logEntries = logProviderGridComponent.logEntries( matcher );
            resultList = new LinkedList<String>();
            // Each entry is returned as its text with a line feed; an entry that fails to render
            // is logged and skipped, so the list can be shorter than the entry count.
            for( LogEntry log : logEntries.logEntries() ) {
                try {
                    final String textWithLF = log.getTextWithLF();
                    resultList.add( textWithLF );
                } catch( Exception e ) {
                    if( _loggerCommon.isErrorEnabled() ) {
                        _loggerCommon.error( e.toString(), e );
                    }
                }
            }
        }
        // Null when there is no Admin or no matching component; a found component gives a list,
        // possibly empty.
        return resultList;
    }

    @Override
    public String[] listDeployDir( final long clientId, final String gsmUid )
            throws WebUnsupportedOperationException {
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        // Returns an empty array rather than null when the Admin or GSM is missing; the listing
        // comes from the internal GSM type.
        final Admin admin = getAdmin();
        if( admin == null ) {
            return new String[0];
        }
        final GridServiceManager manager =
                admin.getGridServiceManagers().getManagerByUID( gsmUid );
        if( manager != null ) {
            final InternalGridServiceManager internalManager =
                    (InternalGridServiceManager) manager;
            return internalManager.listDeployDir();
        }
        return new String[0];
    }

    private LogProviderGridComponent fetchLogProviderGridComponent( final Admin admin,
            final ServiceType serviceType, final String uid, final String vmUid ) {
        // Maps a service type and UID to a component that can supply logs; space and processing
        // unit instances are served by the container hosting them, found through the virtual
        // machine UID, and any other type gives null.
        switch( serviceType ) {
            case GSM:
                return admin.getGridServiceManagers().getManagerByUID( uid );
            case GSC:
                return admin.getGridServiceContainers().getContainerByUID( uid );
            case LUS:
                return admin.getLookupServices().getLookupServiceByUID( uid );
            case GSA:
                return admin.getGridServiceAgents().getAgentByUID( uid );
            case ESM:
                return admin.getElasticServiceManagers().getManagerByUID( uid );
            case SPACE_INSTANCE:
            case PROCESSING_UNIT_INSTANCE:
                final VirtualMachine virtualMachine =
                        admin.getVirtualMachines().getVirtualMachineByUID( vmUid );
                if( virtualMachine != null ) {
                    return virtualMachine.getGridServiceContainer();
                } else {
                    return null;
                }
            default:
                return null;
        }
    }

    @Override
    public void clearDataType( String processingUnitName, String spaceInstanceUid,
            String dataTypeName )
                    throws WebBaseException {
        // Clears every entry of one data type from a space, or from one of its instances when an
        // instance UID is given.
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        _loggerCommon.info( ">>> clearDataType, processingUnitName=" + processingUnitName
                + ", spaceInstanceUid="
                + spaceInstanceUid
                + ", dataTypeName="
                + dataTypeName );
        final SpaceContainer locatedSpaceContainer =
                locateSpace( processingUnitName, spaceInstanceUid );
        // An unknown space or instance makes the call do nothing, without an error.
        if( locatedSpaceContainer != null ) {
            final SpaceInstance spaceInstance = locatedSpaceContainer.getSpaceInstance();
            // The backup check only applies when an instance was located; with a blank instance
            // UID the space-level proxy is used and no mode check is made.
            if( spaceInstance != null
                    && spaceInstance.getMode().equals( SpaceMode.BACKUP ) ) {
                throw new WebInvalidOperationOnBackupSpaceException();
            }
            // A SpaceDocument holding only a type name serves as a template matching all entries
            // of that type.
            final Object template = new SpaceDocument( dataTypeName );
            try {
                final GigaSpace gigaSpace = locatedSpaceContainer.getGigaSpace();
                _loggerCommon.info( ">>> Before clear! " );
                gigaSpace.clear( template );
            } catch( Throwable t ) {
                if( _loggerAdminService.isErrorEnabled() ) {
                    _loggerAdminService.error( t.toString(), t );
                }
                // Errors reach the client with the Throwable's message, or its toString when the
                // message is null.
                throw new WebAdminException( t.getMessage() != null ? t.getMessage()
                        : t.toString() );
            }
        }
    }

    /**
     * A blank instance UID gives a container for the whole space with a null instance; otherwise
     * one for the instance with a null space, or null when the instance is not found.
     */
    private SpaceContainer locateSpace( String processingUnitName, String spaceInstanceUid ) {
        final Admin admin = getAdmin();
        if( admin == null ) {
            return null;
        }
        final Space space =
                AdminHelper.getSpaceByProcessingUnitName( admin, processingUnitName );
        if( space == null ) {
            return null;
        }
        SpaceInstance spaceInstance = null;
        if( spaceInstanceUid == null || spaceInstanceUid.trim().length() == 0 ) {
            return new SpaceContainer( space.getGigaSpace(), space, null );
        }
        spaceInstance = AdminHelper.getSpaceInstance( space, spaceInstanceUid );
        return spaceInstance == null ? null : new SpaceContainer( spaceInstance.getGigaSpace(),
                null, spaceInstance );
    }

    /**
     * Null when the session has no login details or the Admin entry was removed, for example after
     * expiry or logout.
     */
    private Admin getAdmin() {
        final LoginDetails loginDetails = getLoginDetails();
        Admin admin = null;
        if( loginDetails != null ) {
            admin = _adminsMap.get( loginDetails );
        }
        return admin;
    }

    /**
     * Holds the proxy to operate on, plus either the space or the instance it came from;
     * locateSpace always sets exactly one of the two.
     */
    private class SpaceContainer {

        private final GigaSpace _gigaSpace;
        private final Space _space;
        private final SpaceInstance _spaceInstance;

        SpaceContainer( GigaSpace gigaSpace, Space space, SpaceInstance spaceInstance ) {
            this._gigaSpace = gigaSpace;
            this._spaceInstance = spaceInstance;
            this._space = space;
        }

        /**
         * @return the gigaSpace
         */
        public GigaSpace getGigaSpace() {
            return this._gigaSpace;
        }

        /**
         * @return the space
         */
        public Space getSpace() {
            return this._space;
        }

        /**
         * @return the spaceInstance
         */
        public SpaceInstance getSpaceInstance() {
            return this._spaceInstance;
        }

    }

    @Override
    public void reconnect() {
        // Rebuilds the connection of this client and of every other client sharing its Admin:
        // their listeners are cleared, the default Admin is closed if involved, and each client
        // logs in again keeping its last access time.
        _loggerAdminService.info( "Reconnecting...." );
        final LoginDetails loginDetails =
                (LoginDetails) getThreadLocalRequest().getSession().getAttribute( "login_details" );
        if( loginDetails != null ) {
            // The Admin is looked up from the session's login details before any clearing, since
            // clearAdmin may remove that map entry.
            final Admin admin = _adminsMap.get( loginDetails );
            final Set<Map.Entry<LoginDetails, Admin>> entrySet = _adminsMap.entrySet();
            final List<LifecycleEventListenerImpl> existingListeners =
                    new ArrayList<LifecycleEventListenerImpl>( 1 );
            final long clientId = loginDetails.getClientId();
            _loggerAdminService.info( "Reconnecting client [" + clientId + "]" );
            final LifecycleEventListenerImpl clientAdminEventslistener =
                    _listenersMap.get( clientId );
            if( clientAdminEventslistener != null ) {
                existingListeners.add( clientAdminEventslistener );
            }
            // Other clients are scanned only when more than one login is mapped; they are included
            // when they map to the same Admin and have a live listener other than this client's.
            if( entrySet.size() > 1 ) {
                for( Map.Entry<LoginDetails, Admin> entry : entrySet ) {
                    final LoginDetails key = entry.getKey();
                    final Admin storedAdmin = entry.getValue();
                    if( ( admin != null ) && storedAdmin.equals( admin ) ) {
                        final long storedClientId = key.getClientId();
                        final LifecycleEventListenerImpl lifecycleEventListener =
                                _listenersMap.get( storedClientId );
                        if( ( lifecycleEventListener != null )
                                && !lifecycleEventListener.equals( clientAdminEventslistener ) ) {
                            existingListeners.add( lifecycleEventListener );
                        }
                    }
                }
            }
            // clearAdmin closes a non-default Admin once all of these listeners are gone, so the
            // logins below build a new one.
            for( LifecycleEventListenerImpl removedListener : existingListeners ) {
                final LoginDetails removedLoginDetails = removedListener.getLoginDetails();
                clearAdmin( removedListener, removedLoginDetails );
            }
            // The default Admin is closed only when some listener was cleared and this client had
            // no Admin or used the default one; setting the field to null makes initDefaultAdmin
            // create a new one.
            if( !existingListeners.isEmpty() && ( defaultAdmin != null )
                    && ( ( admin == null ) || admin.equals( defaultAdmin ) ) ) {
                defaultAdmin.close();
                defaultAdmin = null;
                _loggerAdminService.info( "Reconnection, Default Admin closed" );
            }
            for( LifecycleEventListenerImpl existingListener : existingListeners ) {
                final LoginDetails existingLoginDetails = existingListener.getLoginDetails();
                // Passing the old access time keeps the new listener in step with the expiry entry
                // already in the set, so the next poll can find and replace that entry; false
                // avoids adding a second entry.
                login( existingLoginDetails, -1, existingListener.lastAccessedTime(), false );
            }
            // The private login stores its own argument in the session, which after the loop may
            // be another client's details, so this client's details are put back.
            getThreadLocalRequest().getSession().setAttribute( "login_details", loginDetails );
        }
        _loggerAdminService.info( "Reconnection completed" );
    }

    @Override
    public void relocateProcessingUnitInstance( final String processingUnitInstanceUid,
            final String targetGscUid ) {
        // Unlike the other destructive operations, a refused permission returns quietly here
        // instead of throwing.
        if( !SecurityHelper.isDestructiveOperationAllowed() ) {
            return;
        }
        final Admin admin = getAdmin();
        final ProcessingUnitInstance processingUnitInstance =
                AdminHelper.getProcessingUnitInstanceByUid( admin, processingUnitInstanceUid );
        final GridServiceContainer gridServiceContainer =
                AdminHelper.getGridServiceContainerByUid( admin, targetGscUid );
        if( ( processingUnitInstance == null ) || ( gridServiceContainer == null ) ) {
            return;
        }
        processingUnitInstance.relocate( gridServiceContainer );
    }

    @Override
    public SpaceConfigDTO getSpaceConfiguration( final String spaceUid )
            throws WebAdminException {
        // Reports the configuration of the space's first instance; an unknown space throws
        // IllegalStateException, and a space with no instances gives null.
        final Admin admin = getAdmin();
        final Space space = AdminHelper.getSpaceBySpaceUid( admin, spaceUid );
        if( space == null ) {
            throw new IllegalStateException( "Space was not found for spaceUid [" + spaceUid + "]" );
        }
        final SpaceInstance[] spaceInstances = space.getInstances();
        if( spaceInstances.length > 0 ) {
            final InternalSpaceInstance spaceInstance = (InternalSpaceInstance) spaceInstances[0];
            return getSpaceInstanceConfiguration( spaceUid, spaceInstance.getUid() );
        } else {
            return null;
        }
    }

    @Override
    public SpaceConfigDTO getSpaceInstanceConfiguration( final String spaceUid,
            final String spaceInstanceUid )
            throws WebAdminException {
        // An unknown space or instance UID ends in IllegalStateException; otherwise the instance
        // proxy and config are read into the four parts of the returned DTO.
        final Admin admin = getAdmin();
        final Space space = AdminHelper.getSpaceBySpaceUid( admin, spaceUid );
        final InternalSpaceInstance spaceInstance =
                (InternalSpaceInstance) AdminHelper.getSpaceInstance( space, spaceInstanceUid );
        if( spaceInstance == null ) {
            throw new IllegalStateException( "Space instance was not found for spaceUid ["
                    + spaceUid
                    + "] , space instance uuid ["
                    + spaceInstanceUid
                    + "]" );
        }
        final IJSpace spaceProxy = spaceInstance.getIJSpace();
        final SpaceConfig spaceConfig = spaceInstance.getSpaceConfig();
        return new SpaceConfigDTO( createGeneralConfigDTO( spaceProxy, spaceConfig ),
                createMemoryManagementConfigDTO( spaceConfig ), createNetworkAndEnvironmentConfigDTO( spaceProxy, spaceConfig ),
                createBlobStorePropertiesMap( spaceConfig ) );
    }

    @Override
    public MonitoringState getMonitoringState( final long clientId ) {
        // NOT_AUTHORIZED covers both an unknown client and a client without monitoring privileges;
        // otherwise the answer depends on whether the Grafana database is available.
        final LifecycleEventListenerImpl eventListener = _listenersMap.get( clientId );
        if( ( eventListener != null ) && eventListener.hasMonitoringPrivileges() ) {
            return ( GrafanaDashboardsLifecycleHandler.getInstance().isGrafanaDbAvailable() ) ?
                    MonitoringState.AVAILABLE : MonitoringState.GRAFANA_DB_NOT_DEFINED;
        } else {
            return MonitoringState.NOT_AUTHORIZED;
        }
    }

    /**
     * Checks whether the space replicates via gateways.
     */
    @Override
    public boolean hasGatewaysTarget( String spaceUid ) {
        // Scans the replication targets of every instance of the space; false when there is no
        // Admin or the space UID is unknown.
        boolean hasGatewayReplicationTarget = false;
        final Admin admin = getAdmin();
        if( admin != null ) {
            final Space space = admin.getSpaces().getSpaceByUID( spaceUid );
            if( space != null ) {
                for( final SpaceInstance spaceInstance : space ) {
                    final ReplicationTarget[] replicationTargets = spaceInstance.getReplicationTargets();
                    for( ReplicationTarget replicationTarget : replicationTargets ) {
                        final ReplicationTargetType targetType = replicationTarget.getTargetType();
                        if( targetType == ReplicationTargetType.GATEWAY ) {
                            hasGatewayReplicationTarget = true;
                            // This break leaves only the inner loop; later instances are still
                            // scanned, and the flag stays true once set.
                            break;
                        }
                    }
                }
            }
        }
        return hasGatewayReplicationTarget;
    }

    @Override
    public ArrayList<AggregatedProcessingUnitStatistic.Values>[] getAggregatedStatistics( String processingUnitName,
            AggregatedStatisticsSearchRequest[] metricSearchRequests ) {
        // Returns an empty array when the session has no login details or no statistics holder is
        // registered for them.
        final LoginDetails loginDetails = getLoginDetails();
        if( loginDetails != null ) {
            final AggregatedStatisticsHolder aggregatedStatisticsHolder =
                    _adminsAggregatedStatHoldersMap.get( loginDetails );
            if( aggregatedStatisticsHolder != null ) {
                return aggregatedStatisticsHolder.getAggregatedStatistics( processingUnitName,
                        metricSearchRequests );
            }
        }
        return new ArrayList[ 0 ];
    }

    @Override
    public AggregatedProcessingUnitStatistic.Values getAggregatedStatisticRankMaps( String processingUnitName,
            AggregatedStatisticsSearchRequest metricSearchRequest ) {
        // Returns null when the session has no login details or no statistics holder is registered
        // for them.
        final LoginDetails loginDetails = getLoginDetails();
        if( loginDetails != null ) {
            final AggregatedStatisticsHolder aggregatedStatisticsHolder =
                    _adminsAggregatedStatHoldersMap.get( loginDetails );
            if( aggregatedStatisticsHolder != null ) {
                return aggregatedStatisticsHolder.retrieveRankMaps( processingUnitName,
                        metricSearchRequest );
            }
        }
        return null;
    }

    /**
     * Always returns null.
     */
    @Override
    public SerializableWhiteList dummy() {
        return null;
    }

    /**
     * Collects the space schema, cluster schema and the secured, clustered and persistent flags
     * into one DTO.
     */
    private GeneralConfigDTO createGeneralConfigDTO( final IJSpace spaceProxy, final SpaceConfig spaceConfig ) {
        final String spaceSchema = spaceConfig.getSchemaName();
        final String clusterSchema = spaceConfig.getClusterInfo().getClusterSchema();
        final boolean isSecured = spaceProxy.isSecured();
        final boolean isClustered = spaceConfig.isClustered();
        final boolean isPersistent = spaceConfig.isPersistent();

        return new GeneralConfigDTO( spaceSchema, clusterSchema, isSecured, isClustered, isPersistent );
    }

    private MemoryManagementConfigDTO createMemoryManagementConfigDTO( final SpaceConfig spaceConfig ) {
        // The cache policy property is parsed as an int; the memory usage flag arrives as a
        // string, and any value other than "true" in any letter case gives false.
        final int evictionPolicy = Integer.parseInt( spaceConfig.getProperty( "space-config.engine.cache_policy" ) );
        final String lruEvictionBatchSize = spaceConfig.getProperty( "space-config.engine.memory_usage.eviction_batch_size" );
        final String cacheSize = spaceConfig.getCacheManagerSize();
        final boolean memoryManagementState = Boolean.parseBoolean( spaceConfig.isEngineMemoryUsageEnabled() );
        final String highWatermark = spaceConfig.getEngineMemoryUsageHighPercentageRatio();
        final String lowWatermark = spaceConfig.getEngineMemoryUsageLowPercentageRatio();
        final String writeOperationRejection = spaceConfig.getEngineMemoryUsageWriteOnlyBlockPercentageRatio();
        final String writeOperationInspection = spaceConfig.getEngineMemoryWriteOnlyCheckPercentageRatio();

        return new MemoryManagementConfigDTO( evictionPolicy, lruEvictionBatchSize, cacheSize,
                memoryManagementState, highWatermark, lowWatermark, writeOperationRejection, writeOperationInspection );
    }

    private NetworkAndEnvironmentConfigDTO createNetworkAndEnvironmentConfigDTO( final IJSpace spaceProxy, final SpaceConfig spaceConfig )
            throws WebAdminException {
        // The container config is fetched remotely through the space's direct proxy; a
        // RemoteException is logged and rethrown as WebAdminException.
        final IJSpaceContainerAdmin spaceContainerAdmin =
                spaceProxy.getDirectProxy().getContainer();
        final ContainerConfig containerConfig;
        try {
            containerConfig = spaceContainerAdmin.getConfig();
        } catch( RemoteException e ) {
            if( _loggerAdminService.isErrorEnabled() ) {
                _loggerAdminService.error( e.toString(), e );
            }
            throw new WebAdminException( e.toString() );
        }
        final String homeDirectory = containerConfig.homeDir;
        // delimiter between host name and port is ":"
        final String jndiURL = containerConfig.getJndiPublicURL();
        // The public JNDI URL is split at the first colon; for example "hostA:10098" gives host
        // "hostA" and port "10098", while a URL with no colon, or one starting with a colon, stays
        // whole as the host with an empty port.
        final int delimiterIndex = jndiURL.indexOf( ":" );
        String hostName = jndiURL;
        String port = "";
        if( delimiterIndex > 0 ) {
            hostName = jndiURL.substring( 0, delimiterIndex );
            port = jndiURL.substring( delimiterIndex + 1 );
        }
        final String rmiRegistryPort = port;
        // The JMX URL is built from the whole JNDI URL, not from the split parts.
        final String jmxServiceURL = JMXUtilities.createJMXUrl( jndiURL );
        return new NetworkAndEnvironmentConfigDTO( homeDirectory, hostName, rmiRegistryPort, jmxServiceURL );
    }

    private HashMap<String, Object> createBlobStorePropertiesMap( final SpaceConfig spaceConfig ) {
        // Keys are turned into strings and values kept as they are; a space with no blob store
        // properties gives an empty map.
        final Properties blobStoreProperties = spaceConfig.getBlobStoreProperties();
        final HashMap<String, Object> resultMap = new HashMap<String, Object>();
        if( blobStoreProperties != null ) {
            final Set<Map.Entry<Object, Object>> entries = blobStoreProperties.entrySet();
            for( final Map.Entry<Object, Object> entry : entries ) {
                resultMap.put( entry.getKey().toString(), entry.getValue() );
            }
        }
        return resultMap;
    }

    /**
     * Chooses the Admin for the login, registers a fresh listener on it, and returns the client
     * id, or -1 if registration throws.
     */
    private long login( final LoginDetails loginDetails, final long prevClientId,
            final long lastAccessedTime, final boolean createAndAddExpirationEntry ) {
        final long clientId = loginDetails.getClientId();
        final String sessionId = getThreadLocalRequest().getSession().getId();
        final Set<String> jiniGroupsSet = loginDetails.getJiniGroupsSet();
        final Set<String> locatorsSet = loginDetails.getLocatorsSet();
        Admin admin;
        // Checking whether we can use defaultAdmin instead of creating new
        // admin instance
        if( isLocatorsIndenticalWithAdminSettings( locatorsSet )
                && isLocatorGroupsIndenticalWithAdminSettings( jiniGroupsSet )
                && ( ( loginDetails.getLoginName() == null )
                || ( loginDetails.getLoginName().trim().length() == 0 ) )
                && ( ( loginDetails.getPassword() == null )
                || ( loginDetails.getPassword().trim().length() == 0 ) ) ) {
            // startStatisticsMonitor does nothing if the default Admin is already monitoring.
            admin = initDefaultAdmin();
            startStatisticsMonitor( admin );
            _loggerAdminService.info( "Default admin is used, it is listening to "
                    + Arrays.toString( admin.getGroups() )
                    + " groups and to "
                    + Arrays.toString( admin.getLocators() )
                    + " locators, client ["
                    + clientId
                    + "]" );

            // Under the map lock, so only the first login with these details stores the default
            // Admin and creates its statistics holder.
            synchronized( _adminsMap ) {
                if( !_adminsMap.containsKey( loginDetails ) ) {
                    _adminsMap.put( loginDetails, admin );
                    _adminsAggregatedStatHoldersMap.put( loginDetails,
                            new AggregatedStatisticsHolder( admin, clientId ) );
                }
            }
        } else {
            // Checked once without the lock and again under it, so concurrent logins with equal
            // details share one new Admin instead of each creating one.
            admin = _adminsMap.get( loginDetails );
            if( admin == null ) {
                synchronized( _adminsMap ) {
                    admin = _adminsMap.get( loginDetails );
                    if( admin == null ) {
                        admin = initAdmin( loginDetails, clientId );
                        if( _loggerAdminService.isDebugEnabled() ) {
                            _loggerAdminService.debug( "Admin created:" + admin + " for client:"
                                    + clientId );
                        }
                        _adminsMap.put( loginDetails, admin );
                        _adminsAggregatedStatHoldersMap.put( loginDetails,
                                new AggregatedStatisticsHolder( admin, clientId ) );
                    } else if( _loggerAdminService.isDebugEnabled() ) {
                        _loggerAdminService.debug( "Previously created admin will be used for client:"
                                + clientId );
                    }
                }
            }
        }
        // The session attribute is what getLoginDetails, getAdmin and reconnect read later for
        // this client.
        getThreadLocalRequest().getSession().setAttribute( "login_details",
                loginDetails );
        // A new listener is made for every login, even when the Admin is shared; the public login
        // passes -1 as the last access time, while reconnect passes the old one.
        final LifecycleEventListenerImpl lifecycleEventListener =
                new LifecycleEventListenerImpl( loginDetails, admin, getServletContext(),
                        lastAccessedTime, _maxEventsSize );
        try {
            if( prevClientId >= 0 ) {
                _loggerAdminService.info( "--- Refresh, client id:"
                        + prevClientId );
            }
            admin.addEventListener( lifecycleEventListener, false );
            addAdminListenersWithoutHistory( admin, lifecycleEventListener );
            final AlertManager alertManager = admin.getAlertManager();
            // A failure to attach the alert listener only logs a warning; the login still succeeds
            // without alert events.
            try {
                alertManager.getAlertTriggered().add( lifecycleEventListener );
                _loggerAdminService.info( "> added event listener to admin, client id:"
                        + ( clientId ) );
            } catch( AdminException exc ) {
                _loggerAdminService.warn( "Failed to add alert listener to admin for client ["
                        + clientId
                        + "], session id:"
                        + sessionId
                        + ", remote host:"
                        + getThreadLocalRequest().getRemoteHost(), exc );
            }
            // The listener is published only after it is attached to the Admin, so getAdminChanges
            // cannot see a client whose listener is not yet registered.
            _listenersMap.put( clientId, lifecycleEventListener );
            _loggerAdminService.info( "Login was performed for client Id:" + clientId
                    + ", session id:"
                    + sessionId
                    + ", remote host:"
                    + getThreadLocalRequest().getRemoteHost() );
            // Only a new login adds an expiry entry; reconnect passes false because the client's
            // existing entry is reused.
            if( createAndAddExpirationEntry ) {
                final long accessed = lifecycleEventListener.accessed();
                final ExpirationEntry addedExpirationEntry =
                        new ExpirationEntry( clientId, accessed, loginDetails );
                clientExpiration.add( addedExpirationEntry );
            }
            return clientId;
        } catch( Throwable e ) {
            _loggerAdminService.warn( "Failed to add listener to admin for client ["
                    + clientId
                    + "], session id:" + sessionId
                    + ", remote host:" + getThreadLocalRequest().getRemoteHost(), e );
            return -1;
        }
    }
}
