/*
 * Announces that the selected application changed, carrying just its name. dispatch calls
 * applicationChanged on each TopologyApplicationSelectionChangeEventHandler registered under TYPE,
 * which getAssociatedType returns.
 */
package com.mileren.admin.webui.client.ui.views.topology.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class TopologyApplicationSelectionChangeEvent extends GSEvent<TopologyApplicationSelectionChangeEventHandler> {

    public static Type<TopologyApplicationSelectionChangeEventHandler> TYPE = new Type<TopologyApplicationSelectionChangeEventHandler>();

    private String _applicationName;

    /**
     * The name is stored without checks, so a null name reaches handlers as null.
     */
    public TopologyApplicationSelectionChangeEvent(String applicationName) {
        _applicationName = applicationName;
    }

    public String getApplicationName() {
        return _applicationName;
    }

    @Override
    public Type<TopologyApplicationSelectionChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(TopologyApplicationSelectionChangeEventHandler handler) {
       handler.applicationChanged(this);
    }

}
