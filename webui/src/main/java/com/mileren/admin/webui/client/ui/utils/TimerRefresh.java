/*
 * Drives one shared refresh tick for the whole UI. A static timer starts the first time the class
 * is initialized and fires every 5000 ms. On each tick it posts an AdminObjectsChangedEvent on the
 * shared event bus, then calls timerRefresh on every registered component in the order they were
 * added.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEvent;
import com.google.gwt.user.client.Timer;

import java.util.ArrayList;
import java.util.List;

public class TimerRefresh {

    private static Timer _timer;
    private static List<TimerRefreshAware> _refreshComponentsList = new ArrayList<TimerRefreshAware>();

    static {
        // init refresh mechanism
        _timer = new Timer() {
            public void run() {
                EventsUtils.EVENT_BUS.fireEvent(new AdminObjectsChangedEvent());

                // A failure in one component is printed and skipped, so the rest still refresh on
                // this tick.
                for (TimerRefreshAware refreshAware : _refreshComponentsList) {
                    try {
                        refreshAware.timerRefresh();
                    } catch (Throwable t) {
                    	t.printStackTrace();
                    }
                }
            }
        };

        _timer.scheduleRepeating(5000);
    }

    /**
     * The list keeps duplicates, so a component added twice is called twice per tick, and a remove
     * drops only the first match.
     */
    public static void addRefreshComponent(TimerRefreshAware refreshAware) {
        _refreshComponentsList.add(refreshAware);
    }

    public static void removeRefreshComponent(TimerRefreshAware refreshAware) {
        _refreshComponentsList.remove(refreshAware);
    }
}
