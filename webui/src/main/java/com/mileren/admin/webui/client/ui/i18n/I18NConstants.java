/*
 * Gives typed, per-locale access to the fixed texts of the web UI: a caller gets one instance and
 * calls a method to receive the string stored under that method's key for the active locale. The
 * methods share no state and need no call order, so each lookup stands alone. The slashed section
 * markers group related texts such as login, navigation, grids, dialogs, metric captions,
 * configuration labels with their tooltips, deployment and client history, but every method
 * behaves the same way. All of them return a String and take nothing, so any joining with counts,
 * names or other runtime values happens in the calling code.
 */
package com.mileren.admin.webui.client.ui.i18n;

import com.google.gwt.i18n.client.Constants;

/**
 * GWT binds this interface at compile time through GWT.create and its Constants generator, so it
 * has no hand-written implementation. Each method returns the text stored under the key equal to
 * its method name. That text comes from I18NConstants.properties in this package, or from a locale
 * variant such as I18NConstants_fr.properties. A key missing from a locale file falls back to the
 * default file. A key missing from the default file fails the GWT compile instead of returning
 * null at runtime. GWT reads these properties files as UTF-8. Values are inlined into the compiled
 * JavaScript, so edited texts appear only after the module is recompiled.
 */
public interface I18NConstants extends Constants {

    /**
     * Every method here takes no arguments. Constants returns the stored text verbatim and fills
     * in no placeholders, so a text that needs values inserted cannot be expressed through this
     * interface. Renaming a method renames its key, and every properties file has to change in the
     * same edit or the default lookup fails the build.
     */
    public String loginButton();

    /**
     * Interface methods are implicitly public and abstract, so the public modifier repeated on
     * every declaration has no effect; keeping or dropping it changes neither the key nor the
     * generated lookup.
     */
    public String loginBoxTitle();

	/**
	 * Method order and grouping carry no meaning; lookup is by name only, so moving a declaration
	 * between sections changes nothing at runtime.
	 */
	public String loginBoxSubtitle();

    /**
     * No method here takes a parameter, so Java rejects two declarations with the same name in
     * this interface; that is what keeps every key unique, and a text that wants an existing key
     * has to get a different method name.
     */
    public String loginBoxNote();
    
    /**
     * The authentication failure text is fixed, so it cannot carry the user name or any reason
     * reported back; any such detail has to be joined to it by the caller.
     */
    public String loginBoxAuthenticationFailed();
	
	/**
	 * The form labels and the empty-field hints declared just below are separate keys, so the hint
	 * shown inside an empty username, groups or locators field never falls back to the label text.
	 */
	public String loginFormLabelUsername();
	
	public String loginFormLabelPassword();
	
	public String loginFormLabelGroup();

    public String loginFormLabelLocators();

    public String loginFormTextFieldEmptyTextUsername();

    public String loginFormTextFieldEmptyTextGroups();

    public String loginFormTextFieldEmptyTextLocators();
	
	/**
	 * The locale is settled when the module's permutation for that locale loads, so within one
	 * page every call to a navigation method yields the same text. Switching language means
	 * loading another permutation, normally by reloading the page, and text already placed in
	 * widgets is not refreshed by calling these methods again.
	 */
	public String mainNavHosts();
	
	/**
	 * Lookup for a regional locale steps through the locale chain, so a key absent from
	 * I18NConstants_fr_CA.properties is taken from I18NConstants_fr.properties before the default
	 * file is consulted.
	 */
	public String mainNavSpaces();
	
	public String mainNavProcessingUnits();
	
	public String mainNavConsole();

	public String mainNavMonitoring();
	
	/**
	 * Window panel labels and navigation labels are independent keys even where both name the same
	 * area, so keeping their wording consistent is left to each properties file.
	 */
	public String windowPanelLabelGridStatus();
	
	public String windowPanelLabelApplications();
	
	public String windowPanelLabelAlerts();
	
	public String windowPanelLabelMemoryUtilization();
	
	public String windowPanelLabelCpuUtilization();

    public String statusAndTopology();

	public String statusPanelLabelHealth();
	
	public String statusPanelLabelResources();

    /**
     * The dashboard status labels and the hosts status labels are distinct keys, so changing the
     * text of one leaves the other as it was.
     */
    public String dashboardStatusPanelLabelInfrastructureServices();

    public String dashboardStatusPanelLabelApplicationServices();
	
	public String hostsStatusPanelLabelInfrastructureServices();
	
	public String hostsStatusPanelLabelApplicationServices();
	
	/**
	 * The data replication and EDS headings are separate from their send-bytes, send-packets and
	 * successful-operations tooltips declared further down; a heading has no link to those tooltip
	 * keys.
	 */
	public String statusPanelLabelDataReplication();
	
	public String statusPanelLabelEDS();
	
	/**
	 * Keys are case-sensitive in the properties files, so statusPanelLabelCPUCores, coreCpus and
	 * hostsTableHeadingCoreCPUs are three separate entries, and a properties line that writes one
	 * of them with other capitals does not match it.
	 */
	public String statusPanelLabelCPUCores();
	
	public String statusPanelLabelMemory();

    public String subFramePanelLabelApplicationMap();

    public String detailsPanelHeadingSuffixText();

    public String customMetricTypeMenuBarItemLabel();

    public String metricTypeMenuBarItemLabel();

    public String applicationContextComboboxLabel();

    public String cloudNameLabel();

    public String unassignedServices();

    public String appComboEmpty();

    /**
     * Tooltip values are returned as raw strings with no escaping or markup processing by
     * Constants, so whether markup inside a value renders or shows literally depends on how the
     * receiving widget sets the text.
     */
    public String aboutBtnToolTip();
	
	public String helpBtnToolTip();

    public String logoutBtnToolTip();

