/*
 * Read-only view of four feature switches, marked IsSerializable so implementations can cross GWT
 * RPC between server and client.
 */
package com.mileren.admin.webui.shared.beans;

import com.google.gwt.user.client.rpc.IsSerializable;

public interface ActiveFeatures extends IsSerializable {

	boolean isRecipesRepository();
	
	boolean isNewLoginPage();
	
	boolean isStartAdminStatisticsMonitor();
	
	boolean isStartAlertsMonitor();
}
