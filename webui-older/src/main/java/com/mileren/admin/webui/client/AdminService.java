/*
 * Declares the synchronous GWT RPC contract for the administration backend, served at
 * rpc/adminService relative to the module base URL. Client code does not call these methods
 * directly: it uses AdminServiceAsync, whose methods mirror these with an added AsyncCallback, and
 * App hands out the single generated proxy. Most operations take a long clientId first, such as
 * the id Gs_webui.logout reads from WebAdmin. The operations cover login, change polling, dumps,
 * deployment, grid component control, log access and aggregated statistics.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.utils.ProgressDetailsInfo;
import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.shared.DeploymentProgressStatus;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.admin.webui.shared.exceptions.SessionLostException;
import com.mileren.admin.webui.shared.exceptions.WebAdminException;
import com.mileren.admin.webui.shared.exceptions.WebBaseException;
import com.mileren.admin.webui.shared.exceptions.WebUnsupportedOperationException;
import com.mileren.admin.webui.shared.pu.AggregatedProcessingUnitStatistic;
import com.mileren.admin.webui.shared.pu.AggregatedStatisticsSearchRequest;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.ArrayList;
import java.util.LinkedList;

@RemoteServiceRelativePath("rpc/adminService")
public interface AdminService extends RemoteService {

	/**
	 * Returns a long, the same type that every clientId parameter in this interface takes.
	 */
	long login(LoginDetails loginDetails);

	/**
	 * SessionLostException is declared here, so GWT RPC delivers it to the async caller's
	 * onFailure as that exception type rather than as a generic failure.
	 */
	LinkedList<ServerEvent> getAdminChanges(long clientId) throws SessionLostException;

	long getCurrentTime();

	LoginDetails getLoginDetails();

	void logout(long clientId);

	void generateAndDownloadServicesDump(long clientId, String title, String comment, String[] components, String[] hosts) throws WebUnsupportedOperationException;

	void generateAndDownloadProcessingUnitServicesDump(long clientId, String processingUnitName, String[] hosts, String csv) throws WebUnsupportedOperationException;

	LinkedList<ProgressDetailsInfo> getProgressDetailsInfo(long clientId);

	/**
	 * All three deploy methods return a String and declare both WebUnsupportedOperationException
	 * and WebAdminException. Host, partition and backup counts are plain ints, and nothing at this
	 * level restricts their range.
	 */
	String deployProcessingUnit(long clientId, String serviceName, boolean isZip, String fileName, String zone, int minNumberOfhosts, int maxNumberOfHosts, String singleHostName, boolean atGSA, String deployedBy, String productName, int numOfPartitions, int numOfBackups) throws WebUnsupportedOperationException, WebAdminException;

	String deploySpace(long clientId, String spaceName, String zone, int minNumberOfHosts, int maxNumberOfHosts, String singleHostName, boolean atGSA, String deployedBy, String productName, int numOfPartitions, int numOfBackups) throws WebUnsupportedOperationException, WebAdminException;

	String deployMemcached(long clientId, String memcachedName, String zone, int minNumberOfHosts, int maxNumberOfHosts, String singleHostName, boolean atGSA, String deployedBy, String productName, int memoryCapacity, int numOfPartitions) throws WebUnsupportedOperationException, WebAdminException;

	void undeploy(String puName) throws WebUnsupportedOperationException;

	boolean isProcessingUnitDeployed(String name, String sanitizedProcessingUnitName);

	void removeProcessingUnitInstanceAddedListener(long clientId,
			String processingUnitName);

	DeploymentProgressStatus getDeploymentProgressStatus(long clientId, String utilsId);

	LinkedList<String> logEntries(long clientId, ServiceType serviceType, String agentId, String serviceId, boolean isServiceId) throws WebUnsupportedOperationException;

	String[] listDeployDir(long clientId, String puName) throws WebUnsupportedOperationException;

	void killAgentGridComponent(long clientId, String host, int instanceId) throws WebUnsupportedOperationException;

	void restartAgentGridComponent(long clientId, String host, String instanceId) throws WebUnsupportedOperationException;

	void startAgentGridComponent(long clientId, String host, ServiceType componentId) throws WebUnsupportedOperationException, WebAdminException;

	void shutdownGridServiceAgent(long clientId, String host) throws WebUnsupportedOperationException;

	void restartProcessingUnitInstance(long clientId, String processingUnitName, String id) throws WebUnsupportedOperationException;

	/**
	 * Unlike most methods here, this one takes no clientId and declares the broader
	 * WebBaseException.
	 */
	void clearDataType(String processingUnitName, String authGroups, String userDetails) throws WebBaseException;

	ArrayList<AggregatedProcessingUnitStatistic.Values>[] getAggregatedStatistics(String productName, AggregatedStatisticsSearchRequest[] requests);

	AggregatedProcessingUnitStatistic.Values getAggregatedStatisticRankMaps(String productName, AggregatedStatisticsSearchRequest request);

	/**
	 * The proxy is created once by GWT.create when App is first loaded, and getInstance returns
	 * that same AdminServiceAsync every time, so all callers share it.
	 */
	public static class App {
		private static final AdminServiceAsync instance = (AdminServiceAsync) GWT.create(AdminService.class);
		public static AdminServiceAsync getInstance() {
			return instance;
		}
	}
}
