package com.mileren.admin.webui.client.ui.views;

/**
 * The index of each constant matches the tab's position in MainNavigation's descriptor array.
 */
public enum MainNavigationView {
    
    SERVICES(0),
    PROCESSING_UNITS(1),
    DATA_CONSOLE(2),
    MONITORING(3),
    /**
     * Views of the older console that no tab of this one shows, hence no tab position.
     */
    DASHBOARD(-1),
    TOPOLOGY(-1),
    RECIPES_REPO(-1);
    
    private int _index;
    
    private MainNavigationView(int index) {
        this._index = index;
    }

    public int getIndex() {
        return _index;
    }
}
