/*
 * Status bar that stores the displayed and total event counts and shows them through one localized
 * message each time they change.
 */
package com.mileren.admin.webui.client.ui.utils.events.grid;

import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSStatusBar;

public class EventsStatusBar extends GSStatusBar
{

    private int _displayedEventsCount;
    private int _totalEventsCount;

    void displayStatus(int displayedEventsCount, int totalEventsCount)
    {
        _displayedEventsCount = displayedEventsCount;
        _totalEventsCount = totalEventsCount;
        displayStatusInfo();
        // Adding a style name that is already present leaves the element unchanged, so repeated
        // calls are harmless.
        addStyleName("gs-events-status-bar");
    }

    @Override
    public void displayStatusInfo()
    {
        setLabelText(I18N.MESSAGES.eventsTotalAndDisplayed(String.valueOf(_displayedEventsCount) , String.valueOf(_totalEventsCount)));
    }

}
