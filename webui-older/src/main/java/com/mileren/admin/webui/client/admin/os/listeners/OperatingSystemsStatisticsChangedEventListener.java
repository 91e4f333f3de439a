/*
 * Callback interface through which a listener receives an updated operating-system statistics
 * value.
 */
package com.mileren.admin.webui.client.admin.os.listeners;

import com.mileren.admin.webui.client.admin.os.WebOperatingSystemsStatistics;

public interface OperatingSystemsStatisticsChangedEventListener {

	public void operatingSystemsStatisticsChanged(WebOperatingSystemsStatistics value);
}
