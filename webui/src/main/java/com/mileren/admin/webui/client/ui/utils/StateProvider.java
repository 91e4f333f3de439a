/*
 * Interface for a component that sets a state icon from an alert severity and status, and exposes
 * a status and severity through getters.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;

public interface StateProvider {

	void setStateIcon(WebAlertSeverity severity, WebAlertStatus status);
	
	WebAlertStatus getStatus();
	
	WebAlertSeverity getSeverity();
}