    public String reconnectBtnToolTip();

    public String miscellaneousBtnToolTip();

	public String togglerBtnToolTip();

	public String actionsToolTip();
	
	public String logsExpandToolTip();

    public String detailsTabServiceMetrics();

    public String detailsTabServiceDetails();

    public String comparisonCharts();

    public String alertActionsTooltip();

    /**
     * The four install recipe captions are distinct keys; the variant shown is chosen by the
     * caller, and another variant would need its own method and default entry.
     */
    public String installRecipe();

    public String installRecipeWithParams();

    public String installRecipeService();

    public String installRecipeApplication();

    /**
     * The alerts grid headings are independent of the hosts and processing unit headings further
     * down, even for a shared idea such as status, so each grid can be relabeled without touching
     * the others.
     */
    public String alertsGridColHeadingStatus();

    public String alertsGridColHeadingType();

    public String alertsGridColHeadingDescription();

    public String alertsGridColHeadingLocation();

    public String alertsGridColHeadingLastUpdate();

    /**
     * Short keys such as hosts, cpu and pid resolve exactly like the long ones, and hosts() is
     * unrelated to hostsTableHeadingAllHosts or hostsMenuSummary despite the shared word.
     */
    public String hosts();

    public String webModule();

   	public String statelessModule();
   	
   	/**
   	 * The key is statefuModule exactly as spelled here. A properties entry spelled any other way
   	 * is not matched, and the build reports this key as missing.
   	 */
   	public String statefuModule();
   	
   	public String mirrorModule();
   	
   	public String gatewayModule();

    /**
     * The service category captions from here down to cache() are plain names; this interface
     * holds no mapping from a service type to its caption, so a new category needs its own method
     * and default entry.
     */
    public String unknownServices();

    public String universal();

    public String custom();

    public String loadBalancer();

	public String webServer();
	
	public String securityServer();
	
	public String appServer();
	
	public String esbServer();
	
	public String messageBus();
	
	public String database();
	
	public String noSqlDb();

    public String noDeployedServices();

    public String cache();
   	
	public String appServicesStatefulModuleTooltip();
	
	public String dataReplicationSendBytesTpTooltip();
	
	public String dataReplicationSendPacketsTpTooltip();
	
	public String edsSendBytesTpTooltip();
	
	public String edsSendPacketsTpTooltip();
	
	public String edsSuccessfulOpsTpTooltip();
	
	/**
	 * The per-second captions are unit labels only and compute no rate; for 1500 operations over
	 * 10 seconds the caller has to divide to 150 before showing the number next to this text.
	 */
	public String requestsPerSecond();
	
	public String operationsPerSecond();
		
	public String packetsPerSecond();
	
	/**
	 * The value comes back unchanged, so any space between a number and this suffix has to be part
	 * of the properties value or be added by the caller.
	 */
	public String bytesPerSecondSuffix();
	
	/**
	 * The three health labels are independent keys. Nothing in this interface orders them or maps
	 * a health state to one of them.
	 */
	public String overallHealthLabelGood();
	
	public String overallHealthLabelFair();
	
	public String overallHealthLabelBad();
    
    public String metricWidgetChartLabel();
    
    public String metricWidgetGaugeLabel();
    
    public String balanceGaugeTooltip();
	
	/**
	 * The balance dialog has its own captions for the low and high cases and a separate empty-grid
	 * mask for each, so the low grid and the high grid can show different texts when they have no
	 * rows.
	 */
	public String balanceDialogHeading();
	
	public String balanceGridHeadingInstanceName();
	
	public String balanceGridHeadingHostName();
	
	public String balanceGridHeadingMetricValue();
	
	public String balanceDialogLowCasesLabel();
	
	public String balanceDialogHighCasesLabel();
	
	public String balanceGridEmptyMaskLow();
	
	public String balanceGridEmptyMaskHigh();

	/**
	 * Each monitoring caption is display text only; the interface holds no metric identifier, unit
	 * or grouping, so rewording a caption is not tied to the metric's data.
	 */
	public String monitoringVMCpu();
	
	public String monitoringVMMemory();
	
	public String monitoringVMGc();
	
	/**
	 * The throughput captions and the plain operation captions below are separate keys for the
	 * same nine operations, for example monitoringSpaceWriteThroughput and monitoringSpaceWrite,
	 * so the default file supplies both forms for each of the nine.
	 */
	public String monitoringSpaceWriteThroughput();
	
	public String monitoringSpaceReadThroughput();

	public String monitoringSpaceTakeThroughput();
	
	public String monitoringSpaceUpdateThroughput();
	
	public String monitoringSpaceExecuteThroughput();
	
	public String monitoringSpaceNotifyAckThroughput();
	
	public String monitoringSpaceNotifyRegThroughput();
	
	public String monitoringSpaceNotifyTriggerThroughput();
	
	public String monitoringSpaceChangeThroughput();
	
	public String monitoringSpaceWrite();
	
	public String monitoringSpaceRead();

	public String monitoringSpaceTake();
	
	public String monitoringSpaceUpdate();
	
	public String monitoringSpaceExecute();
	
	public String monitoringSpaceNotifyAck();
	
	public String monitoringSpaceNotifyReg();
	
	public String monitoringSpaceNotifyTrigger();
	
	public String monitoringSpaceChange();
	
	/**
	 * The replication captions here, sliderGridColReplRedoLog and redologRetainedSize further down
	 * are all independent keys, even though several of them name redo log quantities.
	 */
	public String monitoringSpaceReplBytesPerSecond();
	
	public String monitoringSpaceReplRedoLogSize();
	
	public String monitoringSpaceReplRedoLogMemoryPacketCount();
	
	public String monitoringSpaceReplRedoLogExternalStoragePacketCount();
	
	public String monitoringSpaceReplRedoLogExternalStorageSpaceUsed();
	
