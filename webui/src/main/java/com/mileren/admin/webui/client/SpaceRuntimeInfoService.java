/*
 * Declares the synchronous GWT RPC contract through which the admin web UI asks the server for
 * space runtime data. That data covers runtime details and counts per space and per instance,
 * local view and local cache details, transactions and their locked objects, object inspection,
 * off-heap statistics and index creation. Client code does not call these methods directly. It
 * calls the matching methods of SpaceRuntimeInfoServiceAsync on the proxy from App.getInstance,
 * and GWT routes each call to rpc/spaceRuntimeInfoService relative to the module base URL. Every
 * signature change must be mirrored in the async interface, and all parameter and return types
 * must stay GWT-serializable.
 */
package com.mileren.admin.webui.client;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions.LockedObjectsPagingLoadConfig;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceTransactionDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.InspectedObject;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalCacheDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalCacheDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceOffHeapDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceRuntimeCountsInfoDTO;
import com.mileren.admin.webui.shared.dataconsole.TransactionLockedObjectsResultRow;
import com.mileren.admin.webui.shared.exceptions.WebAdminException;
import com.mileren.admin.webui.shared.exceptions.WebBaseException;
import com.mileren.admin.webui.shared.space.SpaceIndexDTO;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * This path must agree with where the server-side servlet is mapped; if the two differ, every call
 * of this service fails to reach it.
 */
@RemoteServiceRelativePath("rpc/spaceRuntimeInfoService")
public interface SpaceRuntimeInfoService extends RemoteService {

	public LinkedList<BaseSpaceRuntimeDetailsDTO> getSpacesRuntimeDetails(ArrayList<String> spaceNames, String sortBy);
	
	public LinkedList<BaseSpaceRuntimeDetailsDTO> getSpaceInstancesRuntimeDetails(String spaceName, ArrayList<String> instancesIds, String sortBy);
	
	public HashMap<String, SpaceRuntimeCountsInfoDTO> getSpacesRuntimeCountsDetails();
	
	public HashMap<String, SpaceRuntimeCountsInfoDTO> getSpaceInstancesRuntimeCountsDetails(String spaceName, boolean fetchLegacyCounts);
	
	public LinkedList<SpaceInstanceLocalViewDTO> getSpaceInstancesLocalViewDetails(String spaceName, ArrayList<String> instancesIds);
	
	public LinkedList<SpaceLocalViewDTO> getSpacesLocalViewDetails(ArrayList<String> spaceNames);
	
	public LinkedList<SpaceAggregatedLocalViewDTO> getSpacesAggregatedLocalViewDetails(ArrayList<String> spaceNames);
	
	public LinkedList<SpaceInstanceLocalCacheDTO> getSpaceInstancesLocalCacheDetails(String spaceName, ArrayList<String> instancesIds);
	
	public LinkedList<SpaceAggregatedLocalCacheDTO> getSpacesAggregatedLocalCacheDetails(ArrayList<String> spaceNames);
	
	/**
	 * Declared exceptions such as WebAdminException are serialized back to the browser and arrive
	 * at the callback's onFailure instead of being thrown at the call site.
	 */
	public void addSpaceIndexes(String spaceName, String typeName, SpaceIndexDTO[] indexes) throws WebAdminException;
	
	public void addSpaceInstanceIndexes(String spaceName, String spaceInstanceId, String typeName, SpaceIndexDTO[] indexes) throws WebAdminException;
	
	public LinkedList<BaseSpaceTransactionDetailsDTO> getSpaceTransactionsDetails(String spaceName);
	
	public LinkedList<BaseSpaceTransactionDetailsDTO> getSpaceInstancesTransactionsDetails(String spaceName, ArrayList<String> instancesIds);
	
	public PagingLoadResult<TransactionLockedObjectsResultRow> getTransactionLockedObjects(LockedObjectsPagingLoadConfig config) throws WebBaseException;
	
	public PagingLoadResult<TransactionLockedObjectsResultRow> pageWithinTransactionLockedObjects(LockedObjectsPagingLoadConfig config);
	
	public InspectedObject inspectObject(String spaceName, ArrayList<String> instancesIds, String uid) throws WebBaseException;
	
	public LinkedList<SpaceInstanceOffHeapDTO> getSpaceInstancesOffHeapStatistics(String spaceName, ArrayList<String> instancesIds);
	
	/**
	 * Utility class for simplifying access to the instance of
	 * {@link SpaceRuntimeInfoService}.
	 */
	public static class App {
		/**
		 * GWT.create builds the RPC proxy once when App is initialized, and every caller shares
		 * it, so the request builder set in the static block applies to all calls of this service.
		 */
		private static final SpaceRuntimeInfoServiceAsync instance = GWT
				.create(SpaceRuntimeInfoService.class);

		static {
			// The cast holds because GWT-generated RPC proxies implement ServiceDefTarget. This
			// block runs during class initialization, so the proxy has been passed to
			// Helper.setRpcRequestBuilder before getInstance can hand it out.
			ServiceDefTarget target = (ServiceDefTarget) instance;
			Helper.setRpcRequestBuilder(target);
		}

		public static SpaceRuntimeInfoServiceAsync getInstance() {
			return instance;
		}
	}
}
