/*
 * Adapts a WebAlert into a tree-grid row. update copies the alert's status, name, description,
 * location and formatted timestamp into properties whose keys match the AlertsGrid column ids. It
 * also keeps the alert itself, an unread flag and an actions button supplied later. Calling update
 * again overwrites every property, so one row can follow an alert as it changes.
 */
package com.mileren.admin.webui.client.ui.utils.alerts;

import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.ui.utils.ActionsButtonAware;
import com.mileren.admin.webui.client.ui.utils.AlertStateParser;
import com.mileren.admin.webui.client.ui.utils.Helper;

import java.util.Date;

public class AlertModelData extends BaseTreeModel implements ActionsButtonAware {

    private static final long serialVersionUID = 1L;
    private WebAlert _alert;
    private Button _actionsButton;
    private boolean _isUnread;

    public AlertModelData(WebAlert alert, boolean isUnread) {
        update(alert, isUnread);
    }

    public void update(WebAlert alert, boolean isUnread) {
        _alert = alert;
        _isUnread = isUnread;

        setStatus(alert);
        setType(alert);
        setDescription(alert);
        setLocation(alert);
        setLastUpdate(alert);
    }

    private void setStatus(WebAlert alert) {
        // The status cell holds HTML: a cropped status image, two non-breaking spaces, then the
        // severity name in a styled span.
        WebAlertSeverity alertSeverity = alert.getAlertSeverity();

        set("alertsGridStatus", AlertStateParser.toCroppedImageAsHtml(alert.getAlertStatus(), alertSeverity, true) +
                "&nbsp;&nbsp;" + Helper.wrapInSpan(alertSeverity.getName(), null, "gs-text-content-1"));
    }

    private void setType(WebAlert alert) {
        set("alertsGridType", alert.getName());
    }

    private void setDescription(WebAlert alert) {
        set("alertsGridDescription", alert.getDescription());
    }

    private void setLocation(WebAlert alert) {
        set("alertsGridLocation", alert.getComponentDescription());
    }

    private void setLastUpdate(WebAlert alert) {
        // The alert timestamp is read as epoch milliseconds and shown as a medium date-time
        // string.
        final String lastUpdate = Helper.formatDateTimeMedium(new Date(alert.getTimestamp()));
        set("alertsGridLastUpdate", lastUpdate);
    }

    public WebAlert getAlert() {
        return _alert;
    }

    @Override
    public Button getActionsButton() {
        return _actionsButton;
    }

    @Override
    public void setActionsButton(Button b) {
        _actionsButton = b;
    }

    /**
     * A row with no parent is a root of the tree store.
     */
    public boolean isTopLevel() {
        return getParent() == null;
    }

    public boolean isUnread() {
        return _isUnread;
    }

    public void setUnread(boolean unread) {
        _isUnread = unread;
    }
}
