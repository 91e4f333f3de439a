/*
 * Wraps the alerts grid in a fit-layout container with the DOM id gs-window-alerts. The grid is
 * created with the panel but added only when the panel renders, and its store manager is reached
 * through getAlertsManager.
 */
package com.mileren.admin.webui.client.ui.utils.alerts;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.google.gwt.user.client.Element;

public class AlertsPanel extends LayoutContainer {

    private WebAdmin _webAdmin;
    private AlertsGrid _alertsGrid;

    public AlertsPanel(WebAdmin webadmin) {
        super(new FitLayout());
        setId("gs-window-alerts");
        _webAdmin = webadmin;

        _alertsGrid = new AlertsGrid(_webAdmin);
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        add(_alertsGrid);
    }

    public AlertsTreeStoreManager getAlertsManager() {
        return _alertsGrid.getManager();
    }
}
