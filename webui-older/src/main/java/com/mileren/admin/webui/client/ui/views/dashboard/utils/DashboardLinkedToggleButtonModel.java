/*
 * Supplies the id, label, linked tab item id, toggle group and style for one of three dashboard
 * inner-tab toggle buttons, chosen by the index given at construction. Each per-button getter
 * reads the same position in three parallel static arrays, while the group and style are shared by
 * every instance.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.utils;

import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;

public class DashboardLinkedToggleButtonModel implements LinkedToggleButtonModel {

    /**
     * Must be 0 to 2, because it indexes all three arrays below.
     */
    private final int _index;
    
    /**
     * The three arrays share one order: alerts, events grid, events timeline.
     */
    private static final String[] _buttonIds = {"gs-tab-item-alerts-toggler-button",
    										    "gs-tab-item-dashboard-events-grid-toggler-button", 
    										    "gs-tab-item-dashboard-events-toggler-button"};
    
    /**
     * The texts are read once, when the class loads.
     */
    private static final String[] _buttonTexts = {I18N.CONSTANTS.dashboardInnerTabAlerts(), 
                								  I18N.CONSTANTS.dashboardInnerTabEventsGrid(),
                								  I18N.CONSTANTS.dashboardInnerTabEventsTimeline()};

    private static final String[] _linkedTabItemIds = {"gs-tab-item-alerts", 
    												   "gs-tab-item-dashboard-events_grid", 
    												   "gs-tab-item-dashboard-events"};

    /**
     * Every dashboard toggle button shares this group.
     */
    private static final String TOGGLE_GROUP = "dashboard-inner-tabs-toggle-group";
    private static final String STYLE_NAME = "gs-inner-tabs-toggler";
    
    /**
     * The index is not checked here, so a value outside 0 to 2 fails only later, with an
     * ArrayIndexOutOfBoundsException, when a per-button getter is called.
     */
    public DashboardLinkedToggleButtonModel(int index) {
        _index = index;
    }

    @Override
    public boolean isEnabled() {
    	// Every button reports itself enabled, whatever its index.
    	return true;
    }

    @Override
    public int getIndex() {
        return _index;
    }
    
    @Override
    public String getButtonId() {
        return _buttonIds[_index];
    }
    
    @Override
    public String getButtonText() {
        return _buttonTexts[_index];
    }
    
    @Override
    public String getLinkedTabItemId() {
        // For example, index 1 gives the events grid button id and text, and links to
        // "gs-tab-item-dashboard-events_grid".
        return _linkedTabItemIds[_index];
    }

    @Override
    public String getToggleGroup() {
        return TOGGLE_GROUP;
    }

    @Override
    public String getStyleName() {
        return STYLE_NAME;
    }

}
