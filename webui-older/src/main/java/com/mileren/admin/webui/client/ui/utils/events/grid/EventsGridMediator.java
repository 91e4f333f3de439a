/*
 * Feeds events from EventsMediator's admin listeners into an EventsGridPanel, keeping only those
 * newer than the panel's chosen time range. While listeners are being (re)registered, events are
 * counted and buffered in _eventsList, then handed to the panel in one addEvents call. Afterwards,
 * live events go straight into the store when the screen is visible, or wait in
 * _newNonVisibleEventsList until visibilityOnScreenChanged(true). Listeners are re-registered each
 * time the panel attaches and each time its own time range changes.
 */
package com.mileren.admin.webui.client.ui.utils.events.grid;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventBoardStatus;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.events.EventsMediator;
import com.mileren.admin.webui.client.ui.utils.events.events.TimeRangeChangedEvent;
import com.mileren.admin.webui.client.ui.utils.events.events.TimeRangeChangedEventHandler;
import com.google.gwt.event.logical.shared.AttachEvent;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public abstract class EventsGridMediator 
extends EventsMediator 
implements TimeRangeChangedEventHandler {

	protected final EventsGridPanel _eventsGridPanel;
	/**
	 * Events collected during a listener reload, newest first; passed to the panel at the end of
	 * addAdminListeners and then cleared.
	 */
	private List<EventGridNode> _eventsList = new LinkedList<EventGridNode>();
	/**
	 * Live events that arrived while hidden; they are not counted in the panel's total until
	 * addNewEvents adds them.
	 */
	private List<EventGridNode> _newNonVisibleEventsList = new LinkedList<EventGridNode>();
	/**
	 * Counts every applicable event seen during a reload, including those outside the time range,
	 * so the status bar can show, say, 3 displayed of 10.
	 */
	private int _totalEventsCount;
	/**
	 * Starts at ALL, so every event shows until a TimeRangeChangedEvent from this panel arrives.
	 */
	private TimeRange _curTimeRange = TimeRange.ALL;

	public EventsGridMediator(WebAdmin webadmin, EventsGridPanel eventsGridPanel) {
		super(webadmin);
		_eventsGridPanel = eventsGridPanel;
		_eventsGridPanel.addAttachHandler(new AttachEvent.Handler() {
			
			@Override
			public void onAttachOrDetach(AttachEvent event) {
				if(event.isAttached()) {
					// Removing first keeps a re-attach from registering the listeners twice.
					removeAdminListeners();
					addAdminListeners();
				}
			}
		});
		// The bus is shared by all panels, so onTimeRangeChange must check the event source.
		EventsUtils.EVENT_BUS.addHandler(TimeRangeChangedEvent.TYPE, this);
	}

	@Override
	protected void addAdminListeners() {
		// Count and hidden buffer are reset before registration, so only events delivered while
		// listeners are being added count toward the new total.
		_totalEventsCount = 0;
		_newNonVisibleEventsList.clear();
		super.addAdminListeners();
		// Handing over the whole list replaces the store contents in one step; clearing afterwards
		// leaves the next reload starting empty.
		_eventsGridPanel.addEvents(_eventsList, _totalEventsCount);
		_eventsList.clear();
	}

	@Override
	protected void createEvent(WebProcessingUnit processingUnit,
			String serviceName, String titlePrefix, String description,
			long timestamp, TimelineEventBoardStatus status) {
		boolean isDisplayEvent = isDisplayEvent(timestamp);
		if(isProcessingUnitApplicable(processingUnit)) {
			// During registration, events are only counted and buffered; the store is filled later
			// in one batch.
			boolean addToStore = !_addingAdminListeners;
			if(!addToStore) {
				_totalEventsCount++;
				if(isDisplayEvent) {
					// Store insertion is disabled here; prepending keeps the latest-delivered
					// event first.
					EventGridNode event  = _eventsGridPanel.createEvent(processingUnit, serviceName, titlePrefix, description, timestamp, status, addToStore);
					_eventsList.add(0, event);
				}
			} else {
				if(isDisplayEvent) {
					// Inserted into the store right away only when visible; otherwise the node is
					// built without insertion and kept for later.
					EventGridNode event  = _eventsGridPanel.createEvent(processingUnit, serviceName, titlePrefix, description, timestamp, status, addToStore && _visibleOnScreen);
					if(!_visibleOnScreen)
						_newNonVisibleEventsList.add(0, event);
				}
			}
		}
	}

	@Override
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		if(visibleOnScreen) {
			// Hidden events are pushed once the screen becomes visible; becoming hidden changes
			// nothing.
			_eventsGridPanel.addNewEvents(_newNonVisibleEventsList);;
			_newNonVisibleEventsList.clear();
		}
	}

	@Override
	public void onTimeRangeChange(final TimeRangeChangedEvent event) {
		// Ignores range changes fired by other panels on the shared bus.
		if(event.getSource().equals(_eventsGridPanel)) {
			_curTimeRange = event.getTimeRange();
			// Reloading refills the grid from scratch under the new range.
			removeAdminListeners();
			addAdminListeners();
		}
	}
	
	private boolean isDisplayEvent(final long eventTimestamp) {
		// Strictly greater: an event exactly at the threshold is hidden; with ALL the threshold is
		// 0.
		return eventTimestamp > getTimeRangeTimestamp();
	}
	
	private long getTimeRangeTimestamp() {
		long filterTimestamp;
		switch(_curTimeRange) {
		case LAST_MINUTE:
			// For example, now = 1,000,000 ms gives a threshold of 940,000 ms.
			filterTimestamp = System.currentTimeMillis() - 1*60*1000;//one minute before now
			break;
		case LAST_HOUR:
			filterTimestamp = System.currentTimeMillis() - 60*60*1000;//hour before now
			break;
		case TODAY:
			// Local midnight is taken as the start of the current local calendar date.
			Date today = new Date();
			// Only year, month and day are copied, so a time of 14:30 today yields today at 00:00
			// local time.
			final long todayStart = 
			new Date(today.getYear(), today.getMonth(), today.getDate()).getTime();
			filterTimestamp = todayStart;
			break; 
		// Covers ALL.
		default:
			filterTimestamp = 0; //display all events
		}
		return filterTimestamp;
	}

}
