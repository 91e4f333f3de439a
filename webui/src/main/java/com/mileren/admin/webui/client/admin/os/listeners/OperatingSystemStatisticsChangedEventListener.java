package com.mileren.admin.webui.client.admin.os.listeners;

import com.mileren.admin.webui.client.admin.os.WebOperatingSystemStatistics;

/**
 * Called synchronously for each added sample. It is also called during the replay when a listener
 * registers with sendExistingStats.
 */
public interface OperatingSystemStatisticsChangedEventListener {
	/**
     * Hook on the event triggered when a new statistics sample has been received
     * for an operating system.
     *
     * @param statistics The OS statistics
     */
    void operatingSystemStatisticsChanged(WebOperatingSystemStatistics statistics);

}
