/*
 * Keeps the current alerts in a map and notifies registered listeners: addAlert first lets
 * AlertsHelper.handleAlert update the map, then hands the alert to each listener whose application
 * name AlertsHelper.isAlertBelongsToApplication accepts for it. A listener added with
 * includeExisting gets the alerts already in the map at that moment. Any Throwable from the filter
 * or a listener is printed and skipped, so one failing listener does not stop delivery to the
 * rest.
 */
package com.mileren.admin.webui.client.admin.alert;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.events.AlertTriggeredEventListener;
import com.mileren.admin.webui.client.admin.utils.AlertsHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class WebAlertManager {
	
	
	private HashMap<String, WebAlert> _alertsMap = new HashMap<String, WebAlert>();
	
	/**
	 * Notified in registration order; duplicates are allowed, so a listener added twice gets each
	 * alert twice, and remove drops only its first occurrence.
	 */
	private List<AlertTriggeredEventListener> _alertTriggeredEventListeners = new ArrayList<AlertTriggeredEventListener>();

	private WebAdmin _webAdmin;

	public WebAlertManager(WebAdmin webAdmin) {
		this._webAdmin = webAdmin;

	}
	
	public void addAlertTriggeredEventListener(AlertTriggeredEventListener alertTriggeredEventListener) {
		// Defaults to replaying the existing alerts to the new listener.
		addAlertTriggeredEventListener(alertTriggeredEventListener, true);
	}

	public void addAlertTriggeredEventListener(AlertTriggeredEventListener alertTriggeredEventListener, boolean includeExisting) {
		_alertTriggeredEventListeners.add(alertTriggeredEventListener);
		// The replay goes only to this listener and uses the same application filter as live
		// alerts.
		if (includeExisting)
			fireAllAlerts(alertTriggeredEventListener);
	}
	
	public void removeAlertTriggeredEventListener(AlertTriggeredEventListener alertTriggeredEventListener) {
		_alertTriggeredEventListeners.remove(alertTriggeredEventListener);
	}
	
	private void fireAllAlerts(AlertTriggeredEventListener listener) {
		Collection<WebAlert> values = _alertsMap.values();
		for (WebAlert alert : values) {
			try {

				if (AlertsHelper.isAlertBelongsToApplication(_webAdmin, alert, listener.getApplicationName())) {
					listener.alertTriggered(alert);
				}
			} catch (Throwable t) {
				System.out.println("--Exception thrown during fireAllAlerts-");
				t.printStackTrace();
			}
		}		
	}
	
	public void addAlert(WebAlert alert) {
		// The map is updated before any listener runs, so getAlertsCount called from a listener
		// reflects the state after handleAlert.
		AlertsHelper.handleAlert(alert, _alertsMap);
		fireAlertTriggered(alert);
	}
	
	private void fireAlertTriggered(WebAlert alert) {
		for (AlertTriggeredEventListener listener : _alertTriggeredEventListeners) {
			try {
				if (AlertsHelper.isAlertBelongsToApplication(_webAdmin, alert, listener.getApplicationName())) {
					listener.alertTriggered(alert);
				}
			} catch (Throwable t) {
				System.out.println("--Exception thrown during fireAlertTriggered-");
				t.printStackTrace();
			}
		}
	}
	
	public int getAlertsCount() {
		return _alertsMap.size();
	}
}