	public String monitoringMirrorFailedOperationsCount();
	
	public String monitoringMirrorWriteThroughput();
	
	public String monitoringMirrorUpdateThroughput();
	
	public String monitoringMirrorRemoveThroughput();
	
	public String monitoringOsCpu();
	
	public String monitoringOsMemory();
	
	public String monitoringWebTotalRequests();
	
	public String monitoringWebActiveRequests();
	
	public String monitoringWebHttpThroughput();
	
	public String monitoringWebAverageRequestsLatency();
	
	public String monitoringBlobStoreOpsGetBytes();
	
	public String monitoringBlobStoreOpsPutBytes();
	
	public String monitoringBlobStoreCompactionAvg();
	
	public String monitoringBlobStoreFlashPutBytes();
	
	public String monitoringBlobStoreCacheSize();
	
	// metric groups
	public String miscMetricGroup();
	
	/**
	 * The with-backups and without-backups variants are separate keys from the plain category, and
	 * each locale file has to supply all three.
	 */
	public String vmStatsCategory();
	
	public String vmStatsWithBackupsCategory(); 
	
	public String vmStatsWithoutBackupsCategory();
	
	public String osStatsCategory();
	
	public String osStatsWithBackupsCategory(); 
	
	public String osStatsWithoutBackupsCategory();
	
	public String spaceStatsCategory();
	
	public String spaceReplicationCategory();
	
	public String mirrorStatsCategory();

	public String customStatsCategory();

    public String webRequestsStatsCategory();

    public String remotingStatsCategory();

    public String memcachedStatsCategory();

    public String asyncPollingEventContainerStatsCategory();

    public String pollingEventContainerStatsCategory();

    public String notifyEventContainerStatsCategory();
	
	/**
	 * The sub-group captions carry no arithmetic: for three instances reporting 10, 20 and 30, the
	 * total 60 and the average 20 are computed by the caller and only captioned with totalSubGroup
	 * and averageSubGroup.
	 */
	public String totalSubGroup();
	
	public String averageSubGroup();
	
	/**
	 * statefulWithBackups and statefulWithoutBackups are standalone captions, separate from the
	 * with-backups and without-backups category keys above, so rewording one pair leaves the other
	 * unchanged.
	 */
	public String statefulWithBackups();
	
	public String statefulWithoutBackups();
	
    /**
     * The space before the parentheses is only whitespace; the key is still
     * puServiceDetailsTypeAsyncPollingEventContainer.
     */
    public String puServiceDetailsTypeAsyncPollingEventContainer ();

    /**
     * The service detail type captions form a list of fourteen texts from the async polling event
     * container through custom; nothing in the interface enumerates them or maps a type to one, so
     * a new type needs a new method.
     */
    public String puServiceDetailsTypeNotifyEventContainer();

    public String puServiceDetailsTypePollingEventContainer();

    public String puServiceDetailsTypeRemoting();

    public String puServiceDetailsTypeTxManager();

    public String puServiceDetailsTypeJee();

    public String puServiceDetailsTypeMemcached();

    public String puServiceDetailsTypeDotNet();

    public String puServiceDetailsTypeSpaceLocalView();

    public String puServiceDetailsTypeSpaceLocalCache();

    public String puServiceDetailsTypeSpaceRemote();

    public String puServiceDetailsTypeSpaceEmbedded();

    public String puServiceDetailsTypeGateway();

    public String puServiceDetailsTypeCustom();

	// Alerts combo
	public String allApplicationsItem();

	public String unusedContainers();

    public String otherContainers();
	
	//////////// Menu bar items
	public String controllerLogs();
	
	public String openLogsWindow();
	
	public String generateGSCDumpOnly();
	
	public String generateHostsDump();
	
	/**
	 * Menu item captions such as restart, relocate and terminate are labels only and perform
	 * nothing; a confirmation for one of these actions, where it exists, is a different key.
	 */
	public String restart();
	
	public String relocate();
	
	public String terminate();
    
    //////////// PU grids
	
	// Hosts grid
	public String publicIP();
	
	public String privateIP();
	
	public String osName();
	
	/**
	 * hostName, puiHostName, confHostName, targetHostName, balanceGridHeadingHostName,
	 * gsmTableHeadingHostName and processingUnitsTableHeadingHostName are all separate keys, so
	 * changing the wording in one grid or form leaves the others as they were.
	 */
	public String hostName();
	
	public String cpu();
	
	/**
	 * memoryGB and memoryMB are distinct headings and perform no conversion; a value of 2048
	 * megabytes must be divided by 1024 to 2 by the caller before it sits under the GB heading.
	 */
	public String memoryGB();

    public String coreCpus();
	
	public String puInstances();
	
	public String serviceName();

    public String hostsActions();
	
	// Processing units grid
	public String instanceId();
	
	// Events grid
	public String eventComponentName();
	
	public String eventDescription();
	
	public String eventsFilter();
	
	public String groupingEvents();
	
	public String event();
	
	/**
	 * event and events are a singular and a plural with no rule between them; Constants has no
	 * plural selection, so the caller picks event() for a count of 1 and events() for 0 or 2, and
	 * a language with more than two plural forms cannot be served by this pair alone.
	 */
	public String events();

    /**
     * The time range captions are labels only; the span each one stands for and any filtering it
     * triggers are chosen by the code that shows the caption.
     */
    public String timeRangeLastMinute();

    public String timeRangeLastHour();

    public String timeRangeLastDay();

    public String timeRangeAll();
    	
	// Process instances grids
	public String processingUnitInstanceName();
	
	public String processingUnitInstanceUrl();
	
	public String memoryMB();
	
	public String puiHostName();

	public String instance();
	
