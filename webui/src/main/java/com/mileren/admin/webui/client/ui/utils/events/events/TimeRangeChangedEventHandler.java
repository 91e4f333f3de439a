/*
 * Callback given the whole TimeRangeChangedEvent, so it can check getSource as well as
 * getTimeRange.
 */
package com.mileren.admin.webui.client.ui.utils.events.events;

import com.google.gwt.event.shared.EventHandler;

public interface TimeRangeChangedEventHandler extends EventHandler {
	public void onTimeRangeChange(TimeRangeChangedEvent timeRangeChangedEvent);
}
