/*
 * Describes one toggle button of the topology inner-tab bar by its position. The index picks the
 * button id, the label and the linked tab item id from three parallel arrays, while every button
 * shares one toggle group and one style. The array order matches the TAB_INDEX constants, so index
 * 4 is the events grid and 5 the events timeline.
 */
package com.mileren.admin.webui.client.ui.views.topology.utils;

import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;

public class TopologyLinkedToggleButtonModel implements LinkedToggleButtonModel {

    private final int _index;
    
    /**
     * The three arrays are parallel and must keep the same length and order, so adding a tab means
     * adding one entry to each.
     */
    private final static String[] _buttonIds = new String[] {
        "gs-tab-item-health-toggler-button",
        "gs-tab-item-physical-toggler-button",
        "gs-tab-item-logical-toggler-button",
        "gs-tab-item-logs-toggler-button",
        "gs-tab-item-topology-events-grid-toggler-button",
        "gs-tab-item-topology-events-toggler-button",
        "gs-tab-item-topology-recipes-toggler-button",
        "gs-tab-item-topology-progress-toggler-button"
    };
    
    /**
     * Filled once when the class is initialised, so the labels use the locale active at that
     * moment.
     */
    private final static String[] _buttonTexts = new String[] {
        I18N.CONSTANTS.topologyInnerTabMetrics(),
        I18N.CONSTANTS.topologyInnerTabPhysical(),
        I18N.CONSTANTS.topologyInnerTabLogical(),
        I18N.CONSTANTS.topologyInnerTabLogs(),
        I18N.CONSTANTS.topologyInnerTabEventsGrid(),
        I18N.CONSTANTS.topologyInnerTabEventsTimeline(),
        I18N.CONSTANTS.topologyInnerTabRecipes(),
        I18N.CONSTANTS.topologyInnerTabProgress()
    };
    
    private final static String[] _linkedTabItemIds = new String[] {
        "gs-tab-item-health",
        "gs-tab-item-physical",
        "gs-tab-item-logical",
        "gs-tab-item-logs",
        "gs-tab-item-topology-events-grid",
        "gs-tab-item-topology-events",
        "gs-tab-item-topology-recipes",
        "gs-tab-item-topology-progress"
    };
    
    private static final String TOGGLE_GROUP = "topology-inner-tabs-toggle-group";
    private static final String STYLE_NAME = "gs-inner-tabs-toggler";
    
    /**
     * The index is not checked here; a value outside 0 to 7 fails later with
     * ArrayIndexOutOfBoundsException in the id, text and tab item getters.
     */
    public TopologyLinkedToggleButtonModel(int index) {
        _index = index;
    }

    @Override
    public boolean isEnabled() {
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
