/*
 * Callback contract for receiving an updated WebProcessingUnitInstanceStatistics object on each
 * change.
 */
package com.mileren.admin.webui.client.admin.pu.listeners;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstanceStatistics;

public interface ProcessingUnitInstanceStatisticsChangedEventListener {
    void processingUnitInstanceStatisticsChanged(WebProcessingUnitInstanceStatistics statistics);
}
