/*
 * Carries a BaseSpaceRuntimeDetailsDTO to handlers registered under TYPE.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;

public class SpaceRuntimeDetailsChangeEvent extends GSEvent<SpaceRuntimeDetailsChangeEventHandler> {

    public static GSEvent.Type<SpaceRuntimeDetailsChangeEventHandler> TYPE = new GSEvent.Type<SpaceRuntimeDetailsChangeEventHandler>();

    private BaseSpaceRuntimeDetailsDTO _spaceRuntimeDetailsDTO;

    public SpaceRuntimeDetailsChangeEvent(BaseSpaceRuntimeDetailsDTO spaceRuntimeDetailsDTO) {
        this._spaceRuntimeDetailsDTO = spaceRuntimeDetailsDTO;
    }

    public BaseSpaceRuntimeDetailsDTO getSpaceRuntimeDetailsDTO() {
        return _spaceRuntimeDetailsDTO;
    }

    @Override
    public Type<SpaceRuntimeDetailsChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    /**
     * Unlike the other events here, dispatch passes handlers only the DTO rather than the event,
     * and it is protected rather than public.
     */
    @Override
    protected void dispatch(SpaceRuntimeDetailsChangeEventHandler handler) {
        handler.runtimeDetailsChanged(_spaceRuntimeDetailsDTO);
    }
}
