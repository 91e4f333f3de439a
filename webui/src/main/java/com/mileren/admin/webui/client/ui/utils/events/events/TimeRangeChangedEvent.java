package com.mileren.admin.webui.client.ui.utils.events.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.utils.events.grid.TimeRange;

public class TimeRangeChangedEvent extends GSEvent<TimeRangeChangedEventHandler> {
	public static GSEvent.Type<TimeRangeChangedEventHandler> TYPE = new GSEvent.Type<TimeRangeChangedEventHandler>();
	private TimeRange _timeRange;

	/**
	 * The source tells listeners which panel chose the range. EventsGridMediator reloads only when
	 * the source equals its own panel, and it calls equals on it, so a null source would throw
	 * there.
	 */
	public TimeRangeChangedEvent(TimeRange timeRange, Object source) {
		super();
		_timeRange = timeRange;
		setSource(source);
	}

	/**
	 * Returns the {@link GSEvent.Type} associated
	 * with handlers of this event class
	 *
	 * @return the associated type
	 */
	public com.mileren.admin.webui.client.ui.events.bindery.GSEvent.Type<TimeRangeChangedEventHandler> getAssociatedType() {
		return TYPE;
	}

	/**
	 *
	 * Dispatches this event to the provided handler.
	 *
	 * @param handler the handler
	 */
	@Override
	public void dispatch(TimeRangeChangedEventHandler handler) {
		handler.onTimeRangeChange(this);
	}

	public TimeRange getTimeRange() {
		return _timeRange;
	}
}
