/*
 * Tree grid type for the alerts view. The two-argument constructor supplies a new GSTreeGridView.
 * The four-argument constructor hands the store, column model and view on to GsTreeGrid.
 */
package com.mileren.admin.webui.client.ui.utils.alerts;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridView;
import com.mileren.admin.webui.client.ui.utils.grid.GSTreeGridView;
import com.mileren.admin.webui.client.ui.utils.grid.GsTreeGrid;

public class AlertsTreeGrid<M extends ModelData> extends GsTreeGrid<M> {

    public AlertsTreeGrid(TreeStore<M> store, ColumnModel cm) {
        this(store, cm, false, new GSTreeGridView());
    }

    public AlertsTreeGrid(TreeStore<M> store, ColumnModel cm, boolean useAlphanumSorter, TreeGridView treeGridView) {
        super(store, cm, treeGridView);
    }
}