	/**
	 * Like event and events, the instance and instances pair, and item and items below, leave the
	 * choice of form to the caller for each count.
	 */
	public String instances();

	public String selectionValidation();

	public String machineInstanceId();
	
	/**
	 * pid, targetPid, hostsTableHeadingPID, hostsTableHeadingAgentPid, gsmTableHeadingPID and
	 * spaceInstancesGridColPid differ in case or prefix and are all separate keys.
	 */
	public String pid();

	public String zones();

    public String item();

    public String items();
	
	//////////// Service details grid
	public String serviceDetailsGridColHeaderName();
	
	public String serviceDetailsGridColHeaderValue();
	
	//////////// Message boxes
	public String messageBoxTitleMessage(); 
	
	/**
	 * Message box titles are separate from the message bodies; confirm() and
	 * messageBoxTitleConfirm are different keys, so a box can pair any title with any body.
	 */
	public String messageBoxTitleConfirm(); 
	
	public String messageBoxTitleInformation();
	
	public String confirm();
	
	/**
	 * Confirmation and warning texts go through no MessageFormat step, so braces such as {0} and
	 * single apostrophes in a value are shown literally rather than replaced or collapsed.
	 */
	public String confirmLogout();
	
	public String confirmClearDataType();
	
	/**
	 * The clear and delete confirmations pair with the clearDataType and deleteDataType menu
	 * captions only by name, and neither text can name the data type it refers to.
	 */
	public String confirmDeleteDataType();

    //////////// Dialogs
	public String aboutDialogAbout();
	/**
	 * The version, edition and build methods return captions only; no version, edition or build
	 * value comes from this interface.
	 */
	public String aboutDialogVersion();
	public String aboutDialogEdition();
	public String aboutDialogBuild();

    public String dumpDialogMessage();

    /**
     * The deployment dialog has three heading keys, plain, EDG and MemCached; which applies is
     * decided by the caller, and the default properties file needs all three.
     */
    public String deploymentDialogHeading();

    public String deploymentDialogHeadingEDG();

    public String deploymentDialogHeadingMemCached();

    public String errorMessage();
	
	//////////// Inner tabs
	public String dashboardInnerTabAlerts();

    public String dashboardInnerTabEventsGrid();

    /**
     * Inner tab names carry a view prefix such as dashboard, topology or dataConsole, so identical
     * tab wording in two views still uses two keys.
     */
    public String topologyInnerTabPhysical();

    public String topologyInnerTabLogical();

    public String topologyInnerTabLogs();

    public String topologyInnerTabEventsGrid();

    public String dataConsoleInnerTabConfiguration();

    public String dataConsoleInnerTabQueries();

    public String dataConsoleInnerTabTypes();

    public String dataConsoleInnerTabGateways();

    public String dataConsoleInnerTabEventContainers();

    public String dataConsoleInnerTabClientSideCaches();

    public String dataConsoleInnerTabTransactions();

    public String dataConsoleInnerTabStatistics();

    public String dataConsoleInnerTabTemplates();

    public String dataConsoleInnerTabNetwork();

    public String confMemoryManagement();

    public String confNetworkAndEnvironment();

    public String confGeneral();

    public String confBlobStore();

    public String confRocksDbStatistics();

    public String confCacheStatistics();

    public String confSpaceSchema();

    public String confClusterSchema();

    public String confSecured();

    public String confClustered();

    public String confPersistent();

    /**
     * Each tooltip is its own key, separate from the label key it sits next to. Both must exist in
     * the default properties file for the module to compile.
     */
    public String confSpaceSchemaTooltip();

    public String confClusterSchemaTooltip();

    public String confSecuredTooltip();

    public String confClusteredTooltip();

    public String confPersistentTooltip();

    /**
     * The memory management section follows the same label and tooltip split as the schema flags
     * above: eight captions, then eight tooltips declared in the same order.
     */
    public String confCachePolicy();

    public String confLruEvictionBatchSize();

    public String confCacheSize();

    public String confMemoryManagementState();

    public String confHighWatermark();

    public String confLowWatermark();

    public String confWriteOperationRejection();

    public String confWriteOperationInspection();

    public String confCachePolicyTooltip();

    public String confLruEvictionBatchSizeTooltip();

    public String confCacheSizeTooltip();

    public String confMemoryManagementStateTooltip();

    public String confHighWatermarkTooltip();

    public String confLowWatermarkTooltip();

    public String confWriteOperationRejectionTooltip();

    public String confWriteOperationInspectionTooltip();

    /**
     * The network and environment section has four captions followed by their four tooltips, each
     * tooltip named as its caption plus Tooltip.
     */
    public String confHomeDirectory();

    public String confHostName();

    public String confRmiRegistryPort();

    public String confJmxServiceUrl();

    public String confHomeDirectoryTooltip();

    public String confHostNameTooltip();

    public String confRmiRegistryPortTooltip();

    public String confJmxServiceUrlTooltip();

    /**
     * The blob store section repeats the pattern with eight captions and then eight tooltips under
     * the same names plus Tooltip.
     */
    public String confBlobMappingDir();

    public String confBlobSpaceConfigEngineBlobstorePersistent();

    public String confBlobSpaceConfigEngineBlobstoreCacheSize();

    public String confBlobCacheSize();

    public String confBlobPath();

    public String confBlobBlobStoreHandler();

    public String confBlobOffHeapCacheThreshold();

    public String confBlobOffHeapThreshold();

    public String confBlobMappingDirTooltip();

    public String confBlobSpaceConfigEngineBlobstorePersistentTooltip();

    public String confBlobSpaceConfigEngineBlobstoreCacheSizeTooltip();

    public String confBlobCacheSizeTooltip();

    public String confBlobPathTooltip();

    public String confBlobBlobStoreHandlerTooltip();

    public String confBlobOffHeapCacheThresholdTooltip();

