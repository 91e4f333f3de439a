/*
 * Callback contract notified with a single transport's updated statistics object whenever those
 * statistics change.
 */
package com.mileren.admin.webui.client.admin.transport.events;

import com.mileren.admin.webui.client.admin.transport.WebTransportStatistics;

public interface TransportStatisticsChangedEventListener {

	public void transportStatisticsChanged(final WebTransportStatistics transportStatistics);
}
