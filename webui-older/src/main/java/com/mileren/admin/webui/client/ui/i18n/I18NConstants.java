/*
 * Declares the fixed UI text the web client reads through I18N.CONSTANTS. Because the interface
 * extends GWT's Constants and is instantiated with GWT.create, the GWT generator builds an
 * implementation at compile time. That implementation maps each method name to the same-named key
 * in the interface's properties files for the current locale, falling back to the default file.
 * Each method takes no arguments and returns a String, so the text is fixed per locale and is the
 * same on every call.
 */
package com.mileren.admin.webui.client.ui.i18n;

import com.google.gwt.i18n.client.Constants;

/**
 * No method carries a default-value annotation, so every key must have a value in the default
 * properties file or the GWT compile fails.
 */
public interface I18NConstants extends Constants
{
    /**
     * Renaming a method changes its lookup key, so the matching entry in every locale's properties
     * file has to be renamed with it, or those locales fall back to the default text.
     */
    public String loginBoxTitle();


    public String loginBoxSubtitle();


    public String loginBoxNote();


    public String loginBoxAuthenticationFailed();


    public String loginFormLabelUsername();


    public String loginFormLabelPassword();


    public String loginFormLabelGroup();


    public String loginFormLabelLocators();


    public String loginFormTextFieldEmptyTextUsername();


    public String loginFormTextFieldEmptyTextGroups();


    public String loginFormTextFieldEmptyTextLocators();


    /**
     * The generator ignores declaration order; keys are grouped only by their name prefixes and
     * the line comments, so a new key can go anywhere in the interface.
     */
    public String mainNavDashboard();


    public String mainNavTopology();


    public String mainNavHosts();


    public String mainNavConsole();


    public String mainNavRecipes();


    /**
     * Fallback works per key: a locale file that lacks one entry still supplies the rest of its
     * own keys, and only the missing one comes from the default file.
     */
    public String windowPanelLabelGridStatus();


    public String windowPanelLabelApplications();


    public String windowPanelLabelAlerts();


    public String windowPanelLabelHostsAndServices();


    public String windowPanelLabelMemoryUtilization();


    public String windowPanelLabelCpuUtilization();


    /**
     * The generated method returns the same String on every call, so callers can read a key
     * repeatedly without any lookup beyond the method call.
     */
    public String statusAndTopology();


    public String statusPanelLabelHealth();


    public String statusPanelLabelResources();


    public String statusPanelLabelInfrastructureServices();


    public String statusPanelLabelApplicationServices();


    public String statusPanelLabelDataReplication();


    public String statusPanelLabelEDS();


    public String statusPanelLabelCPUCores();


    public String statusPanelLabelMemory();


    public String subFramePanelLabelApplicationMap();


    /**
     * A suffix value must be joined to its text by the caller, because a Constants method cannot
     * take the text it is appended to as an argument.
     */
    public String detailsPanelHeadingSuffixText();


    public String customMetricTypeMenuBarItemLabel();


    public String metricTypeMenuBarItemLabel();


    public String applicationContextComboboxLabel();


    public String cloudNameLabel();


    public String unassignedServices();


    public String appComboEmpty();


    public String communityBtnToolTip();


    public String aboutBtnToolTip();


    public String helpBtnToolTip();


    public String logoutBtnToolTip();


    public String togglerBtnToolTip();


    public String detailsTabServiceMetrics();


    public String detailsTabServiceDetails();


    public String comparisonCharts();


    public String alertActionsTooltip();


    public String installRecipe();


    public String installRecipeService();


    public String installRecipeApplication();


    public String alertsGridColHeadingStatus();


    public String alertsGridColHeadingType();


    public String alertsGridColHeadingDescription();


    public String alertsGridColHeadingLocation();


    public String alertsGridColHeadingLastUpdate();


    public String hosts();


    public String webModule();


    public String statelessModule();


