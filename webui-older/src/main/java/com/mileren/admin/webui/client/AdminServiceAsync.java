/*
 * Asynchronous counterpart of AdminService, which GWT's RPC generator pairs with it by name. Each
 * method keeps the same leading parameters and adds a final AsyncCallback typed with the boxed
 * return, so long becomes Long and void becomes Void. Calls return at once, and the result or a
 * declared exception reaches onSuccess or onFailure later; that is why there are no throws clauses
 * here. Instances come from AdminService.App.getInstance.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.utils.ProgressDetailsInfo;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.shared.DeploymentProgressStatus;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.admin.webui.shared.pu.AggregatedProcessingUnitStatistic;
import com.mileren.admin.webui.shared.pu.AggregatedStatisticsSearchRequest;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.LinkedList;

public interface AdminServiceAsync {
	/**
	 * The result arrives boxed as Long because a primitive long cannot be a generic type argument.
	 */
	void login(LoginDetails loginDetails, AsyncCallback<Long> callback);

	/**
	 * A SessionLostException thrown on the server side arrives in callback.onFailure instead of
	 * being thrown from this call.
	 */
	void getAdminChanges(long clientId, AsyncCallback<LinkedList<ServerEvent>> callback);

	void getCurrentTime(AsyncCallback<Long> callback);

	void getLoginDetails(AsyncCallback<LoginDetails> callback);

	/**
	 * Gs_webui.logout calls this. On success it goes on to the Spring Security logout; on failure
	 * it shows an error box and reloads the page once the box is closed.
	 */
	void logout(long clientId, AsyncCallback<Void> callback);

	void generateAndDownloadServicesDump(long clientId, String title, String comment, String[] components, String[] hosts, AsyncCallback<Void> callback);

	void generateAndDownloadProcessingUnitServicesDump(long clientId, String processingUnitName, String[] hosts, String csv, AsyncCallback<Void> callback);

	void getProgressDetailsInfo(long clientId, AsyncCallback<LinkedList<ProgressDetailsInfo>> callback);

	/**
	 * The callback receives the String from AdminService.deployProcessingUnit, and either declared
	 * exception arrives through onFailure.
	 */
	void deployProcessingUnit(long clientId, String serviceName, boolean isZip, String fileName, String zone, int minNumberOfHosts, int maxNumberOfHosts, String appName, boolean atGSA, String deployedBy, String productName, int numOfPartitions, int numOfBackups, AsyncCallback<String> callback);

	void deploySpace(long clientId, String spaceName, String zone, int minNumberOfHosts, int maxNumberOfHosts, String appName, boolean atGSA, String deployedBy, String productName, int numOfPartitions, int numOfBackups, AsyncCallback<String> callback);

	void deployMemcached(long clientId, String memcachedName, String zone, int minNumberOfHosts, int maxNumberOfHosts, String locators, boolean atGSA, String deployedBy, String productName, int numOfPartitions, int capacity, AsyncCallback<String> callback);

	void undeploy(String puName, AsyncCallback<Void> callback);

	void isProcessingUnitDeployed(String name, String sanitizedProcessingUnitName, AsyncCallback<Boolean> callback);

	void removeProcessingUnitInstanceAddedListener(long clientId,
			String processingUnitName, AsyncCallback<Void> callback);

	void getDeploymentProgressStatus(long clientId, String utilsId, AsyncCallback<DeploymentProgressStatus> callback);

	void logEntries(long clientId, ServiceType serviceType, String agentId, String serviceId, boolean isServiceId, AsyncCallback<LinkedList<String>> callback);

	void listDeployDir(long clientId, String puName, AsyncCallback<String[]> callback);

	void killAgentGridComponent(long clientId, String host, int instanceId, AsyncCallback<Void> callback);

	void restartAgentGridComponent(long clientId, String host, String instanceId, AsyncCallback<Void> callback);

	void shutdownGridServiceAgent(long clientId, String host, AsyncCallback<Void> callback);

	void startAgentGridComponent(long clientId, String host, ServiceType componentId, AsyncCallback<Void> callback);

	void restartProcessingUnitInstance(long clientId, String processingUnitName, String id, AsyncCallback<Void> callback);

	void clearDataType(String processingUnitName, String authGroups, String userDetails, AsyncCallback<Void> callback);

	/**
	 * The callback type is an array of ArrayList, matching the synchronous return type exactly, as
	 * GWT requires of paired methods.
	 */
	void getAggregatedStatistics(String productName, AggregatedStatisticsSearchRequest[] requests, AsyncCallback<ArrayList<AggregatedProcessingUnitStatistic.Values>[]> callback);

	void getAggregatedStatisticRankMaps(String productName, AggregatedStatisticsSearchRequest request, AsyncCallback<AggregatedProcessingUnitStatistic.Values> callback);
}
