/*
 * Feeds timeline events into an events grid panel, filtered by the current time range. Listeners
 * are registered when the panel is first attached and again when the panel announces a new range.
 * During registration, events are counted and the in-range ones are buffered, then handed to the
 * panel as one batch. Later in-range events go straight into the grid when it is on screen;
 * otherwise they wait in a queue until it becomes visible.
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

public abstract class EventsGridMediator extends EventsMediator implements TimeRangeChangedEventHandler {
	protected final EventsGridPanel _eventsGridPanel;
	private List<EventGridNode> _eventsList = new LinkedList<EventGridNode>();
	/**
	 * Holds events that arrived while the grid was off screen, newest first, until the grid
	 * becomes visible and they are flushed.
	 */
	private List<EventGridNode> _newNonVisibleEventsList = new LinkedList<EventGridNode>();
	private int _totalEventsCount;
	private TimeRange _curTimeRange = TimeRange.ALL;
	private boolean _added = false;

	public EventsGridMediator(WebAdmin webadmin, EventsGridPanel eventsGridPanel) {
		super(webadmin);
		this._eventsGridPanel = eventsGridPanel;
		_eventsGridPanel.addAttachHandler(new AttachEvent.Handler() {
			public void onAttachOrDetach(AttachEvent event) {
				// _added makes only the first attach register listeners, and removing them first
				// avoids registering them twice.
				if (event.isAttached() && !_added) {
					removeAdminListeners();
					addAdminListeners();
					_added = true;
				}
			}
		});

		EventsUtils.EVENT_BUS.addHandler(TimeRangeChangedEvent.TYPE, this);
	}

	@Override
	protected void addAdminListeners() {
		// The count and queue are reset before super runs so this pass starts fresh. The batch
		// goes to the panel after super returns and is then cleared.
		_totalEventsCount = 0;
		_newNonVisibleEventsList.clear();
		super.addAdminListeners();
		_eventsGridPanel.addEvents(_eventsList, _totalEventsCount);
		_eventsList.clear();
	}

	@Override
	protected void createEvent(WebProcessingUnit processingUnit, String serviceName, String titlePrefix, String description,
			long timestamp, TimelineEventBoardStatus status) {

		boolean isDisplayEvent = isDisplayEvent(timestamp);
		if (isProcessingUnitApplicable(processingUnit)) {
			boolean addToStore = !_addingAdminListeners;
			if (!addToStore) {
				// Every applicable event is counted, but only in-range ones become rows. With
				// LAST_HOUR and ten replayed events, three of them within the hour, the panel gets
				// a count of 10 and three rows.
				_totalEventsCount++;
				if (isDisplayEvent) {
					EventGridNode event = _eventsGridPanel.createEvent(processingUnit, serviceName, titlePrefix, description,
							timestamp, status, addToStore, isVisibleOnScreen());
					_eventsList.add(0, event);
				}
			} else {
				if (isDisplayEvent) {
					EventGridNode event = _eventsGridPanel.createEvent(processingUnit, serviceName, titlePrefix, description,
							timestamp, status, addToStore && _visibleOnScreen, isVisibleOnScreen());

					if (!_visibleOnScreen) {
						_newNonVisibleEventsList.add(0, event);
					}

				}
			}
		}
	}

	@Override
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		if (visibleOnScreen) {
			_eventsGridPanel.addNewEvents(_newNonVisibleEventsList);
			_newNonVisibleEventsList.clear();
		}
	}

	@Override
	public void onTimeRangeChange(TimeRangeChangedEvent event) {
		// Only time range changes whose source is this mediator's panel trigger a reload; changes
		// from other panels are ignored.
		if (event.getSource().equals(_eventsGridPanel)) {
			this._curTimeRange = event.getTimeRange();
			removeAdminListeners();
			addAdminListeners();
		}
	}

	private boolean isDisplayEvent(long eventTimestamp) {
		// The comparison is strictly greater, so an event exactly at the cutoff is excluded. With
		// ALL the cutoff is 0.
		boolean isDisplayEvent = eventTimestamp > getTimeRangeTimestamp();
		return isDisplayEvent;
	}

	private long getTimeRangeTimestamp() {
		long filterTimestamp;
		switch (_curTimeRange) {

		case LAST_MINUTE:

			// Example: at now = 1,000,000 ms, the cutoff is 940,000 ms.
			filterTimestamp = System.currentTimeMillis() - 60 * 1000;
			break;

		case LAST_HOUR:

			filterTimestamp = System.currentTimeMillis() - 60 * 60 * 1000;
			break;

		case TODAY:
			Date today = new Date();
			// Local start of day, built from today's year, month and day, so it falls at 00:00:00.000.
			long todayStart = new Date(today.getYear(), today.getMonth(), today.getDate()).getTime();
			filterTimestamp = todayStart;
			break;

		case ALL:
		default:
			filterTimestamp = 0;
			break;
		}

		return filterTimestamp;
	}

	@Override
	public void setVisibleOnScreen(boolean visibleOnScreen) {
		super.setVisibleOnScreen(visibleOnScreen);
		if (!visibleOnScreen) {
			// Hiding the grid marks all of its events as read.
			_eventsGridPanel.markAllAsRead();
		}
	}
}
