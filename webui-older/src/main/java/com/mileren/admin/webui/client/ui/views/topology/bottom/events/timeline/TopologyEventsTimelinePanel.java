/*
 * Adapts the shared events timeline panel to the topology view's component contract, with
 * setObject, refresh and clear all doing nothing. The actual work of applying a processing unit
 * selection happens in TopologyEventsTimelineMediator.setObject, and this panel only holds that
 * mediator.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.events.timeline;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.events.timeline.EventsTimelinePanel;

/**
 * Events Timeline Panel with some modifications for the topology View.
 */
public class TopologyEventsTimelinePanel extends EventsTimelinePanel implements GSBasicComponentActions {

    private TopologyEventsTimelineMediator _mediator;
    
    public TopologyEventsTimelinePanel(WebAdmin webAdmin) {
        super(webAdmin);
    }

    @Override
    public void setObject(Object object) {
        // Do nothing
    }

    @Override
    public void refresh() {
        // Do nothing
    }

    @Override
    public void clear() {
        // Do nothing
    }
    
    /**
     * getMediator returns null until this setter has been called, so the mediator has to be wired
     * in after construction.
     */
    public void setMediator(TopologyEventsTimelineMediator mediator) {
        _mediator = mediator;
    }
    
    @Override
    public GSBasicMediator getMediator() {
        return _mediator;
    }
    
}