    public String confBlobOffHeapThresholdTooltip();

    /**
     * Fourteen RocksDB statistic captions follow, then fourteen tooltips; the hit and miss
     * captions hold no counts, so a ratio such as 75 hits out of 100 lookups, that is 75 percent,
     * has to be computed by the caller.
     */
    public String rocksDbStatisticsMemtableHit();

    public String rocksDbStatisticsMemtableMiss();

    public String rocksDbStatisticsGetHitL0();

    public String rocksDbStatisticsGetHitL1();

    public String rocksDbStatisticsGetHitL2AndUp();

    public String rocksDbStatisticsNumberKeysWritten();

    public String rocksDbStatisticsNumberKeysRead();

    public String rocksDbStatisticsNumberKeysUpdated();

    public String rocksDbStatisticsBytesWritten();

    public String rocksDbStatisticsBytesRead();

    public String rocksDbStatisticsIterBytesRead();

    public String rocksDbStatisticsNumberMultigetCalls();

    public String rocksDbStatisticsNumberMultigetKeysRead();

    public String rocksDbStatisticsNumberMultigetBytesRead();

    /**
     * The RocksDB tooltip keys pair up with the statistic labels above by name only. The generator
     * does not check that a label has a matching tooltip.
     */
    public String rocksDbStatisticsMemtableHitTooltip();

    public String rocksDbStatisticsMemtableMissTooltip();

    public String rocksDbStatisticsGetHitL0Tooltip();

    public String rocksDbStatisticsGetHitL1Tooltip();

    public String rocksDbStatisticsGetHitL2AndUpTooltip();

    public String rocksDbStatisticsNumberKeysWrittenTooltip();

    public String rocksDbStatisticsNumberKeysReadTooltip();

    public String rocksDbStatisticsNumberKeysUpdatedTooltip();

    public String rocksDbStatisticsBytesWrittenTooltip();

    public String rocksDbStatisticsBytesReadTooltip();

    public String rocksDbStatisticsIterBytesReadTooltip();

    public String rocksDbStatisticsNumberMultigetCallsTooltip();

    public String rocksDbStatisticsNumberMultigetKeysReadTooltip();

    public String rocksDbStatisticsNumberMultigetBytesReadTooltip();

    public String cacheStatisticsUsedCacheSize();

    public String cacheStatisticsCacheMiss();

    public String cacheStatisticsCacheHit();

    public String cacheStatisticsHotDataCacheMiss();

    public String cacheStatisticsOffHeapCacheUsed();

    /**
     * The cache statistics tooltips likewise pair with their labels by name alone, so adding a
     * label does not require, or create, a tooltip key.
     */
    public String cacheStatisticsUsedCacheSizeTooltip();

    public String cacheStatisticsCacheMissTooltip();

    public String cacheStatisticsCacheHitTooltip();

    public String cacheStatisticsHotDataCacheMissTooltip();

    public String cacheStatisticsOffHeapCacheUsedTooltip();

	//////////// Data types grid context menu items
	public String clearDataType();
	
	public String deleteDataType();

    public String queryDataType();

	
	//////////// Log console context menu
	public String disableLogSampling();

    /**
     * Enable and disable texts are two keys for one toggle, here and for scroll lock; the caller
     * picks which to show from the current state, so swapping the calls would label the menu with
     * the action it does not perform.
     */
    public String enableLogSampling();

    public String disableScrollLock();

    public String enableScrollLock();

    public String showLog();

	public String logLevel();

	public String logsFind();

    //////////// Recipes repository window
    public String recipesRepositoryWindowHeader();

    public String recipesRepositoryInnerTabApps();

    public String recipesRepositoryInnerTabServices();
	
	//////////// Charts
	public String chartTooltipHigh();
	
	/**
	 * The chart tooltip captions name the parts of one data point; for a point with low 2, high 8
	 * and average 5, each number is placed after its caption by the caller, not here.
	 */
	public String chartTooltipLow();
	
	public String chartTooltipAverage();
	
	public String chartTooltipTime();
	
	public String chartTooltipValue();
	
	//////////// Flight board
	public String flightBoardMessage();
	
	public String flightBoardTime();
	
	public String flightBoardStatus();
	
	public String showAll();
	
	/**
	 * showAll and showRecent are two captions for one switch; how many entries count as recent is
	 * not defined in this interface.
	 */
	public String showRecent();
	
	// Statuses
	public String statusInProgress();
	
	/**
	 * The four status captions are separate texts with no enum or ordering behind them; mapping a
	 * status value to one of them is done by the caller, and a fifth status would need a new
	 * method.
	 */
	public String statusSuccess();
	
	public String statusFailure();
	
	public String statusWarning();
	
	/////////// History browser
	public String historyBrowserButtonGo();
	
	public String historyBrowserButtonBack();
	
	public String historyBrowserButtonForward();
	
	/////////// Space queries
	public String spaceQueriesButtonExecute();
	
	public String queryPagingMask();
	
	public String queryExecutingMask();

	/**
	 * The key is the two-character name of exactly. Its value is returned as is, with nothing
	 * substituted into it.
	 */
	public String of();
	
	////////// Inspection
	
	public String inspectedObjectName();
	
	public String inspectedObjectType();
	
	public String inspectedObjectValue();
	
	public String inspectionDialogClose();
	
	public String inspectionDialogCollapse();
	
	public String inspectionDialogExpand();
	
	/**
	 * collapseAll and expandAll for the inspection dialog are separate from treeGridCollapseAll
	 * and treeGridExpandAll further down, so the two trees can use different wording.
	 */
	public String inspectionDialogCollapseAll();
	
	public String inspectionDialogExpandAll();
	
	public String inspectionDialogWindow();
	
	public String inspectionDialogTree();
	
	public String objectInspectionTitle();