    /**
     * The key is the method name exactly as spelled here, so properties entries must use this same
     * spelling for the value to be found.
     */
    public String statefuModule();


    public String mirrorModule();


    public String gatewayModule();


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


    public String appServicesStatefulModuleTootip();


    public String dataReplicationSendBytesTpTooltip();


    public String dataReplicationSendPacketsTpTooltip();


    public String edsSendBytesTpTooltip();


    public String edsSendPacketsTpTooltip();


    public String edsSuccessfulOpsTpTooltip();


    public String requestsPerSecond();


    public String operationsPerSecond();


    public String packetsPerSecond();


    /**
     * Like the heading suffix above, this returns only the suffix; joining it to a formatted
     * number is left to the caller.
     */
    public String bytesPerSecondSuffix();


    /**
     * These are three separate keys rather than one entry with a parameter, so choosing among
     * good, fair and bad is a branch in the caller, not in the properties file.
     */
    public String overallHealthLabelGood();


    public String overallHealthLabelFair();


    public String overallHealthLabelBad();


    public String metricWidgetChartLabel();


    public String metricWidgetGaugeLabel();


    public String balanceGaugeTooltip();


    public String balanceDialogHeading();


    public String balanceGridHeadingInstanceName();


    public String balanceGridHeadingHostName();


    public String balanceGridHeadingMetricValue();


    public String balanceDialogLowCasesLabel();


    public String balanceDialogHighCasesLabel();


    public String balanceGridEmptyMaskLow();


    public String balanceGridEmptyMaskHigh();


    /**
     * Extending Constants rather than ConstantsWithLookup means no key can be fetched by a name
     * built at runtime; code that picks one of these monitoring labels must call the method
     * itself.
     */
    public String monitoringVMCpu();


    public String monitoringVMMemory();


    public String monitoringVMGc();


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


    /**
     * Every method returns String rather than String[] or Map, so a value that contains commas
     * comes back whole instead of being split into parts.
     */
    public String miscMetricGroup();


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
     * Values are fixed into the compiled script, so editing a properties file changes the UI text
     * only after the client is rebuilt.
     */
    public String totalSubGroup();


    public String averageSubGroup();


    public String statefulWithBackups();


    public String statefulWithoutBackups();


    /**
     * GWT compiles a separate permutation for each supported locale, each holding that locale's
     * strings, so every key added here is carried in each permutation.
     */
    public String puServiceDetailsTypeAsyncPollingEventContainer();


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


    /**
     * The generator ignores a key that stays in the properties files after its method is removed;
     * callers of a removed method stop compiling instead.
     */
    public String allApplicationsItem();


    public String unusedContainers();


    public String otherContainers();


    public String controllerLogs();


    public String openLogsWindow();


    public String generateGSCDumpOnly();


    public String generateHostsDump();


    public String restart();


    public String undeploy();


    public String terminate();


    public String publicIP();


    public String privateIP();


    public String notAvailable();


    public String osName();


    public String hostName();


    public String cpu();


    public String memoryGB();


    public String coreCpus();


    public String puInstances();


    public String serviceName();


    public String hostsActions();


    public String instanceId();


    public String eventComponentName();


    public String eventDescription();


    public String eventsFilter();


    public String groupingEvents();


    public String event();


    public String events();


    /**
     * The time-range labels hold only display text; the ranges themselves are not defined here, so
     * changing a label's wording changes no range.
     */
    public String timeRangeLastMinute();


    public String timeRangeLastHour();


    public String timeRangeLastDay();


    public String timeRangeAll();


    public String processingUnitInstanceName();


    public String processingUnitInstanceUrl();


    public String memoryMB();


    public String puiHostName();


    public String instance();


    public String instances();


    public String selectionValidation();


    public String machineInstanceId();


    public String pid();


    public String zones();


    public String item();


    public String items();


    public String serviceDetailsGridColHeaderName();


