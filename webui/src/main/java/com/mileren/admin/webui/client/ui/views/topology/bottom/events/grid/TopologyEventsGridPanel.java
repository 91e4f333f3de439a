/*
 * Supplies the topology view's element ids for the shared events grid panel: the time-range
 * buttons, the grid, the filter and the button group. refresh, clear and setObject are empty here,
 * so the grid's contents are driven by the mediator and not by this panel. The mediator is not
 * created by the panel and must be passed in through setMediator after construction.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.events.grid;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.events.grid.EventsGridPanel;

/**
 * The panel is responsible for holding all the widgets related to the events data.
 * 
 */
public class TopologyEventsGridPanel extends EventsGridPanel implements GSBasicComponentActions {
	

	private TopologyEventsGridMediator _mediator;
		
	public TopologyEventsGridPanel(WebAdmin webAdmin) {
		super(webAdmin);
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void setObject(Object object) {
	}

	/**
	 * Set the inner mediator. 
	 * @param mediator the mediator
	 */
	public void setMediator(TopologyEventsGridMediator mediator) {
		// Until this is called, getMediator returns null.
		_mediator = mediator;
	}

	@Override
	public GSBasicMediator getMediator() {
		return _mediator;
	}


	@Override
	protected String getLastMinuteButtonId() {
		return "topology-events-last-minute-time-button";
	}


	@Override
	protected String getLastHourButtonId() {
		return "topology-events-last-hour-button";
	}


	@Override
	protected String getLastDayButtonId() {
		return "topology-events-last-day-button";
	}


	@Override
	protected String getAllButtonId() {
		return "topology-events-all-button";
	}


	@Override
	protected String getGirdId() {
		return "topology-events-grid";
	}


	@Override
	protected String getFilterId() {
		return "topology-events-filter";
	}


	@Override
	protected String getTimeRangeButtonGroupId() {
		return "topology-time-range_buttons";
	}
	
}
