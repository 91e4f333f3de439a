/*
 * Names for the caches inner tab toggle buttons, plus the tab positions of the local-cache and
 * local-view tabs.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches;

public interface CachesConstants {

    public static final String TOGGLE_GROUP = "_data_console_caches-inner-tabs-toggle-group";

    public static final String STYLE_NAME = "gs-inner-tabs-toggler";

    public static final int TAB_INDEX_LOCAL_CACHE = 0;

    public static final int TAB_INDEX_LOCAL_VIEW = 1;

}
