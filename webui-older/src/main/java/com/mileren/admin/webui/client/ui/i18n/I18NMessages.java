/*
 * Declares the localized, parameterized message templates of the admin web UI. As a GWT Messages
 * interface, each method returns its locale's template with the arguments filled into the
 * placeholders {0}, {1} and so on, in parameter order. The messages cover login and logout,
 * confirmations, tree node tooltips, deployment event names and descriptions, query paging text
 * and error warnings. Most event descriptions come in two forms: one whose name ends in
 * OnGscAndHost and takes container and machine ids, and one that takes only the service name.
 */
package com.mileren.admin.webui.client.ui.i18n;

import com.google.gwt.i18n.client.Messages;

public interface I18NMessages extends Messages {


    /**
     * Takes the user name to show as the logged-in user; confirmLogout has no arguments.
     */
    String loggedInUsername(String username);
    String confirmLogout();

    String confirmUndeploy(String serviceName);

    String confirmClearDataType(String typeName);

    /**
     * The two parts of this message are separate methods, and each takes the service name.
     */
    String differentTypesServicesSelectionPart1(String serviceName);

    String differentTypesServicesSelectionPart2(String serviceName);

    String appServicesWebModuleTootip(String serviceName);

    /**
     * The dialog title takes two arguments: the service name as {0} and the metric name as {1}.
     */
    String balanceDialogTitle(String serviceName, String metricName);

    String balanceAverageValue(String value);

    String nodeToolTipLabelPrefix(String value);

    String nodeToolTipInstancesPrefix();

    /**
     * The OK, warning and critical tooltips take the metric name; the working status text takes no
     * argument.
     */
    String nodeToolTipStatusOk(String metricName);
    String nodeToolTipStatusWarn(String metricName);
    String nodeToolTipStatusCritical(String metricName);

    String nodeToolTipStatusWorking();
    String nodeToolTipStatusEmpty(String metricName);

    String serviceNameWith3Dots(String serviceLabel);

    String overrideServiceName(String serviceName);

    String serviceDeployment(String serviceName);
    String serviceInstanceActions(String instanceId);

    String servicesTreeLabel(String serviceName);

    /**
     * The arguments fill the placeholders by position: service name as {0}, VM name as {1},
     * container id as {2} and machine id as {3}.
     */
    String eventDescriptionServiceDeploying(String serviceName, String vmName, String gscId, String machineId);
    String eventDescriptionServiceUndeployed(String serviceName, String machineId);
    String eventDescriptionInstanceDeployedOnGscAndHost(String serviceName, String gscId, String machineId);
    String eventDescriptionInstanceDeployed(String serviceName);
    String eventDescriptionInstanceUndeployedFromGscAndHost(String serviceName, String gscId, String machineId);
    String eventDescriptionInstanceUndeployedFrom(String serviceName);
    String eventDescriptionAttemptingDeploymentOnGscAndHost(String serviceName, String gscId, String machineId);
    String eventDescriptionAttemptingDeployment(String serviceName);
    String eventDescriptionFailedDeployingOnGscAndHost(String serviceName, String gscId, String machineId);
    String eventDescriptionFailedDeploying(String serviceName);
    String eventDescriptionPendingDeployment(String serviceName);
    /**
     * The third parameter is named Host rather than machineId as in the sibling methods, but it
     * still fills placeholder {2} by position.
     */
    String eventDescriptionServiceRediscoveredOnGscAndHost(String serviceName, String gscId, String Host);
    String eventDescriptionServiceRediscovered(String serviceName);
    String eventDescriptionServiceActiveOnGscAndHost(String serviceName, String gscId, String machineId);
    String eventDescriptionServiceActive(String serviceName);
    String eventDescriptionInstanceCrushedOnGscAndHost(String serviceName, String gscId, String machineId);
    String eventDescriptionInstanceCrushed(String serviceName);
    String eventDescriptionConnectionLostOnGscAndHost(String serviceName, String gscId, String machineId);
    String eventDescriptionConnectionLost(String serviceName);
    
    /**
     * Takes the machine id as {0} and the hardware status text as {1}.
     */
    String hostDescription(String machineId, String hardwareStatus);

    /**
     * Only eventNameServiceDeploying takes an argument, the application name; the other event
     * names are fixed text.
     */
    String eventNameServiceDeploying(String appName);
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
     * The counts are passed as Strings, so the numbers must be formatted before the call.
     */
    String eventsTotalAndDisplayed(String totalEvents, String displayEvents);

    /**
     * The first row, last row and total row count are passed as preformatted strings, in that
     * order.
     */
    String queryDisplayingResults(String firstRow, String lastRow, String totalRows);

    String queryWarningAboutMissingRowNum();
    String queryExampleAboutMissingRowNum();
    /**
     * Takes the maximum allowed row number as text.
     */
    String queryWarningAboutRowNumExceedsMaxValue(String maxValue);

    /**
     * Takes the label of the field that was left empty.
     */
    String maskApplicationContextEmpty(String fieldLabel);

    String warningRemoteFetchError(String fileName);
    String warningDownloadError(String fileName);
    String springLogoutError(String loginPageUrl);
    String recipeInstallationInitiatedConfirm(String recipeName);
    String repositoryFileUpdated(String selectedFileName);

    /**
     * Takes the series name as {0} and the point value as {1}.
     */
    String chartFotmatterSeriesPointValue(String series, String value);

    String applicationMapInstallationStarted(String serviceNamePrefix);

}
