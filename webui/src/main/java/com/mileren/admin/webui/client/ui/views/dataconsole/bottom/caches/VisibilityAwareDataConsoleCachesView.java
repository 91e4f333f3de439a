package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches;

import com.mileren.admin.webui.client.ui.utils.VisibilityAware;

/**
 * A visibility-aware view that also names which cache tab it belongs to, so it can be matched.
 */
public interface VisibilityAwareDataConsoleCachesView
        extends VisibilityAware {
    public DataConsoleCachesView getCacheView();
}
