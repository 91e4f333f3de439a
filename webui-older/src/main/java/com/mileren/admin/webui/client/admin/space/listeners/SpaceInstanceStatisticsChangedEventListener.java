/*
 * Callback that receives a new statistics sample for a single space instance.
 */
package com.mileren.admin.webui.client.admin.space.listeners;

import com.mileren.admin.webui.client.admin.space.WebSpaceInstanceStatistics;

public interface SpaceInstanceStatisticsChangedEventListener {
    public void spaceInstanceStatisticsChanged(WebSpaceInstanceStatistics spaceInstanceStatistics);
}
