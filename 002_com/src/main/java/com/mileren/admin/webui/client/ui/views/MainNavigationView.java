package com.mileren.admin.webui.client.ui.views;

/**
 * The index of each constant matches the tab's position in MainNavigation's descriptor array.
 */
public enum MainNavigationView {
    
    SERVICES(0),
    PROCESSING_UNITS(1),
    DATA_CONSOLE(2),
    MONITORING(3);
    
    private int _index;
    
    private MainNavigationView(int index) {
        this._index = index;
    }

    public int getIndex() {
        return _index;
    }
}
