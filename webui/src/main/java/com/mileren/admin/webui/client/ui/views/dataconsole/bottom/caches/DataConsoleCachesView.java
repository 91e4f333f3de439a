package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches;

/**
 * The two cache tabs, each paired with its tab position: local cache 0, local view 1.
 */
public enum DataConsoleCachesView {
    LOCAL_CACHE(0),
    LOCAL_VIEW(1);

    private int _index;

    DataConsoleCachesView(int index) {
        _index = index;
    }

    public int getIndex() {
        return _index;
    }
}
