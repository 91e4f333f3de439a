/*
 * A status-bar label showing how many events are displayed out of the total. displayStatus stores
 * both counts and redraws, and displayStatusInfo rebuilds the text from the stored values, e.g.
 * "3" and "10".
 */
package com.mileren.admin.webui.client.ui.utils.events.grid;

import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSStatusBar;

public class EventsStatusBar extends GSStatusBar {
	
	private int _displayedEventsCount;
	private int _totalEventsCount;
	
	/**
	 * Called by the panel on every count change; the stored values let later displayStatusInfo
	 * calls redraw the same text.
	 */
	void displayStatus(final int displayedEventsCount, final int totalEventsCount) {
		_displayedEventsCount = displayedEventsCount;
		_totalEventsCount = totalEventsCount;
		displayStatusInfo();
	}

	@Override
	public void displayStatusInfo() {
		setLabelText(I18N.MESSAGES.eventsTotalAndDisplayed(String.valueOf(_displayedEventsCount), String.valueOf(_totalEventsCount)));
	}
}
