/*
 * A tree store that holds back model updates and fires them in one pass on commit. update(M) only
 * queues; commitChanges() fires Update for queued models that the store holds and that the
 * visibility check accepts, while the owner component is visible. Models skipped this way stay
 * queued for a later commit. Removing a model or a child drops it from the queue. A filter string
 * is kept for callers; the store itself does not read it.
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

/**
 * Extends {@link TreeStore} by collecting model updates and firing
 * them only on {@link #commitChanges()}, for visible models of a visible owner.
 */
public class GSTreeStore<M extends ModelData> extends TreeStore<M> implements IDirtyStoreStateSupport {

	/**
	 * Pending updates, kept until fired or until their model leaves the tree.
	 */
	private Set<M> _updatedModels = new HashSet<M>();
	private final Component _componentOwner;
    private final MainNavigationView _mainNavigationView;
	private GSModelDataVisibilityAware _modelDataVisibilityAware;
    private String _filter;
	
	public GSTreeStore(Component componentOwner, MainNavigationView mainNavigationView) {
		this._componentOwner = componentOwner;
		this._mainNavigationView = mainNavigationView;
        AllStoresRepository.getInstance().getStoresRepository(_mainNavigationView).addStore(this);
	}
	
	
	public void setModelDataVisibilityAware(GSModelDataVisibilityAware modelDataVisibilityAware) {
		this._modelDataVisibilityAware = modelDataVisibilityAware;
	}

	@Override
	public void update(M model) {
		// replace an already queued equal model with the latest instance
		boolean added = _updatedModels.add(model);
		if (!added) {
			_updatedModels.remove(model);
			_updatedModels.add(model);
		}
	}

    /**
     * Visibility here is judged per model, not per row, and the queued instance is the one passed
     * to the check.
     */
    private List<M> update(Set<M> models) {

        TreeStoreEvent event = createStoreEvent();
        List<M> updatedRows = new ArrayList<M>();

        for (M model : models) {
            M m = findModel(model);


            if (m != null) {

                if (_modelDataVisibilityAware != null) {
                    if (!_modelDataVisibilityAware.isModelDataVisible(model)) {
                        continue;
                    }
                }

                // Swapping keeps the latest instance in the tree, so later events and reads see
                // its values.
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
	public void commitChanges() {
		// Queued models wait here while the owner is hidden.
		if (isDirtyStore() && _componentOwner.isVisible()) {
			List<M> updatedRows = update(_updatedModels);
			// Fired models leave the queue; those judged not visible stay for the next commit.
			_updatedModels.removeAll(updatedRows);
			super.commitChanges();
		}
	}

	@Override
	public boolean isDirtyStore() {
		return !_updatedModels.isEmpty();
	}

	@Override
	public void removeAll() {
		super.removeAll();
		_updatedModels.clear();
	}
	

	@Override
	public void add(M item, boolean addChildren) {
		super.add(item, addChildren);
	}
	
	@Override
	public void add(M parent, M item, boolean addChildren) {
		super.add(parent, item, addChildren);
	}
	
	@Override
	public void remove(M model) {
		super.remove(model);
		_updatedModels.remove(model);
	}
	
	@Override
	public void remove(M parent, M child) {
		super.remove(parent, child);
		_updatedModels.remove(child);
	}

    /**
     * Only stored here for getFilter(); nothing in this store uses it to pick models.
     */
    public void setFilter(String filter) {
        this._filter = filter;
    }

    public String getFilter() {
        return _filter;
    }
}
