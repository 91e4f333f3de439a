/*
 * Asynchronous counterpart of SpaceRuntimeInfoService that browser code actually calls, through
 * the proxy from SpaceRuntimeInfoService.App.getInstance. GWT pairs each method here with the
 * synchronous method of the same name. The parameters must have the same types in the same order,
 * followed by an AsyncCallback whose type argument is the synchronous return type, with void
 * becoming Void. Each call returns at once and the result or exception arrives later on the
 * callback, so follow-up work belongs inside onSuccess or onFailure. Declaration order does not
 * need to match the synchronous interface, and neither do parameter names.
 */
package com.mileren.admin.webui.client;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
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
import com.mileren.admin.webui.shared.space.SpaceIndexDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public interface SpaceRuntimeInfoServiceAsync {
	
	/**
	 * Parameter names play no part in the pairing, so zeroSpacesNames simply fills the slot the
	 * synchronous method calls spaceNames; only type and position count.
	 */
	public void getSpacesRuntimeDetails(ArrayList<String> zeroSpacesNames, String sortBy, AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>> callback);
	
	/**
	 * Here zeroSpacesNames fills the instancesIds slot, the ArrayList after spaceName, and sortBy
	 * stays third as in the synchronous signature.
	 */
	public void getSpaceInstancesRuntimeDetails(String spaceName, ArrayList<String> zeroSpacesNames, String sortBy, AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>> callback);

	public void getSpaceInstancesLocalViewDetails(String spaceName, ArrayList<String> spaceInstancesIds, AsyncCallback<LinkedList<SpaceInstanceLocalViewDTO>> callback);
	
	public void getSpacesLocalViewDetails(ArrayList<String> spaceNames, AsyncCallback<LinkedList<SpaceLocalViewDTO>> callback);
	
	public void getSpacesAggregatedLocalViewDetails(ArrayList<String> spaceNames, AsyncCallback<LinkedList<SpaceAggregatedLocalViewDTO>> callback);
	
	public void getSpaceInstancesLocalCacheDetails(String spaceName, ArrayList<String> spaceInstancesIds, AsyncCallback<LinkedList<SpaceInstanceLocalCacheDTO>> callback);
	
	public void getSpacesAggregatedLocalCacheDetails(ArrayList<String> spaceNames, AsyncCallback<LinkedList<SpaceAggregatedLocalCacheDTO>> callback);
	
	/**
	 * AsyncCallback<Void> matches the synchronous void return, so onSuccess receives null when the
	 * indexes are added. A WebAdminException raised on the server reaches onFailure.
	 */
	public void addSpaceIndexes(String spaceName, String typeName, SpaceIndexDTO[] indexes, AsyncCallback<Void> callback);
	
	public void addSpaceInstanceIndexes(String spaceName, String spaceInstanceId, String typeName, SpaceIndexDTO[] indexes, AsyncCallback<Void> callback);
	
	public void getSpacesRuntimeCountsDetails(AsyncCallback<HashMap<String, SpaceRuntimeCountsInfoDTO>> callback);
	
	public void getSpaceInstancesRuntimeCountsDetails(String spaceName, boolean fetchLegacyCounts, AsyncCallback<HashMap<String, SpaceRuntimeCountsInfoDTO>> callback);
	
	public void getSpaceTransactionsDetails(String spaceName, AsyncCallback<LinkedList<BaseSpaceTransactionDetailsDTO>> callback);
	
	public void getSpaceInstancesTransactionsDetails(String spaceName, ArrayList<String> instancesIds, AsyncCallback<LinkedList<BaseSpaceTransactionDetailsDTO>> callback);
	
	/**
	 * Of the two locked-objects calls, only this one declares WebBaseException on the synchronous
	 * side; here such a failure surfaces through onFailure like any transport error.
	 */
	public void getTransactionLockedObjects(LockedObjectsPagingLoadConfig config, AsyncCallback<PagingLoadResult<TransactionLockedObjectsResultRow>> callback);
	
	public void pageWithinTransactionLockedObjects(LockedObjectsPagingLoadConfig config, AsyncCallback<PagingLoadResult<TransactionLockedObjectsResultRow>> callback);
	
	public void inspectObject(String spaceName, ArrayList<String> instancesIds, String uid, AsyncCallback<InspectedObject> callback);
	
	public void getSpaceInstancesOffHeapStatistics(String spaceName, ArrayList<String> instancesIds, AsyncCallback<LinkedList<SpaceInstanceOffHeapDTO>> callback);
}
