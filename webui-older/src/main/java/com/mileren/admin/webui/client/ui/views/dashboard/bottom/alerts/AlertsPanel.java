/*
 * Puts an AlertsGrid inside a dashboard window panel and reports itself as the alerts dashboard
 * view. The grid is created in onRender, so visibility changes can only be forwarded once the
 * panel has rendered. When the tab is hidden, the grid's manager holds row updates back, and it
 * applies them when the tab is shown again.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.bottom.alerts;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.WindowPanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.dashboard.utils.DashboardView;
import com.mileren.admin.webui.client.ui.views.dashboard.utils.VisibilityAwareDashboardView;
import com.google.gwt.user.client.Element;

public class AlertsPanel 
	extends ViewPanel 
	implements VisibilityAwareDashboardView
{			
	private WebAdmin _webAdmin;
	private boolean _visibleOnScreen;
    
    // widgets / components
    private AlertsGrid _alertsGrid;
    
	public AlertsPanel(WebAdmin webadmin)
	{
        super(I18N.CONSTANTS.windowPanelLabelAlerts(),
        		WindowPanelStyles.getInstance());
		setId("gs-window-alerts");
		_webAdmin = webadmin;
    }

	@Override
    protected void onRender(Element parent, int pos) 
    {
        super.onRender(parent, pos);
        
        getBody().addStyleName("gs-padding-3-6");
        _alertsGrid = new AlertsGrid(_webAdmin);
        add(_alertsGrid);
    }    
    
    

	// interface VisibilityAwareDashboardView methods
	@Override
	public boolean isVisibleOnScreen() {
		return _visibleOnScreen;
	}

	/**
	 * Only records the flag; it does not notify the grid's manager.
	 */
	@Override
	public void setVisibleOnScreen(boolean visibleOnScreen) {
		_visibleOnScreen = visibleOnScreen;
	}

	/**
	 * Forwards the change to the grid's manager, which flushes held-back row updates when the
	 * value is true; this does not change this panel's own flag.
	 */
	@Override
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		AlertsTreeStoreManager manager = _alertsGrid.getManager();
		manager.visibilityOnScreenChanged(visibleOnScreen);
		
	}

	@Override
	public DashboardView getDashboardView() {
		return DashboardView.ALERTS;
	}

}
