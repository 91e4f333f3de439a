/*
 * A tree grid for processing units with a fixed id and state tracking turned on. `saveState` puts
 * the grid's current state on a component event and fires `StateSave` only when no
 * `BeforeStateSave` listener cancels it.
 */
package com.mileren.admin.webui.client.ui.views.processingunits;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.mileren.admin.webui.client.ui.utils.ExtTreeGridView;
import com.mileren.admin.webui.client.ui.utils.grid.GsTreeGrid;
import com.google.gwt.user.client.Event;

public class ProcessingUnitsTreeGrid extends GsTreeGrid<ModelData> {

	@SuppressWarnings("unchecked")
	public ProcessingUnitsTreeGrid(TreeStore store, ColumnModel cm) {
		super(store, cm, new ExtTreeGridView());

		this.setTrackMouseOver(false);
		this.disableTextSelection(false);
		this.setStateful(true);
		// Stateful GXT components key their saved state on the component id, so this id must stay
		// stable.
		this.setId("processing_units_tree_grid");
		this.addStyleName("gs-hosts-grid");
	}

	public void saveState() {
		if (isStateful() && getState() != null) {
			// No browser event triggers this save, so the event is created with a null one.
			ComponentEvent ce = createComponentEvent((Event) null);
			ce.setState(getState());
			if (fireEvent(Events.BeforeStateSave, ce)) {
				fireEvent(Events.StateSave, ce);
			}
		}
	}
}
