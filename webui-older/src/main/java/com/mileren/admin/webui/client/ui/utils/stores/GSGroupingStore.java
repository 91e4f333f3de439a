/*
 * Grouping store that defers model updates: update(M) only queues a model, and commitChanges turns
 * the queue into Update events. Events fire only while the owner component is visible, and only
 * for rows the optional row-visibility checker accepts. Skipped models stay queued for a later
 * commit, and removeAll empties the queue together with the store.
 */
package com.mileren.admin.webui.client.ui.utils.stores;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.widget.Component;
import com.mileren.admin.webui.client.ui.utils.AllStoresRepository;
import com.mileren.admin.webui.client.ui.utils.grid.GSRowVisibilityAware;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GSGroupingStore<M extends ModelData> extends GroupingStore<M> implements IDirtyStoreStateSupport{
	
	/**
	 * Pending models. Because this is a set, a model updated twice before a commit fires only
	 * once.
	 */
	private Set<M> _updatedModels = new HashSet<M>();
	private final Component _componentOwner;
	private GSRowVisibilityAware _rowVisibilityAware;
	
	public GSGroupingStore(Component componentOwner, MainNavigationView mainNavigationView) {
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
	 * Reuses one event object for every model and returns just the models that fired, so the
	 * caller can dequeue exactly those.
	 */
	private List<M> update(Set<M> models){
		StoreEvent<M> evt = createStoreEvent();
		List<M> updatedRows = new ArrayList<M>();
		for (M model : models) {
			M m = (M) findModel(model);
			if (m != null) {
				int row = all.indexOf(m);
				if (_rowVisibilityAware != null){
					// Skipping a hidden row leaves its model queued for the next commit.
					if (_rowVisibilityAware.isRowVisible(row) == false){
						continue;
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
		// Example: three models are queued and one of their rows is hidden. Two Update events
		// fire, the third model stays queued, and isDirtyStore still returns true. When the store
		// is clean or the owner is hidden, the base commit is skipped as well.
		if (isDirtyStore() == false || _componentOwner.isVisible() == false){
			return;
		}
		
		List<M> updatedRows = update(_updatedModels);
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
		_updatedModels.clear();
	}

}
