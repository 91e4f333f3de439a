/*
 * Lets a visibility-aware component report which gateway tab it belongs to.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways;

import com.mileren.admin.webui.client.ui.utils.VisibilityAware;

public interface VisibilityAwareDataConsoleGatewaysView extends VisibilityAware {
	DataConsoleGatewaysView getGatewaysView();
}
