/*
 * Tree grid counterpart of GsGrid: it enables state saving, optionally installs the alphanumeric
 * sorter, and picks a view based on the store type. For a GSTreeStore it uses the given or a new
 * GSTreeGridView and registers it with the store when it supports model visibility. Every node
 * expand triggers a deferred commitChanges on the store.
 */
package com.mileren.admin.webui.client.ui.utils.grid;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridView;
import com.mileren.admin.webui.client.ui.utils.stores.GSTreeStore;
import com.google.gwt.core.client.Scheduler;

public class GsTreeGrid<M extends ModelData> extends TreeGrid<M> {

    public GsTreeGrid(TreeStore<M> store, ColumnModel cm, TreeGridView treeGridView) {
        this(store, cm, false, treeGridView);
    }

    /**
     * Creates a new grid instance.
     *
     * @param store the data store
     * @param cm the column model
     * @param useAlphanumSorter
     */
    public GsTreeGrid(TreeStore<M> store, ColumnModel cm, boolean useAlphanumSorter, TreeGridView treeGridView) {
        super(store, cm);

        this.setStateful(true);

        if (useAlphanumSorter) {
            // set the default alphanum sorter
            store.setStoreSorter(new GsAlphanumStoreSorter<M>());
        }

        // For stores other than GSTreeStore the grid keeps its default view, and the treeGridView
        // argument is ignored.
        TreeGridView gsGridView;
        if (store instanceof GSTreeStore<?>) {
            if (treeGridView == null) {
                gsGridView = new GSTreeGridView();
            } else {
                gsGridView = treeGridView;
            }

            // A view lacking GSModelDataVisibilityAware is still installed but is not registered
            // with the store.
            if (gsGridView instanceof GSModelDataVisibilityAware) {
                ((GSTreeStore<M>) store).setModelDataVisibilityAware((GSModelDataVisibilityAware) gsGridView);
            }
        }
        else {
            gsGridView = (TreeGridView) this.getView();
        }

        this.setView(gsGridView);

        // Commit changes when a node is expanded

        this.addListener(Events.Expand, new Listener<GridEvent<M>>() {

            @Override
            public void handleEvent(GridEvent<M> be) {
                invokeCommitChanges();
            }
        });

    }

    protected void invokeCommitChanges() {
        // Deferred so the commit runs after the current event handling, including the expand
        // itself, has finished, rather than inside the listener.
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
            @Override
            public void execute() {
                getStore().commitChanges();
            }
        });
    }
}
