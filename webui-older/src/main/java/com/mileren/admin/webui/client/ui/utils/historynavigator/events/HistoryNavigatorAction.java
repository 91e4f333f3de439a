package com.mileren.admin.webui.client.ui.utils.historynavigator.events;

/**
 * Denotes the different actions types allowed by the generic history navigation tool-bar.
 */
public enum HistoryNavigatorAction {
    /**
     * a back operation invoked by the built-in back button.
     */
    BACK,
    /**
     * a forward operation invoked by the built-in forward button.
     */
    FORWARD,
    /**
     * A go operation invoked either by the built-in go button or by the push method.
     */
    GO,
    /**
     * A notification that the go or push method was called.
     */
    BEFORE_GO;
}
