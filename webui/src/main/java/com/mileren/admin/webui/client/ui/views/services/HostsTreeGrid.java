/*
 * Tree grid for the hosts view with mouse-over tracking off, text selection enabled and stateful
 * column state under a fixed id.
 */
package com.mileren.admin.webui.client.ui.views.services;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.mileren.admin.webui.client.ui.utils.ExtTreeGridView;
import com.mileren.admin.webui.client.ui.utils.grid.GsTreeGrid;
import com.google.gwt.user.client.Event;

public class HostsTreeGrid extends GsTreeGrid<ModelData> {

	/**
	 * The fixed id lets the saved state be found again for this grid.
	 */
	public HostsTreeGrid(TreeStore store, ColumnModel cm) {
		super(store, cm, new ExtTreeGridView());
		setTrackMouseOver(false);
		disableTextSelection(false);
		setStateful(true);
		setId("hosts_tree_grid");
		addStyleName("gs-hosts-grid");
	}
	
	/**
	 * Forces a state save: fires BeforeStateSave, then StateSave only if no listener cancelled it;
	 * nothing happens when the grid is not stateful or has no state.
	 */
	public void saveState() {
    if (isStateful() && getState() != null) {
      ComponentEvent ce = createComponentEvent((Event)null);
      ce.setState(getState());
      if (fireEvent(Events.BeforeStateSave, ce)) {
        fireEvent(Events.StateSave, ce);
      }
    }
  }	
}
