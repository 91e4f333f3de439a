/*
 * Wraps one WebAlert as a tree node for the alerts grid, copying its status, name, description,
 * component and timestamp into display properties, and holds the actions button assigned to that
 * row.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.bottom.alerts;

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
	
	public AlertModelData(final WebAlert alert) {
		// Goes through update, so construction and later refreshes fill the same properties.
		update(alert);
	}
	
	public void update(final WebAlert alert) {
		_alert = alert;
		setStatus(alert);
		setType(alert);
		setDescription(alert);
		setLocation(alert);
		setLastUpdate(alert);
	}

	private void setStatus(final WebAlert alert) {
		
		// The status cell is HTML: the cropped state icon, two non-breaking spaces, then the
		// severity name in a span styled gs-text-content-1; the alert's severity must be non-null.
		WebAlertSeverity alertSeverity = alert.getAlertSeverity();
		set("alertsGridStatus", 
			AlertStateParser.toCroppedImageAsHtml(alert.getAlertStatus(), alertSeverity, true) + "&nbsp;&nbsp;" +
			Helper.wrapInSpan(alertSeverity.getName(), null, "gs-text-content-1"));
	}

	private void setType(final WebAlert alert) {
		set("alertsGridType", alert.getName());
	}
	
	private void setDescription(final WebAlert alert) {
		set("alertsGridDescription", alert.getDescription());
	}
	
	private void setLocation(final WebAlert alert) {
		set("alertsGridLocation", alert.getComponentDescription());
	}

	private void setLastUpdate(WebAlert alert) {
		// The timestamp is read as milliseconds since the epoch, as java.util.Date expects.
		String lastUpdate = Helper.formatDateTimeMedium(new Date(alert.getTimestamp()));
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
	public void setActionsButton(Button actionsButton) {
		_actionsButton = actionsButton;
	}
	
	public boolean isTopLevel() {
		// True for a node that has not been added under a parent in the tree.
		return getParent() == null;
	}

}
