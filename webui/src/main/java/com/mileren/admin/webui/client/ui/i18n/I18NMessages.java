/*
 * Declares parameterized, localized UI text through GWT's Messages mechanism, where each method's
 * pattern receives its arguments by position, so {0} is the first parameter. Every parameter is a
 * String, so callers format numbers, sizes and percentages before passing them in. The methods
 * cover login and lookup status, confirmations, node tooltips, event names and descriptions, query
 * feedback, error texts, and capacity and statistics formatting.
 */
package com.mileren.admin.webui.client.ui.i18n;

import com.google.gwt.i18n.client.Messages;

public interface I18NMessages extends Messages {
	/**
	 * Each of these takes one pre-built string, so a list of groups or locators arrives already
	 * joined.
	 */
	String loggedInUsername(String username);
	String usedLookupGroups(String groups);
	String usedLookupLocators(String locators);
	String statefulThroughput(String throughput);
	String webThroughput(String throughput);

	String confirmLogout();
	/**
	 * The type label comes first and the name second, and callers must keep that order to match
	 * the pattern's placeholders.
	 */
	String confirmUndeploy(String appTypeName, String appName);
	String confirmDemote(String instanceName);
	String confirmUndeployHeading(String appTypeName);
	String confirmClearDataType(String puName);
	String confirmQuiesceHeading();
	String confirmUnquiesceHeading();
	String quiesceCompletedSuccessfullyMsg();
	String quiesceCompletedPartiallyMsg();
	String demoteCompletedSuccessfullyMsg();
	/**
	 * The five arguments go in the order type, instance id, source machine, target machine,
	 * request id. Swapping the two machine arguments would silently show the move in the wrong
	 * direction.
	 */
	String relocationConfirmation(String type, String instanceId, String sourceMachine, String targetMachine, String requestId);
	String relocationStarted(String type, String instanceId, String sourceMachine);
	String valueAndPercentage(String value, String percentage);
	/**
	 * The selection warning is split across two patterns, and both receive the same service type.
	 */
	String differentTypesServicesSelectionPart1(String serviceType);
	String differentTypesServicesSelectionPart2(String serviceType);
	String appServicesWebModuleTootip(String appName);
	String balanceDialogTitle(String puTypeText, String puInstName);
	String balanceAverageValue(String average);

	/**
	 * These are tooltip fragments. The ok, warn and critical variants take the host address, the
	 * working variant takes nothing, and the empty variant takes a partition.
	 */
	String nodeToolTipLabelPrefix(String instanceName);
	String nodeToolTipInstancesPrefix();
	String nodeToolTipStatusOk(String hostAddress);
	String nodeToolTipStatusWarn(String hostAddress);
	String nodeToolTipStatusCritical(String hostAddress);
	String nodeToolTipStatusWorking();
	String nodeToolTipStatusEmpty(String partition);
	 
	String serviceNameWith3Dots(String serviceName);
	String overrideServiceName(String serviceName);
	String serviceDeployment(String serviceName);
	String serviceInstanceActions(String instId);
	
	String servicesTreeLabel(String ucServicesAndInstPostfix);