    public String serviceDetailsGridColHeaderValue();


    /**
     * A locale file needs only the keys it overrides; any title it leaves out is taken from the
     * default file at compile time.
     */
    public String messageBoxTitleMessage();


    public String messageBoxTitleConfirm();


    public String messageBoxTitleInformation();


    /**
     * A confirmation prompt cannot name the item it concerns through this interface, since no
     * method takes an argument; such text has to be assembled by the caller.
     */
    public String confirmUndeploy();


    public String confirmLogout();


    public String confirmClearDataType();


    public String confirmDeleteDataType();


    public String aboutDialogAbout();


    public String aboutDialogVersion();


    public String aboutDialogBuild();


    public String dumpDialogMessage();


    public String deploymentDialogHeading();


    public String deploymentDialogHeadingEDG();


    public String deploymentDialogHeadingMemCached();


    /**
     * Keys must be valid Java method names because no annotation renames them, so a properties key
     * containing dots or dashes could not be read here.
     */
    public String errorMessage();

   
    /**
     * I18N.CONSTANTS holds the instance I18N creates with GWT.create; a new key is reachable
     * through it once the method and its default value both exist.
     */
    public String dashboardInnerTabAlerts();


    public String dashboardInnerTabEventsTimeline();


    public String dashboardInnerTabEventsGrid();

    // topology inner tabs

    public String topologyInnerTabMetrics();


    public String topologyInnerTabPhysical();


    public String topologyInnerTabLogical();


    public String topologyInnerTabLogs();


    public String topologyInnerTabEventsTimeline();


    public String topologyInnerTabEventsGrid();


    public String topologyInnerTabRecipes();


    public String topologyInnerTabProgress();

    // data console inner tabs

    public String dataConsoleInnerTabQueries();


    public String dataConsoleInnerTabTypes();


    public String dataConsoleInnerTabGateways();


    public String dataConsoleInnerTabLocalViews();


    public String dataConsoleInnerTabLocalCaches();


    public String dataConsoleInnerTabEventContainers();


    public String dataConsoleInnerTabTransactions();


    public String dataConsoleInnerTabStatistics();


    public String dataConsoleInnerTabTemplates();


    /**
     * The clear and delete labels are separate keys from confirmClearDataType and
     * confirmDeleteDataType, so changing an action's label leaves its confirmation text as it was.
     */
    public String clearDataType();


    public String deleteDataType();


    public String queryDataType();

    // logs toolbar buttons

    public String disableLogSampling();


    /**
     * Enable and disable labels are paired keys; a toggle that switches its caption must call the
     * other method on each change, since one key holds the text for one state.
     */
    public String enableLogSampling();


    public String disableScrollLock();


    public String enableScrollLock();


    public String showLog();


    public String logLevel();


    public String logsFind();

    // repository browser window

    public String recipesRepositoryWindowHeader();


    public String recipesRepositoryInnerTabApps();


    public String recipesRepositoryInnerTabServices();

    // chart utils

    public String chartTooltipHigh();


	/**
	 * Tooltip labels are returned without the values they describe; the numbers shown beside them
	 * come from the caller, not from this interface.
	 */
	public String chartTooltipLow();


	public String chartTooltipAverage();


	public String chartTooltipTime();


	public String chartTooltipValue();

	// Flight board string UI
	

	public String flightBoardMessage();


	public String flightBoardTime();


	public String flightBoardStatus();


	public String showAll();


	public String showRecent();

	
	/**
	 * These status labels are display text only; REST status checks compare against
	 * RestConstants.REST_RESPONSE_SUCCESS, not statusSuccess, so retranslating this label does not
	 * affect them.
	 */
	public String statusInProgress();


	public String statusSuccess();


	public String statusFailure();


	public String statusWarning();


	public String historyBrowserButtonGo();


	public String historyBrowserButtonBack();


	public String historyBrowserButtonForward();

	
	public String spaceQueriesButtonExecute();


