/*
 * Carries paging settings for a locked objects query together with three filters: the transaction
 * id, the processing unit name and the space instance UIDs. Each filter lives in the base config's
 * property map under its own key. Each getter returns what the matching setter stored, or null if
 * it was never set.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;

public class LockedObjectsPagingLoadConfig extends BasePagingLoadConfig implements IsSerializable,
        TransactionsConstants {
    private static final String PROCESSING_UNIT_NAME = "processing_unit_name";
    private static final String SPACE_INSTANCES_UIDS = "space_instance_uids";
    private static final String TRANSACTION_ID = "transaction_id";

    public LockedObjectsPagingLoadConfig() {
        // Starts at offset 0 with the fixed limit PAGING_BUFFER_LIMIT, which is 100.
        this(0, PAGING_BUFFER_LIMIT);
    }

    public LockedObjectsPagingLoadConfig(int offset, int limit) {
        super(offset, limit);
    }

    public String getTransactionId() {
        return (String) get(TRANSACTION_ID);
    }

     public void setTransactionId(String transactionId) {
         set(TRANSACTION_ID, transactionId);
     }

    public String getProcessingUnitName() {
        return (String) get(PROCESSING_UNIT_NAME);
    }

    public void setProcessingUnitName(String processingUnitName) {
        set(PROCESSING_UNIT_NAME, processingUnitName);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getSpaceInstancesUids() {
        // The unchecked cast holds as long as values under this key come only from
        // setSpaceInstancesUids.
        return (ArrayList<String>) get(SPACE_INSTANCES_UIDS);
    }

    public void setSpaceInstancesUids(ArrayList<String> spaceInstanceUids) {
        set(SPACE_INSTANCES_UIDS, spaceInstanceUids);
    }

    // CHECKSTYLE:OFF
    @Override
    public String toString() {
        return "LockedObjectsPagingLoadConfig [getProcessingUnitName()=" + getProcessingUnitName()
                + ", getSpaceInstancedUid()=" + getSpaceInstancesUids() + ", getTransactionId()=" + getTransactionId()
                + "]";
    }
    // CHECKSTYLE:ON
}
