/*
 * Keeps a static list of components and, from class initialization on, calls timerRefresh on each
 * of them every 5000 milliseconds from one shared GWT timer.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.google.gwt.user.client.Timer;

import java.util.ArrayList;
import java.util.List;

public class TimerRefresh {
    private static Timer _timer;

    private static List<TimerRefreshAware> _refreshComponentsList = new ArrayList<TimerRefreshAware>();

    static {
        //Timer that is used for refreshing components
        _timer = new Timer() {
            public void run() {
                for (TimerRefreshAware refreshAware : _refreshComponentsList) {
                    try {
                        refreshAware.timerRefresh();
                    } catch (Throwable t) {
                        // Catching per component keeps one failing refresh from stopping the loop
                        // for the rest.
                        t.printStackTrace();
                    }
                }
            }
        };
        _timer.scheduleRepeating(5000);
    }

    /**
     * Add {@link TimerRefreshAware} component to be updated.
     */
    public static void addRefreshComponent(TimerRefreshAware refreshAware) {
        // Duplicates are not checked: adding the same component twice makes it refresh twice per
        // tick, and one remove call drops only one of those entries.
        _refreshComponentsList.add(refreshAware);
    }

    /**
     * Remove {@link TimerRefreshAware} component.
     */
    public static void removeRefreshComponent(TimerRefreshAware refreshAware) {
        _refreshComponentsList.remove(refreshAware);
    }
}
