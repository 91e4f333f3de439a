/*
 * Visitor that receives the timeline event repository so its event count can be recorded.
 */
package com.mileren.admin.webui.client.admin.statisticsvisitors;

import com.mileren.admin.webui.client.admin.pu.TimelineEventsRepository;

public interface TimelineEventsRepositoryVisitor {
    void visit(TimelineEventsRepository timelineEventsRepository);
}
