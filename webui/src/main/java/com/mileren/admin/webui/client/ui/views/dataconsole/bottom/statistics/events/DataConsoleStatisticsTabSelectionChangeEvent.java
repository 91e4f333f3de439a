/*
 * Carries the statistics view whose chart tab selection changed to registered handlers; the shared
 * TYPE keys both registration and firing, and dispatch hands the event to each handler's
 * viewChanged.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.DataConsoleStatisticsView;

/**
 * This class represents a chart tab selection change event.
 *
 */
public class DataConsoleStatisticsTabSelectionChangeEvent extends GSEvent<DataConsoleStatisticsTabSelectionChangeEventHandler> {
	
	/**
	 * One instance shared by all events of this kind, so handlers registered under it receive
	 * every event fired with it.
	 */
	public static Type<DataConsoleStatisticsTabSelectionChangeEventHandler> TYPE = new Type<DataConsoleStatisticsTabSelectionChangeEventHandler>();
	private DataConsoleStatisticsView _dataConsoleStatisticsView;

	public DataConsoleStatisticsTabSelectionChangeEvent(DataConsoleStatisticsView dataConsoleStatisticsView) {
		_dataConsoleStatisticsView = dataConsoleStatisticsView;
	}
	
	public DataConsoleStatisticsView getDataConsoleStatisticsView() {
		return _dataConsoleStatisticsView;
	}

	@Override
	public GSEvent.Type<DataConsoleStatisticsTabSelectionChangeEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(DataConsoleStatisticsTabSelectionChangeEventHandler handler) {
		// Passes this event so the handler can read the view through getDataConsoleStatisticsView.
		handler.viewChanged(this);
	}
}
