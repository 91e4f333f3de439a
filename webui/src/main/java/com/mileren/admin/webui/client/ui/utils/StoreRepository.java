/*
 * Collects stores registered through addStore and commits the pending changes of all of them with
 * one call.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.store.Store;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;

import java.util.ArrayList;
import java.util.List;

public class StoreRepository {
	
	private final MainNavigationView _mainNavigationView;
	
	private final List<Store> _storesList;
	
	public void addStore(Store store){
		_storesList.add(store);
	}
	
	public StoreRepository(MainNavigationView mainNavigationView) {
		this._mainNavigationView = mainNavigationView;
		this._storesList = new ArrayList<Store>();
	}
	
	public void commitChanged(){
		for(Store store : _storesList){
			// Each commit is caught separately, so a store that throws is only logged and the
			// remaining stores still commit, in the order they were added.
			try{
				store.commitChanges();
			}catch(Throwable t){
				ConsoleJS.log("Exception thrown:" + t.toString());
			}
		}
	}

}