	public String inspectedObjectNotFound();
	
	/**
	 * okButton, saveButton, cancelButton and closeButton are shared captions; unlike
	 * section-specific buttons such as favoritesSearchCloseBtn and relocationCloseBtn, a change
	 * here affects every place that calls them.
	 */
	public String okButton();
	
	public String saveButton();
	
	public String cancelButton();
	
	public String closeButton();
	
	public String dataTypeName();
	
	public String dataTypeInstancesCount();
	
	public String dataTypeTemplatesCount();
	
	public String dataTypeStorageType();
	
	public String dataTypePriorityGroup();
	
	public String dataTypeSpaceKey();
	
	public String dataTypeSpaceRoutingKey();
	
	public String dataTypeIndexedFields();
	
	public String dataTypeMemberName();
	
	public String dataTypeMemberType();
	
	public String dataTypeMemberStorageType();
	
	public String dataTypeMemberIndexes();
	
	public String dataTypesMask();
	
	public String transactionsId();
	
	public String transactionsType();
	
	public String transactionsStatus();
	
	public String transactionsStartTime();
	
	public String transactionsEndTime();
	
	public String transactionsLockedObjects();

    public String transactionTimeout();
    
	public String transactionLockedObjectsUID();
	
	public String transactionLockedObjectsClassName();
	
	public String transactionLockedObjectsOperationCode();
	
	public String transactionLockedObjectsLockType();
	
	public String transactionsMask();
	
	public String transactionLockedObjectsPagingMask();
	
	public String gatewayChannelsMask();
	
	/**
	 * The channel status words are texts only; nothing here decides when a channel counts as
	 * intact or as compromised.
	 */
	public String channelsStatusIntact();
	
	public String channelsStatusCompromised();
	
	public String localCachesInnerTab();
	
	public String localViewsInnerTab();
	
	public String sourceName();
	
	public String targetMemberName();
	
	public String targetHostName();
	
	public String targetPid();
	
	public String targetVersion();
	
	public String channelState();
	
	public String replState();
	
	public String receiveBytesTp();
	
	public String sendBytesTp();
	
	public String sendPacketsTp();
	
	public String connection();
	
	/**
	 * connection and connections follow the same singular and plural split as event and events,
	 * with the caller choosing the form for each count.
	 */
	public String connections();
	
	public String redologRetainedSize();
	
	public String gatewayOutboundInnerTabTemplates();
	
	public String gatewayInboundInnerTabTemplates();
	
	public String gatewayGraphicalInnerTabTemplates();
	
	public String localViewsChannelsMask();
	
	public String templatesNumber();
	
	public String templatesTitle();

    public String allPartitions();

	public String templateLabel();
	
	public String templatesName();
	
	public String templatesScope();
	
	public String localCacheId();
	
	public String templateTitle();
	
	public String asyncPollingEventContainersInnerTab();
	
	public String pollingEventContainersInnerTab();
	
	public String notifyEventContainersInnerTab();
	
	public String inboundActivityInnerTab();
	
	public String notificationActivityInnerTab();
	
	public String spaceStatisticsInnerTab();
	
	public String blobStoreStatisticsInnerTab();
	
	/**
	 * The started and stopped captions are two independent keys; the container state that selects
	 * one of them is not held in this interface.
	 */
	public String eventContainerStatusStarted();
	
	public String eventContainerStatusStopped();
	
	public String eventContainerId();
	
	public String eventContainerTransactional();
	
	public String eventContainerStatus();
	
	public String eventContainerProcessedEvents();
	
	public String eventContainerFailedEvents();
	
	public String eventContainerReceiveTimeout();
	
	public String eventContainerPassArrayAsIs();
	
	public String asyncPollingEventContainerConcurConsumers();
	
	public String pollingEventContainerMaxConcurConsumers();
	
	public String pollingEventContainerReceiveOperationsHandler();
	
	public String pollingEventContainerConsumers();
	
	public String notifyEventContainerBatchSize();
	
	public String notifyEventContainerBatchTime();
	
	public String notifyEventContainerCommType();
	
	public String notifyEventContainerTakeOnNotify();
	
	public String notifyEventContainerIsFifo();
	
	public String notifyEventContainerNotifyOperations();
	
	public String notifyEventContainerOperationNotifyUpdate();
	
	public String notifyEventContainerOperationNotifyTake();
	
	public String notifyEventContainerOperationNotifyWrite();
	
	public String remoteActivityOperationBytes();
	
	public String remoteActivityHostIp();
	
	public String remoteActivitySpaceInstanceName();

    public String remoteActivityActions();

    public String remoteActivityShowConnectedClients();
	
	public String inboundRemoteActivityMethodName();
	
	public String inboundRemoteActivityClientVersion();
	
	public String inboundRemoteActivityMethodInvocationsCount();
	
	public String inboundRemoteActivityGeneratedTraffic();
	
	public String inboundRemoteActivityReceivedTraffic();
	
	public String inboundRemoteActivityTotalTraffic();

	public String outboundRemoteActivityGscName();
	
	public String outboundRemoteActivityGeneratedTraffic();
	
	public String outboundRemoteActivityReceivedTraffic();
	
	public String outboundRemoteActivityTotalTraffic();
	
	public String outboundRemoteActivityTotalInvocationCount();
	
	public String outboundServiceVersion();

    public String outboundServiceLocation();
	
	public String outboundInvocationsCount();
	
	public String outboundReceivedTraffic();
	
	public String outboundGeneratedTraffic();
	
	public String outboundTotalTraffic();

    /**
     * The context key values are plain localized strings like the rest. Translating one changes
     * what this method returns in that locale.
     */
    public String contextKeyApplications();

    public String contextKeySpaces();

    /**
     * The key is contextKeySpaceInstnces exactly as spelled here, and every properties file must
     * use the same spelling.
     */
    public String contextKeySpaceInstnces();

