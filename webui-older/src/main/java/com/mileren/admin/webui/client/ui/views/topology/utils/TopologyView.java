/*
 * Maps each topology view to its tab index; use getIndex rather than ordinal, since the event
 * views are declared out of index order.
 */
package com.mileren.admin.webui.client.ui.views.topology.utils;

public enum TopologyView {
    METRICS(0), 
    INFRASTRUCTURE(1), 
    SERVICES(2),
    LOGS(3),
    EVENTS_TIMELINE(5),
    EVENTS_GRID(4),
    RECIPES(6),
    PROGRESS(7);
    
    private int _index;
    
    private TopologyView(int index) {
        _index = index;
    }
    
    public int getIndex() {
        return _index;
    }
}
