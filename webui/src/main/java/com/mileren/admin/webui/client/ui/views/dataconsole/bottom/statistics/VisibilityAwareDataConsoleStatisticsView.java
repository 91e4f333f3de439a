/*
 * A statistics view told by the mediator whether it is on screen; the mediator compares
 * getStatisticsView with the selected statistics inner tab.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics;

import com.mileren.admin.webui.client.ui.utils.VisibilityAware;

public interface VisibilityAwareDataConsoleStatisticsView extends VisibilityAware {
	
	public DataConsoleStatisticsView getStatisticsView();

}
