/*
 * Callback contract notified with the aggregate statistics for all transports whenever those
 * statistics change.
 */
package com.mileren.admin.webui.client.admin.transport.events;

import com.mileren.admin.webui.client.admin.transport.WebTransportsStatistics;

public interface TransportsStatisticsChangedEventListener {
	
	public void transportsStatisticsChanged(final WebTransportsStatistics transportsStatistics);
}
