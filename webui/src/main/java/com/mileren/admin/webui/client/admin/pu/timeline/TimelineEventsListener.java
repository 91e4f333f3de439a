/*
 * Callback that receives each TimelineEvent as it is added.
 */
package com.mileren.admin.webui.client.admin.pu.timeline;

public interface TimelineEventsListener {

    public void timelineEventAdded(TimelineEvent timelineEvent);
}
