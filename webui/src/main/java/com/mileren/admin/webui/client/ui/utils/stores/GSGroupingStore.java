/*
 * A grouping store that holds back model updates and fires them in one pass on commit. update(M)
 * only queues a model; commitChanges() sends Update events for queued models whose row is visible,
 * and only while the owner component is visible. Rows that are skipped stay queued for the next
 * commit. Removing models also drops them from the queue. Each store registers itself, when built,
 * with the repository of its navigation view.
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

/**
 * Extends {@link GroupingStore} by collecting model updates and firing
 * them only on {@link #commitChanges()}, for visible rows of a visible owner.
 */
public class GSGroupingStore<M extends ModelData> extends GroupingStore<M> implements IDirtyStoreStateSupport {

    /**
     * Pending updates, keyed by model equality; a model stays here until it has been fired or
     * removed.
     */
    private Set<M> _updatedModels = new HashSet<M>();
    private final Component _componentOwner;
    private GSRowVisibilityAware _rowVisibilityAware;

    /**
     * Registration makes the store known to the repository of this navigation view as soon as it
     * is built.
     */
    public GSGroupingStore(Component componentOwner, MainNavigationView mainNavigationView) {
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
     * Fires one Update per queued model that the store holds and whose row is visible, and returns
     * those models. For example, with a queue of {a, b} where a's row is shown and b's is hidden,
     * it fires for a and returns [a].
     */
    private List<M> update(Set<M> models) {
        StoreEvent<M> evt = createStoreEvent();
        List<M> updatedRows = new ArrayList<M>();

        for (M model : models) {
            M m = findModel(model);

            if (m != null) {
                int row = all.indexOf(m);
                if (_rowVisibilityAware != null) {
                    if (!_rowVisibilityAware.isRowVisible(row)) {
                        continue;
                    }
                }

                // The store takes the newest instance in place of the equal one it holds, so the
                // event carries the current values.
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
        // When the owner is hidden nothing fires and the queue is kept, so the updates appear once
        // it is shown and committed again.
        if (isDirtyStore() && _componentOwner.isVisible()) {
            List<M> updatedRows = update(_updatedModels);
            // Only the fired models leave the queue; in the {a, b} example b stays, and
            // isDirtyStore() stays true.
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
        // Clearing the queue keeps a later commit from firing updates for models that are gone.
        super.removeAll();
        _updatedModels.clear();
    }

    @Override
    public void remove(M model) {
        super.remove(model);
        _updatedModels.remove(model);
    }

}
