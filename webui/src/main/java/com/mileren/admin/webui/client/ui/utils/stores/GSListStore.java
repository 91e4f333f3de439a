/*
 * A list store that holds back model updates and fires them in one pass on commit. update(M) only
 * queues; commitChanges() fires Update for queued models that are in the store and on a visible
 * row, and only while the owner component is visible. Skipped models wait in the queue, and remove
 * or removeAll take them out of it.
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

/**
 * Extends {@link ListStore} by collecting model updates and firing
 * them only on {@link #commitChanges()}, for visible rows of a visible owner.
 */
public class GSListStore<M extends ModelData> extends ListStore<M> implements IDirtyStoreStateSupport {

	/**
	 * Pending updates, kept until they are fired or their model is removed.
	 */
	private Set<M> _updatedModels = new HashSet<M>();
	private final Component _componentOwner;
	private GSRowVisibilityAware _rowVisibilityAware;

	public GSListStore(Component componentOwner, MainNavigationView mainNavigationView) {
		this._componentOwner = componentOwner;
        AllStoresRepository.getInstance().getStoresRepository(mainNavigationView).addStore(this);
	}

	public void setRowVisibilityAware(GSRowVisibilityAware rowVisibilityAware) {
		this._rowVisibilityAware = rowVisibilityAware;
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
     * Returns the models it fired for, so that the caller can drop only those from the queue.
     */
    private List<M> update(Set<M> models) {
        StoreEvent<M> evt = createStoreEvent();
        List<M> updatedRows = new ArrayList<M>();

        for (M model : models) {
            M m = findModel(model);

            if (m != null) {
                int row = all.indexOf(m);
                // A model with no index is passed over without an event and stays queued.
                if (row < 0) {// row removed
                    continue;
                }

                if (_rowVisibilityAware != null) {
                    if (!_rowVisibilityAware.isRowVisible(row)) {
                        continue;
                    }
                }

                // Putting the queued instance in place of the stored one makes listeners read its
                // values.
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
	public void commitChanges() {
		// With nothing queued or a hidden owner, neither events nor the base commit run.
		if (isDirtyStore() && _componentOwner.isVisible()) {
			List<M> updatedRows = update(_updatedModels);
			// Models on hidden rows stay queued and are tried again on the next commit.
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
	public void remove(M model) {
		super.remove(model);
		_updatedModels.remove(model);
	}

}
