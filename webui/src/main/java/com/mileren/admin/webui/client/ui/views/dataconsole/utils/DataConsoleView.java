/*
 * Lists the data console tabs, each bound to its tab index from DataConsoleConstants; getIndex
 * returns that value, so NETWORK gives 7.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

public enum DataConsoleView {
    CONFIGURATION(DataConsoleConstants.TAB_INDEX_CONFIGURATION),
    QUERIES(DataConsoleConstants.TAB_INDEX_QUERIES),
    TYPES(DataConsoleConstants.TAB_INDEX_TYPES),
    STATISTICS(DataConsoleConstants.TAB_INDEX_STATISTICS),
    GATEWAYS(DataConsoleConstants.TAB_INDEX_GATEWAYS),
    CLIENT_SIDE_CACHES(DataConsoleConstants.TAB_INDEX_CLIENT_SIDE_CACHES),
    EVENT_CONTAINERS(DataConsoleConstants.TAB_INDEX_EVENT_CONTAINERS),
    NETWORK(DataConsoleConstants.TAB_INDEX_NETWORK),
    TRANSACTIONS(DataConsoleConstants.TAB_INDEX_TRANSACTIONS);

    private int _index;

    DataConsoleView(int index) {
        _index = index;
    }

    public int getIndex() {
        return _index;
    }
}