    public String contextKeyDataTypes();

    public String contextKeyDataTypeInfo();

    public String contextKeyGatewaysAggrChannels();

    public String contextKeyGatewayChannels();

    public String contextKeyLocalViewsAggrChannels();

    public String contextKeyLocalViewChannels();

    public String contextKeyTransactions();

    public String contextKeyTransactionsLockedObjects();

    //////////// Data grid slider

    public String sliderGridColTotalMemory();

    public String sliderGridColTotalCount();

    public String sliderGridColNotifyTemplateCount();

    public String sliderGridColNumberOfConnections();

    public String sliderGridColNumberOfRunningTransactions();

    public String sliderGridColUsedOffHeapCache();

    public String sliderGridColUsedOffHeapBlobStore();

    public String sliderGridColReplRedoLog();

    //////////// Spaces grid

    public String spacesGridColSpaceName();

    public String spacesGridColPuName();

    public String spacesGridColAppName();

    public String spacesGridColSla();

    public String spacesGridColActualInstances();

    public String spacesGridEnableRemoteActivityDescription();

    //////////// Space instances grid

    public String spaceInstancesGridColSpaceInstanceName();

    public String spaceInstancesGridColPuInstanceName();

    public String spaceInstancesGridColHostIp();

    public String spaceInstancesGridColPid();

    ///////////// Space console messages

    public String warningQueryOnBackupSpace();

    public String warningClearOfBackupSpace();

    public String warningQueryIsEmpty();

    public String infoQueryEmptyResult();

    public String warningClearFailed();

    ///////////// Space mode

    public String spaceModeNone();

    /**
     * The three space mode captions and the four suspend type captions below are labels only; this
     * interface holds no mapping from a mode or suspend state to its text, so another state needs
     * another method.
     */
    public String spaceModePrimary();

    public String spaceModeBackup();

    ///////////// Space suspend type

    public String spaceSuspendTypeNone();

    public String spaceSuspendTypeQuiesced();

    public String spaceSuspendTypeDemoting();

    public String spaceSuspendTypeDisconnected();

    ///////////// Masks

    public String maskLoading();

    public String maskMetricsPanelEmpty();

    public String maskDataGridSliderLoading();

    ///////////// Context menus

    public String generateDump();

    public String demote();

    public String showInDataGrid();

    ///////////// Space charts

    public String spaceOperationsTpChartTitle();

    public String spaceOperationsCountChartTitle();

    public String spaceOperationsTpChartYAxisTitle();

    public String spaceOperationsCountChartYAxisTitle();

    /**
     * The start and stop refresh texts use the same two-key toggle pattern as log sampling and
     * scroll lock, so the caller chooses between them from the current refresh state.
     */
    public String startChartRefreshText();

    public String stopChartRefreshText();

    ///////////// Dashboard charts

    public String resetLayouts();

    ///////////// Service out

    public String cliOutputFetchFailed();

    ///////////// Custom GSC command

    public String customServiceCommand();

    public String customCommand();

    public String customCommandEnterName();

    public String deploymentDeployButton();

    /**
     * The wizard's previous, next and deploy captions are separate from the generic ok and cancel
     * captions, so the deployment wizard can be reworded on its own.
     */
    public String deploymentPreviousButton();

    public String deploymentNextButton();

    public String deploymentCloseConfirmationTitle();

    public String deploymentCloseConfirmationMessage();

    public String deployServiceButton();

    public String generateOverviewMenuItem();

    public String generateDumpButton();

    ///////////// Filters

    public String servicesFilter();

    ///////////// Hosts grid headings

    public String hostsTableHeadingHost();

    public String hostsTableHeadingOS();

    public String hostsTableHeadingName();

    public String hostsTableHeadingAgentPid();

    public String hostsTableHeadingCoreCPUs();

    public String hostsTableHeadingCPU();

    public String hostsTableHeadingMemUtil();

    public String hostsTableHeadingPID();

    public String hostsTableHeadingZones();

    public String hostsTableHeadingUsedHeap();

    public String hostsTableHeadingThreadCount();

    public String hostsTableHeadingPuType();

    public String hostsTableHeadingApplication();

    public String hostsTableHeadingAllHosts();

    public String hostsTableHeadingGridServicesCounts();

    public String hostsTableHeadingProcessingUnitInstancesCounts();

    public String hostsTableHeadingPrimaryBackupsCounts();

    ///////////// Processing units grid headings

    public String processingUnitsTableHeadingHostName();

    ///////////// Hosts service details

    public String hostsServiceDetails();

    public String hostsDetailsPanelHeading();

    public String hostsSummaryHeading();

    public String hostsLogsHeading();

    public String hostsSummaryLabelIpAddress();

    public String hostsSummaryLabelProcessorArchitecture();

    public String hostsSummaryLabelNumberOfProcessors();

    public String hostsSummaryLabelOperatingSystem();

    public String hostsSummaryLabelPhysicalMemory();

    public String hostsSummaryLabelJvmVersion();

    public String hostsSummaryLabelZones();

    public String hostsSummaryLabelProcessId();

    public String hostsSummaryLabelJmxUrl();

    public String managerRestUrl();

    public String hostsDetailsEmptyMask();

    public String processingUnitSummaryLabelName();

    public String processingUnitSummaryLabelType();

    public String processingUnitSummaryLabelApplication();

    public String processingUnitSummaryLabelNumberOfInstances();

    public String processingUnitSummaryLabelNumberOfBackups();

    public String processingUnitSummaryLabelInstancesPerVm();

    public String processingUnitSummaryLabelInstancesPerMachine();

    /**
     * Planned and running instance captions are separate; with 4 planned and 3 running, both
     * numbers and any comparison between them come from the caller.
     */
    public String processingUnitSummaryLabelPlannedInstances();

