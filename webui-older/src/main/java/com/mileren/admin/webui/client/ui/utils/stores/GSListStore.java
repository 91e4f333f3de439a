/*
 * List store that defers model updates: update(M) only queues a model, and commitChanges turns the
 * queue into Update events. Events fire only while the owner component is visible, and only for
 * models whose row exists and passes the optional row-visibility checker. Skipped models stay
 * queued, and removeAll empties the queue together with the store.
 */
package com.mileren.admin.webui.client.ui.utils.stores;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.widget.Component;
import com.mileren.admin.webui.client.ui.utils.AllStoresRepository;
import com.mileren.admin.webui.client.ui.utils.grid.GSRowVisibilityAware;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GSListStore<M extends ModelData> extends ListStore<M> implements IDirtyStoreStateSupport{
	
	/**
	 * Pending models. Because this is a set, repeated updates of one model before a commit
	 * collapse into a single event.
	 */
	private Set<M> _updatedModels = new HashSet<M>();
	private final Component _componentOwner;
	private GSRowVisibilityAware _rowVisibilityAware;
	
	public GSListStore(Component componentOwner, MainNavigationView mainNavigationView) {
		this._componentOwner = componentOwner;
		// Registers the new store with the repository kept for its navigation view.
		AllStoresRepository.getInstance().getStoresRepository(mainNavigationView).addStore(this);
	}
	
	public void setRowVisibilityAware(GSRowVisibilityAware rowVisibilityAware){
		this._rowVisibilityAware = rowVisibilityAware;
	}
	
	@Override
	public void update(M model){
		// Records the model only. No event fires until commitChanges runs.
		_updatedModels.add(model);
	}
	
	/**
	 * Reuses one event object for every model and returns just the models that fired, so
	 * commitChanges can remove exactly those from the queue.
	 */
	private List<M> update(Set<M> models){
		StoreEvent<M> evt = createStoreEvent();
		List<M> updatedRows = new ArrayList<M>();
		for (M model : models) {
			M m = (M) findModel(model);
			if (m != null) {
				int row = all.indexOf(m);
				// A model that findModel matches but that is missing from the all list has row -1.
				// It is skipped before the visibility check and stays queued.
				if (row < 0){
					continue;
				}
				else{
					if (_rowVisibilityAware != null){
						if (_rowVisibilityAware.isRowVisible(row) == false){
							continue;
						}
					}
				}
				
				if (m != model) {
					swapModelInstance(m, model);
				}
				evt.setModel(model);
				fireEvent(Update, evt);
				updatedRows.add(model);
			}
		}
		return updatedRows;
	}
	
	@Override
	public void commitChanges(){
		if (isDirtyStore() == false || _componentOwner.isVisible() == false){
			return;
		}
		
		List<M> updatedRows = update(_updatedModels);
		// Example: two models are queued and one row is hidden. One event fires, one model remains
		// queued, and isDirtyStore stays true.
		_updatedModels.removeAll(updatedRows);
		
		super.commitChanges();
	}

	@Override
	public boolean isDirtyStore() {
		return _updatedModels.isEmpty() == false;
	}

	@Override
	public void removeAll() {
		super.removeAll();
		// Clearing the queue stops models that were removed with the store from firing on a later
		// commit.
		_updatedModels.clear();
	}

}
