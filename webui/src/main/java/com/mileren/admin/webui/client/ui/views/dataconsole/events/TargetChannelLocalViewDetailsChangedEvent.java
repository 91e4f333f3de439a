/*
 * Carries a list of space local view details over the event bus; unlike the other events in this
 * package, dispatch passes the event itself to localViewDetailsChanged, so handlers read the list
 * through getLocalViews.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.shared.dataconsole.SpaceLocalViewDTO;

import java.util.List;

public class TargetChannelLocalViewDetailsChangedEvent extends GSEvent<TargetChannelLocalViewDetailsChangedEventHandler> {

    public static Type<TargetChannelLocalViewDetailsChangedEventHandler> TYPE = new Type<TargetChannelLocalViewDetailsChangedEventHandler>();

    /**
     * Final and set only in the constructor, so the event always reports the list it was created
     * with.
     */
    private final List<SpaceLocalViewDTO> _localViewDetails;

    public TargetChannelLocalViewDetailsChangedEvent(List<SpaceLocalViewDTO> localViewDetails) {
        _localViewDetails = localViewDetails;
    }

    public List<SpaceLocalViewDTO> getLocalViews() {
        return _localViewDetails;
    }

    @Override
    public Type<TargetChannelLocalViewDetailsChangedEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(TargetChannelLocalViewDetailsChangedEventHandler handler) {
        handler.localViewDetailsChanged(this);
    }
}
