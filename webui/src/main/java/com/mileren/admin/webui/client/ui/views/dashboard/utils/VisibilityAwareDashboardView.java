/*
 * A visibility-aware view that also reports which dashboard tab it fills.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.utils;

import com.mileren.admin.webui.client.ui.utils.VisibilityAware;

public interface VisibilityAwareDashboardView extends VisibilityAware {
	
	DashboardView getDashboardView();
	
}
