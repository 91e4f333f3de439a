/*
 * Describes a visibility-aware view that also reports which inner network tab it belongs to.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network;

import com.mileren.admin.webui.client.ui.utils.VisibilityAware;

public interface VisibilityAwareDataConsoleNetworkView extends VisibilityAware {
	DataConsoleNetworkView getNetworkView();
}