	/**
	 * Most descriptions come in pairs. The OnGscAndHost form adds machine IP and pid to the
	 * identifier, and the plain form takes only the identifier or name. The deploying text instead
	 * takes port and thread number, and the failed-deploying form takes a gscHostIP third rather
	 * than a pid.
	 */
	String eventDescriptionServiceDeploying(String serviceName, String machineIP, String port, String threadNumber);
	String eventDescriptionServiceUndeployed(String serviceName, String machineIP);
	String eventDescriptionInstanceDeployedOnGscAndHost(String serviceInstanceID, String machineIP, String pid);
	String eventDescriptionInstanceDeployed(String serviceInstanceID);
	String eventDescriptionInstanceUndeployedFromGscAndHost(String serviceInstanceID, String machineIP, String pid);
	String eventDescriptionInstanceUndeployedFrom(String serviceInstanceID);
	String eventDescriptionAttemptingDeploymentOnGscAndHost(String serviceInstanceID, String machineIP, String pid);
	String eventDescriptionAttemptingDeployment(String serviceInstanceID);
	String eventDescriptionFailedDeployingOnGscAndHost(String serviceName, String machineIP, String gscHostIP);
	String eventDescriptionFailedDeploying(String serviceName);
	String eventDescriptionPendingDeployment(String serviceName);
	String eventDescriptionServiceRediscoveredOnGscAndHost(String serviceInstanceID, String machineIP, String pid);
	String eventDescriptionServiceRediscovered(String serviceName);
	String eventDescriptionServiceActiveOnGscAndHost(String serviceInstanceID, String machineIP, String pid);
	String eventDescriptionServiceActive(String serviceName);
	String eventDescriptionInstanceCrushedOnGscAndHost(String serviceName, String machineIP, String pid);
	String eventDescriptionInstanceCrushed(String serviceName);
	String eventDescriptionConnectionLostOnGscAndHost(String serviceInstanceID, String machineIP, String pid);
	String eventDescriptionConnectionLost(String serviceInstanceID);
	String hostDescription(String hostName, String hostAddress);
	
	/**
	 * Among the event names, only the deploying name takes an argument.
	 */
	String eventNameServiceDeploying(String servicesName);
	String eventNameServiceUndeployed();
	String eventNameInstanceDeployed();
	String eventNameInstanceUndeployedFrom();
	String eventNameAttemptingDeployment();
	String eventNameFailedDeploying();
	String eventNamePendingDeployment();
	String eventNameServiceRediscovered();
	String eventNameServiceActive();
	String eventNameInstanceCrushed();
	String eventNameConnectionLost();
	/**
	 * Both counts are passed as already formatted strings.
	 */
	String eventsTotalAndDisplayed(String eventsNum, String eventsNum2);
	
	/**
	 * The displayed row range from lowValue to highValue and the column count are filled into one
	 * pattern.
	 */
	String queryDisplayingResults(String lowValue, String highValue, String colNum);
	String queryWarningAboutMissingRowNum();
	String queryExampleAboutMissingRowNum();
	/**
	 * The limit is inserted as text, so the caller decides how to format it.
	 */
	String queryWarningAboutRowNumExceedsMaxValue(String maxRowNum);
	String queryExecutionTime(String time);
	
	String maskApplicationContextEmpty(String beansApplicationContext);

	/**
	 * Each error pattern wraps a caller-supplied message string.
	 */
	String warningRemoteFetchError(String message);
	String warningDownloadError(String message);
	String springLogoutError(String message);
	String reconnectError(String message);
	String recipeInstallationInitiatedConfirm(String applicationName);
	String repositoryFileUpdated(String repository);
	String installRecipeActionConfirm(String recipeName);
	String chartFotmatterSeriesPointValue(String seriesPointValue, String seriesPointValue2);

	String applicationMapInstallationStarted(String name);
	String applicationUninstallConfirm(String appName, String removeTypeName);
	String connectedToSpaceClients(String spaceName);
	String confirmRunningCustomCommand(String commandName, String containerId, String machineIp);

	String outboundServiceLocation(String machineIpResult, String jmxPort);
	String aggregatedStatsCurrentlyUsed(String percentage);
	String aggregatedStatsCurrentlyUsedWithAbsolute(String percentage, String absolute);
	String aggregatedStatsTimeSpan(String lastMinutes);

	/**
	 * Each method fixes its unit label, so the caller picks the unit and scales the value first.
	 */
	String percentageVal(String percentage);
	String capacityKBVal(String capacity);
	String capacityMBVal(String capacity);
	String capacityGBVal(String capacity);
	String capacityTBVal(String capacity);

	String hostsDetailsPanelHeading(String hostAddress);

	/**
	 * These headings take the service type name.
	 */
	String alerts(String serviceTypeName);
	String events(String serviceTypeName);
	String serviceLog(String serviceTypeName);
	
	String monitoringUserNotAuthorized();
	String monitoringGrafanaFailedToLoad(String url);

	String valueOfTotal(String value, String total);

	String sessionSignOutProperty(String property);
}
