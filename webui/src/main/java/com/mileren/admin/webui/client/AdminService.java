/*
 * Declares the synchronous side of a GWT RPC contract for administering a grid: logging in and
 * polling server events, deploying, undeploying, quiescing and relocating processing units and
 * spaces, controlling agent-managed components, reading logs, space configuration and aggregated
 * statistics. Client code does not implement or call this interface directly. The nested App class
 * asks GWT to generate a proxy implementing AdminServiceAsync, and that proxy sends each call to
 * rpc/adminService relative to the module base URL. Exceptions declared here reach the client
 * through the async callback's onFailure, and every parameter and return type must be serializable
 * by GWT RPC.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.utils.ProgressDetailsInfo;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.DeploymentProgressStatus;
import com.mileren.admin.webui.shared.MonitoringState;
import com.mileren.admin.webui.shared.SerializableWhiteList;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.admin.webui.shared.dataconsole.SpaceConfigDTO;
import com.mileren.admin.webui.shared.deploy.MaxInstancesPerZoneDTO;
import com.mileren.admin.webui.shared.exceptions.SessionLostException;
import com.mileren.admin.webui.shared.exceptions.WebAdminException;
import com.mileren.admin.webui.shared.exceptions.WebBaseException;
import com.mileren.admin.webui.shared.exceptions.WebUnsupportedOperationException;
import com.mileren.admin.webui.shared.pu.AggregatedProcessingUnitStatistic;
import com.mileren.admin.webui.shared.pu.AggregatedStatisticsSearchRequest;
import com.mileren.admin.webui.shared.quiesce.QuiesceResultDTO;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Client-side entity declaration of Admin remote GWT service.
 * 
 */
@RemoteServiceRelativePath("rpc/adminService")
public interface AdminService extends RemoteService {

	/**
	 * Login initialization.
	 */
	long login(LoginDetails loginDetails);

	/**
	 * Checks whether user was authenticated.
	 */
	boolean isUserAuthenticated(LoginDetails loginDetails);

	/**
	 * Server events polling service.
	 */
	LinkedList<ServerEvent> getAdminChanges(long sessionId) throws SessionLostException;

	/**
	 * Returns the time from the server machine.
	 */
	long getCurrentTime();

	LoginDetails getLoginDetails();
	
	void logout(long sessionId);
	
	/**
	 * Declaring the concrete LinkedList, here and for the other list results, limits the
	 * collection serializers GWT must generate for the result to that one class rather than every
	 * List implementation.
	 */
	LinkedList<ProgressDetailsInfo> getProgressDetailsInfo(long sessionId);

	/**
	 * Deployment settings arrive as separate arguments rather than one object, and the per-zone
	 * limit is passed both as a String and as a list of MaxInstancesPerZoneDTO. Any parameter
	 * added, removed or reordered here must be changed the same way in
	 * AdminServiceAsync.deployProcessingUnit, or the generated proxy will not match.
	 */
	String deployProcessingUnit(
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
	) throws WebUnsupportedOperationException, WebAdminException;
	
	/**
	 * Counterpart of deployProcessingUnit for spaces, with topology, primaries, backups and
	 * partitions in place of scheme and instance counts. Its signature must stay in step with
	 * AdminServiceAsync.deploySpace.
	 */
	String deploySpace(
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
	) throws WebUnsupportedOperationException, WebAdminException;
	
	void undeploy(String puName) throws WebUnsupportedOperationException;
	
	QuiesceResultDTO quiesce(String puOrSpaceName, String quiesceToken) throws WebUnsupportedOperationException;
	
	String[] unquiesce(String puOrSpaceName, String quiesceToken) throws WebUnsupportedOperationException;

	boolean isProcessingUnitDeployed(String puName, String filename);
	
	void removeProcessingUnitInstanceAddedListener(long sessionId, String puName);
	
	DeploymentProgressStatus getDeploymentProgressStatus(long sessionId, String puName);
	
