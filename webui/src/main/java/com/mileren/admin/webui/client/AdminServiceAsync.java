/*
 * Declares the asynchronous counterpart of AdminService that client code actually calls, obtained
 * from AdminService.App.getInstance(). Each method keeps the name and leading parameters of its
 * AdminService method, returns void and takes an AsyncCallback last. The callback's type argument
 * is the synchronous return type, boxed for primitives and Void for void. A call returns at once,
 * and the result, a declared exception or a transport failure arrives later in onSuccess or
 * onFailure. GWT checks at compile time that the two interfaces match, so a change to one must be
 * made to the other.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.utils.ProgressDetailsInfo;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.shared.DeploymentProgressStatus;
import com.mileren.admin.webui.shared.MonitoringState;
import com.mileren.admin.webui.shared.SerializableWhiteList;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.admin.webui.shared.dataconsole.SpaceConfigDTO;
import com.mileren.admin.webui.shared.deploy.MaxInstancesPerZoneDTO;
import com.mileren.admin.webui.shared.pu.AggregatedProcessingUnitStatistic;
import com.mileren.admin.webui.shared.pu.AggregatedStatisticsSearchRequest;
import com.mileren.admin.webui.shared.quiesce.QuiesceResultDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asynchronous version of Admin remote GWT service.
 */
public interface AdminServiceAsync {

	/**
	 * The long returned by AdminService.login arrives boxed as a Long in onSuccess.
	 */
	void login(LoginDetails loginDetails, AsyncCallback<Long> callback);

	void isUserAuthenticated(LoginDetails loginDetails, AsyncCallback<Boolean> callback);
	
	/**
	 * A SessionLostException thrown by the server for this call is delivered to the callback's
	 * onFailure, not thrown from this method.
	 */
	void getAdminChanges(long sessionId, AsyncCallback<LinkedList<ServerEvent>> callback);
	
	void getCurrentTime(AsyncCallback<Long> callback);

	public void getLoginDetails(AsyncCallback<LoginDetails> callback);

	/**
	 * With AsyncCallback<Void>, onSuccess is called with null and only signals completion.
	 */
	void logout(long sessionId, AsyncCallback<Void> callback);
	
	void getProgressDetailsInfo(long sessionId, AsyncCallback<LinkedList<ProgressDetailsInfo>> callback);

	/**
	 * The callback must remain the last parameter after all the deployment arguments; any change
	 * to the leading parameters must match AdminService.deployProcessingUnit exactly.
	 */
	void deployProcessingUnit(
	        long sessionId
	        , String name
	        , boolean force
	        , String puName
	        , String scheme
	        , int numberOfInstances
	        , int numberOfBackups
	        , String zones
	        , boolean isDedicated
	        , String maxInstancesPerMachine
	        , String maxInstancesPerZone
	        , int priority
	        , int timeout
	        , Map<String, String> props
	        , String description
	        , Set<String> tags
	        , List<MaxInstancesPerZoneDTO> maxInstancesPerZoneDto
	        , AsyncCallback<String> callback);
	
	void deploySpace(
	        long sessionId
			, String name
			, String topology
			, int primaries
			, int backups
			, String partitions
			, boolean highlyAvailable
			, String cluster
			, String clusterSchema
	        , int priority
	        , int timeout
	        , Map<String, String> props
	        , String description
	        , Set<String> tags
	        , List<MaxInstancesPerZoneDTO> maxInstancesPerZone
	        , AsyncCallback<String> callback);

	void undeploy(String puName, AsyncCallback<Void> callback);
	
	void isProcessingUnitDeployed(String puName, String filename, AsyncCallback<Boolean> callback);

	void removeProcessingUnitInstanceAddedListener(long sessionId, String puName, AsyncCallback<Void> callback);

	/**
	 * GWT matches async methods by name and parameter types, so callback and parameter names here
	 * are free to differ from AdminService.
	 */
	void getDeploymentProgressStatus(long sessionId, String puName, AsyncCallback<DeploymentProgressStatus> deploymentProgressStatusCallback);
	
	void logEntries(
			long sessionId
			, ServiceType serviceType
			, String serviceUniqueName
			, String lookupServiceName
			, String serviceName
			, boolean isMonitoredByManager
			, AsyncCallback<LinkedList<String>> callback
			);
	
	void listDeployDir(long sessionId, String url, AsyncCallback<String[]> asyncCallback);

	/**
	 * The third parameter carries the int that AdminService.killAgentGridComponent declares; only
	 * its type and position matter to the generated proxy.
	 */
	void killAgentGridComponent(long sessionId, String gsaId, int componentId, AsyncCallback<Void> asyncCallback);

	void restartAgentGridComponent(
			long sessionId
			, String serviceId
			, String serviceName
			, AsyncCallback<Void> asyncCallback);
	
	void shutdownGridServiceAgent(long sessionId, String gsaId, AsyncCallback<Void> asyncCallback);

	void startAgentGridComponent(
			long sessionId
			, String serviceId
			, ServiceType serviceType
			, AsyncCallback<Void> asyncCallback
			);
	
	void restartProcessingUnitInstance(
			long sessionId
			, String puInstanceId
			, String puName
			, AsyncCallback<Void> asyncCallback
			);
	
	/**
	 * Performs the space data types clear operation.
	 * 
	 * @param lookupServiceName  lookup service name.
	 * @param spaceName  Data-Grid instance name.
	 * @param typeName   type name to clear.
	 */
	void clearDataType(
			String lookupServiceName
			, String spaceName
			, String typeName
			, AsyncCallback<Void> callback
			);
	
	/**
	 * @param callback async callback.
	 */
	void reconnect(AsyncCallback<Void> callback);
	
	void getSpaceConfiguration(String spaceName, AsyncCallback<SpaceConfigDTO> callback);
	
	/**
	 * Obtains the Space Instance configuration.
	 * @param spaceName The fullSpaceName
	 * @param spaceUnInstanceId The <space memberName_containerName>
	 * @param callback receives the {@link SpaceConfigDTO}
	 */
	void getSpaceInstanceConfiguration(String spaceName, String spaceUnInstanceId, AsyncCallback<SpaceConfigDTO> callback);

	void relocateProcessingUnitInstance(String puName, String puInstanceId, AsyncCallback<Void> callback);
	
	void getMonitoringState(long sessionId, AsyncCallback<MonitoringState> callback);
	
	void hasGatewaysTarget(String spaceName, AsyncCallback<Boolean>monitoringStateCallback);

	void quiesce(String puOrSpaceName, String quiesceToken, AsyncCallback<QuiesceResultDTO> callback);
	
	void unquiesce(String puOrSpaceName, String quiesceToken, AsyncCallback<String[]> callback);

	/**
	 * onSuccess receives an array holding one ArrayList of Values per element of requests, in the
	 * synchronous method's return type.
	 */
	void getAggregatedStatistics(String processingUnitName, AggregatedStatisticsSearchRequest[] requests, AsyncCallback<ArrayList<AggregatedProcessingUnitStatistic.Values>[]> callback);

	void getAggregatedStatisticRankMaps(String processingUnitName, AggregatedStatisticsSearchRequest request, AsyncCallback<AggregatedProcessingUnitStatistic.Values> callback);
	
	/**
	 * Present only because every AdminService method needs an async form; it lets
	 * SerializableWhiteList take part in the serialization policy.
	 */
	void dummy(AsyncCallback<SerializableWhiteList> callback);

}
