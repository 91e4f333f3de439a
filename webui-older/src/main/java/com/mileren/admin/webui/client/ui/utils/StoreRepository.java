package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.store.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * this class is responsible for {@link Store} repository. using this class you can commit changes for the store.
 * 
 */
public class StoreRepository {

    private final List<Store> _storesList;

    public StoreRepository() {
        _storesList = new ArrayList<Store>();
    }

    public void addStore(Store store) {
        _storesList.add(store);
    }

    /**
     * Commits every registered store in the order it was added. A store added twice is committed
     * twice.
     */
    public void commitChanged() {
        for (Store store : _storesList) {
            store.commitChanges();
        }
    }
}