	LinkedList<String> logEntries(
			long sessionId
			, ServiceType serviceType
			, String serviceUniqueName
			, String lookupServiceName
			, String serviceName
			, boolean isMonitoredByManager
			) throws WebUnsupportedOperationException;

	String[] listDeployDir(long sessionId, String url) throws WebUnsupportedOperationException;

	/**
	 * The process id travels as an int, while the agent is identified by a String id.
	 */
	void killAgentGridComponent(long sessionId, String gsaId, int gsaPid) throws WebUnsupportedOperationException;

	void restartAgentGridComponent(
	        long sessionId
	        , String serviceId
	        , String serviceName
			) throws WebUnsupportedOperationException;

	void startAgentGridComponent(
			long sessionId
			, String serviceId
			, ServiceType serviceType) throws WebUnsupportedOperationException, WebAdminException;
	
	void shutdownGridServiceAgent(long sessionId, String gsaId) throws WebUnsupportedOperationException;
	
	void restartProcessingUnitInstance(
			long sessionId, 
			String puInstanceId,
	        String puName
			) throws WebUnsupportedOperationException;
	
	/**
	 * Performs the space data types clear operation.
	 * 
	 * @param lookupServiceName  lookup service name.
	 * @param spaceName  Data-Grid instance name.
	 * @param typeName   type name to clear.
	 * @throws WebBaseException 
	 */
	void clearDataType(
			String lookupServiceName
			, String spaceName
			, String typeName
			) throws WebBaseException;
	
	/**
	 * Takes no session id or name, so it cannot be scoped to a caller through its arguments.
	 */
	void reconnect();
	
	void relocateProcessingUnitInstance(String puName, String puInstanceId);

	SpaceConfigDTO getSpaceConfiguration(String spaceName) throws WebAdminException;
	
	/**
	 * Obtains the Space Instance configuration.
	 * @param spaceName The fullSpaceName
	 * @param spaceUnInstanceId The <space memberName_containerName>
	 * @return {@link SpaceConfigDTO}
	 * @throws WebAdminException
	 */
	SpaceConfigDTO getSpaceInstanceConfiguration(String spaceName, String spaceUnInstanceId) throws WebAdminException;

	MonitoringState getMonitoringState(long sessionId);
	
	boolean hasGatewaysTarget(String puName);

	/**
	 * One list of values per request, over the recent history of the processing unit's aggregated
	 * statistics.
	 */
	ArrayList<AggregatedProcessingUnitStatistic.Values>[] getAggregatedStatistics(String processingUnitName, AggregatedStatisticsSearchRequest[] requests);

	/**
	 * Single-request form of getAggregatedStatistics, returning one Values object instead of an
	 * array holding one list per request.
	 */
	AggregatedProcessingUnitStatistic.Values getAggregatedStatisticRankMaps(String processingUnitName, AggregatedStatisticsSearchRequest request);

	/**
	 * By appearing in a method signature, SerializableWhiteList and the types it reaches become
	 * part of the serialization policy GWT generates for this service.
	 */
	SerializableWhiteList dummy();
	
	/**
	 * Utility/Convenience class.
	 * Use to obtain singleton instance of {@link AdminServiceAsync}.
	 */
	public static class App {
		/**
		 * One proxy shared by every caller of getInstance; it is final and assigned only in the
		 * static block below.
		 */
		private static final AdminServiceAsync instance;
		static {
			// GWT.create on the synchronous interface is resolved by deferred binding to a
			// generated proxy that implements AdminServiceAsync.
			instance = GWT.create(AdminService.class);
			// The cast holds because GWT RPC proxies implement ServiceDefTarget. Because this runs
			// during class initialization, Helper has configured the proxy before getInstance can
			// return it.
			Helper.setRpcRequestBuilder((ServiceDefTarget) instance);
		}
		/**
		 * The first call triggers the static block and pays for creating the proxy; later calls
		 * return that same object.
		 */
		public static AdminServiceAsync getInstance() {
			return instance;
		}
	}
}
