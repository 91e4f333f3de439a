/*
 * Tree store that defers model updates: update(M) only queues a model, and commitChanges turns the
 * queue into Update events. Events fire only while the owner component is visible. An optional
 * checker judges visibility per model rather than per row index. Models it rejects stay queued for
 * a later commit, and removeAll empties the queue together with the store.
 */
package com.mileren.admin.webui.client.ui.utils.stores;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.store.TreeStoreEvent;
import com.extjs.gxt.ui.client.widget.Component;
import com.mileren.admin.webui.client.ui.utils.AllStoresRepository;
import com.mileren.admin.webui.client.ui.utils.grid.GSModelDataVisibilityAware;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GSTreeStore<M extends ModelData> extends TreeStore<M> implements IDirtyStoreStateSupport{
	
	/**
	 * Pending models. A set, so a model updated repeatedly before a commit fires once.
	 */
	private Set<M> _updatedModels = new HashSet<M>();
	private final Component _componentOwner;
	private GSModelDataVisibilityAware _modelDataVisibilityAware;
	
	public GSTreeStore(Component componentOwner, MainNavigationView mainNavigationView) {
		this._componentOwner = componentOwner;
		// Registers the new store with the repository kept for its navigation view.
		AllStoresRepository.getInstance().getStoresRepository(mainNavigationView).addStore(this);
	}
	
	public void setModelDataVisibilityAware(GSModelDataVisibilityAware modelDataVisibilityAware){
		this._modelDataVisibilityAware = modelDataVisibilityAware;
	}
	
	@Override
	public void update(M model){
		// Queues the model only. Nothing fires until commitChanges runs.
		_updatedModels.add(model);
	}
	
	private List<M> update(Set<M> models){
		// The tree store's event is cast to TreeStoreEvent, and that one instance is reused for
		// every model fired.
		TreeStoreEvent<M> event = (TreeStoreEvent<M>) createStoreEvent();
		List<M> updatedRows = new ArrayList<M>();
		for (M model : models) {
			M m = (M) findModel(model);
			if (m != null) {
				if (_modelDataVisibilityAware != null){
					// Visibility is asked of the queued instance, not of the stored instance m. A
					// false answer leaves the model queued.
					if (_modelDataVisibilityAware.isModelDataVisible(model) == false){
						continue;
					}
				}
				
				if (m != model) {
					swapModelInstance(m, model);
				}
				event.setModel(model);
				fireEvent(Update, event);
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
		// Only models that fired are removed. With two models queued and one invisible, one event
		// fires and isDirtyStore stays true.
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
