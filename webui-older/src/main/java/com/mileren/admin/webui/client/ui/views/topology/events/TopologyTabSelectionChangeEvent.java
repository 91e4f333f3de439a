/*
 * Announces which TopologyView a topology tab switch selected. The constructor stores the view,
 * and dispatch passes the event to viewChanged on each TopologyTabSelectionChangeEventHandler
 * registered under TYPE.
 */
package com.mileren.admin.webui.client.ui.views.topology.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyView;

public class TopologyTabSelectionChangeEvent extends GSEvent<TopologyTabSelectionChangeEventHandler> {

    /**
     * The key returned by getAssociatedType; handlers registered under a different Type do not
     * receive this event.
     */
    public static Type<TopologyTabSelectionChangeEventHandler> TYPE = new Type<TopologyTabSelectionChangeEventHandler>();

    private TopologyView _topologyView;

    public TopologyTabSelectionChangeEvent(TopologyView topologyView) {
        this._topologyView = topologyView;
    }

    public TopologyView getTopologyView() {
        return _topologyView;
    }

    @Override
    public Type<TopologyTabSelectionChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(TopologyTabSelectionChangeEventHandler handler) {
        handler.viewChanged(this);
    }
}
