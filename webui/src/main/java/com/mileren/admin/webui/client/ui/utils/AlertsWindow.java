/*
 * Popup window that hosts an AlertsPanel under the button that opened it, and tells the panel's
 * alerts manager whenever the window is shown or hidden.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.util.Point;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.alerts.AlertsPanel;

public class AlertsWindow extends GSMenuViewWindow {
    private final AlertsPanel _alertsPanel;

    public AlertsWindow(WebAdmin webAdmin, Button triggerBtn)
    {
        // The trigger button's position and size become the GSArea handed to the base window,
        // together with the style name.
        super(1000, 600, null, new GSArea(triggerBtn.getPosition(false),triggerBtn.getWidth(),triggerBtn.getHeight()), "gs-top-menu-view-alerts");
        this._alertsPanel = new AlertsPanel(webAdmin);
        setAddPanel(this._alertsPanel);

        Point position = triggerBtn.getPosition(false);
        // Left-aligned with the trigger and placed 7 pixels below its bottom edge.
        setPosition(position.x, position.y+triggerBtn.getHeight()+7);
    }

    @Override
    public void onShow() {
        super.onShow();
        // The base show runs first, then the alerts manager learns that the panel is on screen.
        this._alertsPanel.getAlertsManager().visibilityOnScreenChanged(true);
    }

    @Override
    public void onHide() {
        super.onHide();
        this._alertsPanel.getAlertsManager().visibilityOnScreenChanged(false);
    }
}
