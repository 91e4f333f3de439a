/*
 * Carries a list of per-instance local-view DTOs to handlers registered under TYPE. The handler
 * type is SpaceInstanceLocalViewDetailsChangedEventHandler, whose name differs from the event's,
 * and dispatch calls its localViewDetailsChanged with this event.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalViewDTO;

import java.util.List;

public class SpaceInstanceChannelsLocalViewDetailsChangedEvent extends GSEvent<SpaceInstanceLocalViewDetailsChangedEventHandler> {

    /**
     * This TYPE is separate from AggregatedChannelsLocalViewDetailsChangedEvent.TYPE, so the two
     * local-view events reach separate handler sets even though both handler methods share a name.
     */
    public static GSEvent.Type<SpaceInstanceLocalViewDetailsChangedEventHandler> TYPE = new GSEvent.Type<SpaceInstanceLocalViewDetailsChangedEventHandler>();
    private final List<SpaceInstanceLocalViewDTO> _localViews;

    public SpaceInstanceChannelsLocalViewDetailsChangedEvent(List<SpaceInstanceLocalViewDTO> localViews) {
        this._localViews = localViews;
    }

    public List<SpaceInstanceLocalViewDTO> getLocalViews() {
        return _localViews;
    }

    @Override
    public Type<SpaceInstanceLocalViewDetailsChangedEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(SpaceInstanceLocalViewDetailsChangedEventHandler handler) {
        handler.localViewDetailsChanged(this);
    }
}