    public String processingUnitSummaryLabelRunningInstances();

    public String processingUnitSummaryLabelStatus();

    public String processingUnitSummaryLabelManagingGsm();

    //////////// Processing unit deployment

	public String shutdownMenuItem();
	
	/**
	 * As with the suffix above, the value is returned verbatim. Any separator before the text that
	 * follows it has to be in the value or be added by the caller.
	 */
	public String startMenuItemPrefix();
	
	public String restartMenuItem();

    public String deployEDGMenuItem();

    public String slaOverrideTextField();

    public String loadPropertiesButtonText();

    public String propertiesKey();

    public String propertiesValue();

    public String emptyKeyTitle();

    public String emptyKeyMessage();

    /**
     * The zone radio captions and the zone column headings only label one selection; which radio
     * is chosen and which zones are picked are not tracked here.
     */
    public String selectZoneRadio();

    public String anyZoneRadio();

    public String selectZoneColumnHeader();

    public String zoneNameColumnHeader();

    public String zoneInstancesAmountColumnHeader();

    /**
     * Every method is declared to return String, so even a caption holding digits is text;
     * Constants also accepts int, so changing this declaration to return int would make the
     * generator require a value that parses as an integer in every properties file.
     */
    public String maxInstancesNumber();

    //////////// Client history

    public String hostsMenuSummary();

    public String hostsMenuLogs();

    public String spacesMenuConfig();

    public String spacesMenuQueries();

    public String spacesMenuTypes();

    public String spacesMenuNetwork();

    public String spacesMenuLogs();

    public String processingUnitsColumnStatus();

    public String processingUnitsMenuEvents();

    public String processingUnitsMenuHosts();

    public String processingUnitsMenuLogs();

    public String processingUnitsMenuConfig();

    public String processingUnitsEventContainers();

    public String processingUnitsRemoteServices();

    public String processingUnitsLocalCaches();

    public String processingUnitsLocalViews();

    public String favoritesSearchName();

    public String favoritesSearchSaveBtn();

    public String favoritesSearchEditBtn();

    public String favoritesSearchCloseBtn();

    public String relocation();

    public String relocationSelectBtn();

    public String relocationCloseBtn();

    /**
     * The relocation confirmation is a fixed text, so it cannot name what is being relocated or
     * where to.
     */
    public String relocationConfirmation();

    public String uploadPURadio();

    public String puListRadio();

    public String existingPUListComboBox();

    public String processingUnitTextField();

    public String userLoginDetailsFieldSet();

    public String securedSpaceCheckBox();

    public String userNameTextField();

    public String userPasswordTextField();

    public String clusterInfoFieldSet();

    public String clusterSchemaComboBox();

    public String numOfInstancesSpinnerField();

    public String numOfBackupsSpinnerField();

    public String maxInstPerVMSpinnerField();

    public String maxInstPerMachineSpinnerField();

    public String selectDeploymentGSM();

    public String dataGridNameTextField();

    public String spaceUrlTextField();

    public String gsmTableHeadingHostName();

    public String gsmTableHeadingHostAddress();

    public String gsmTableHeadingPID();

    public String spaceGridHeadingRemoteActivity();

    /**
     * Yes and no are two unrelated keys. GWT derives neither from the other, so each locale file
     * supplies both.
     */
    public String yes();

    /**
     * Because yes and no come from the active locale's properties, a check that compares shown
     * text with yes() gives different results across locales, while the underlying boolean does
     * not; enabled and disabled below behave the same way.
     */
    public String no();

    public String enabled();

    public String disabled();

    public String notAvailable();

    /**
     * This lower-case variant is a separate key from notAvailable. No case conversion happens
     * here, so a translation has to provide both forms.
     */
    public String notAvailableLowCase();

    public String enableNetworkActivityMonitoring();

    public String alerts();

    public String treeGridCollapseAll();

    public String treeGridExpandAll();

    public String exportQueryResults();

	public String quiesceAction();

	public String unquiesceAction();

	public String quiesceToken();

	public String quiesceResult();

	/**
	 * The quiesce and demote result and failure texts are fixed, so any reason reported for a
	 * failure has to be shown next to them by the caller.
	 */
	public String quiesceFailed();

	public String quiesceLabel();

	public String quiesceDescription();

	public String quiesceProgressAction();

	public String demoteAction();

	public String undemoteAction();

	public String demoteResult();

	public String demoteFailed();

    public String demoteProgressAction();

    public String demoteTimeoutSpinnerField();

    /**
     * Any new method may go anywhere in the interface, but it needs a matching entry in the
     * default properties file before the next compile.
     */
    public String signedOutDueInactivity();

	/**
	 * Loading, empty and error are three separate ticker messages; the caller shows one at a time
	 * according to how the load turned out.
	 */
	public String communityWindowHeading();

	public String communityTickerLoadingMessage();

	public String communityTickerEmptyMessage();

	public String communityTickerErrorMessage();

    // used by the older console's views (dashboard, topology, hosts)

    public String undeploy();

    /**
     * The undeploy confirmation is a fixed sentence and cannot name the unit being undeployed.
     */
    public String confirmUndeploy();

    public String dashboardInnerTabEventsTimeline();

    public String topologyInnerTabMetrics();

    /**
     * The events timeline tabs are separate keys from dashboardInnerTabEventsGrid and
     * topologyInnerTabEventsGrid, so the timeline and grid tabs can carry different names.
     */
    public String topologyInnerTabEventsTimeline();

    public String topologyInnerTabRecipes();

    /**
     * A properties entry whose key matches no method here is never returned through this
     * interface, so deleting a method leaves its old entries in the files with no effect on what
     * the UI shows.
     */
    public String topologyInnerTabProgress();
}
