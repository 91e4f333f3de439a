/*
 * Visibility-aware view that also reports which data console tab it belongs to.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.ui.utils.VisibilityAware;

public interface VisibilityAwareDataConsoleView extends VisibilityAware {

    DataConsoleView getDataConsoleView();
}
