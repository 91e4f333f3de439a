/*
 * Names the main tabs with their positions; the data console and recipes repository share index 3,
 * since at most one of them exists.
 */
package com.mileren.admin.webui.client.ui.views;

public enum MainNavigationView {
    DASHBOARD(0),
    TOPOLOGY(1),
    SERVICES(2),
    DATA_CONSOLE(3),
    RECIPES_REPO(3);

    private int _index;

    MainNavigationView(final int index) {
        this._index = index;
    }

    public int getIndex() {
        return _index;
    }
}
