/*
 * Enumerates the navigation actions a history navigator event can carry.
 */
package com.mileren.admin.webui.client.ui.utils.historynavigator.events;

/**
 * History navigator actions.
 */
public enum HistoryNavigatorAction {
    SAVE,
    BACK,
    FORWARD,
    GO,
    BEFORE_GO
}
