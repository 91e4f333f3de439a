package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.google.gwt.event.shared.EventHandler;

/**
 * Gets the DTO directly rather than the event, so the handler has no access to the event's type or
 * source.
 */
public interface SpaceRuntimeDetailsChangeEventHandler extends EventHandler {

    /**
     * Indicates that the space runtime details have changed.
     * 
     * @param details
     *            The new runtime details
     */
    void runtimeDetailsChanged(BaseSpaceRuntimeDetailsDTO details);

}
