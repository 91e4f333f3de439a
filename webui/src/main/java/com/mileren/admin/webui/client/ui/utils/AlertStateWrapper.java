/*
 * Immutable holder that ties an alert group id and alert type to a status and a severity, each set
 * once in the constructor.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.shared.AlertType;

public class AlertStateWrapper {

    private final String _groupId;

    private final WebAlertStatus _alertStatus;

    private final WebAlertSeverity _alertSeverity;
    private final AlertType _alertType;

    public AlertStateWrapper(String groupId, AlertType alertType, WebAlertStatus alertStatus, WebAlertSeverity alertSeverity) {
        super();
        this._groupId = groupId;
        this._alertType = alertType;
        this._alertStatus = alertStatus;
        this._alertSeverity = alertSeverity;
    }

    public AlertType getAlertType() {
        return _alertType;
    }

    public String getGroupId() {
        return _groupId;
    }

    public WebAlertSeverity getAlertSeverity() {
        return _alertSeverity;
    }

    public WebAlertStatus getAlertStatus() {
        return _alertStatus;
    }

    /**
     * Leaves out the alert type and calls getName on both status and severity, so neither may be
     * null when this runs.
     */
    @Override
    public String toString() {
        return "AlertStateWrapper [_groupId=" + _groupId +
                ", _alertStatus=" + _alertStatus.getName() +
                ", _alertSeverity=" + _alertSeverity.getName() + "]";
    }
}
