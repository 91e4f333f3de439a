/*
 * Chooses the loading message and selection event that a context panel uses.
 */
package com.mileren.admin.webui.client.ui.utils.applicationcontext;

public enum ApplicationContextObserver {
    TOPOLOGY,
    DATA_CONSOLE
}