	/**
	 * Mask texts are fixed strings; any count or progress value cannot be passed in, so a caller
	 * that shows one builds the text itself.
	 */
	public String queryPagingMask();


	public String queryExecutingMask();


	public String of();

	
	public String inspectedObjectName();


	public String inspectedObjectType();


	public String inspectedObjectValue();


	public String inspectionDialogClose();


	public String inspectionDialogCollapse();


	public String inspectionDialogExpand();


	public String inspectionDialogCollapseAll();


	public String inspectionDialogExpandAll();


	public String inspectionDialogWindow();


	public String inspectionDialogTree();


	public String objectInspectionTitle();

	
	public String inspectedObjectNotFound();


	public String okButton();


	public String saveButton();

	// space data types
	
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


	public String gatewayChannelsMask();


	/**
	 * The interface holds no rule for when each of these two status labels applies; the caller
	 * decides which one to show.
	 */
	public String channelsStatusIntact();


	public String channelsStatusCompromised();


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


	public String connections();


	public String redologRetainedSize();


	public String gatewayOutboundInnerTabTemplates();


	public String gatewayInboundInnerTabTemplates();


	public String gatewayGraphicalInnerTabTemplates();

	// local views
	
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


	/**
	 * The contextKey entries are ordinary text constants like every other method here; the prefix
	 * is simply part of each lookup key in the properties files.
	 */
	public String contextKeyApplications();


	public String contextKeySpaces();


	public String contextKeySpaceInstnces();


	public String contextKeyDataTypes();


	public String contextKeyDataTypeInfo();


	public String contextKeyGatewaysAggrChannels();


	public String contextKeyGatewayChannels();


	public String contextKeyLocalViewsAggrChannels();


	public String contextKeyLocalViewChannels();


	public String sliderGridColTotalMemory();


	public String sliderGridColTotalCount();


	public String sliderGridColNotifyTemplateCount();


	public String sliderGridColNumberOfConnections();


	public String sliderGridColNumberOfRunningTransactions();


	public String spacesGridColSpaceName();


	public String spacesGridColPuName();


	public String spacesGridColSla();


	public String spacesGridColActualInstances();


	public String spaceInstancesGridColSpaceInstanceName();


	public String spaceInstancesGridColPuInstanceName();


	public String spaceInstancesGridColHostIp();


	/**
	 * The locale is fixed when the compiled permutation loads, so showing these warnings in
	 * another language requires loading that locale's permutation.
	 */
	public String warningQueryOnBackupSpace();


	public String warningClearOfBackupSpace();


	public String warningQueryIsEmpty();


	public String infoQueryEmptyResult();


	public String warningClearFailed();


	/**
	 * These mode names are display text, so comparing a runtime value against them would depend on
	 * the current locale's wording.
	 */
	public String spaceModeNone();


	public String spaceModePrimary();


	public String spaceModeBackup();

	
	/**
	 * Each mask text is a separate key, so one loading message can be reworded in a locale without
	 * changing the others.
	 */
	public String maskLoading();


	public String maskMetricsPanelEmpty();


	public String maskApplicationMapLoading();


	public String maskDataGridSliderLoading();


	public String generateDump();

	
	public String openSSHTerminal();


	public String spaceOperationsTpChartTitle();


	public String spaceOperationsCountChartTitle();


	public String spaceOperationsTpChartYAxisTitle();


	public String spaceOperationsCountChartYAxisTitle();

	
	public String startChartRefreshText();


	public String stopChartRefreshText();


	public String cliOutputFetchFailed();


	public String communityWindowHeading();

	/**
	 * Loading, empty and error texts for the ticker are three keys, so each state can be worded
	 * separately per locale; the caller picks which one to show.
	 */
	public String communityTickerLoadingMessage();

	public String communityTickerEmptyMessage();

	public String communityTickerErrorMessage();
}
