/*
 * Carries a list of aggregated local-view DTOs over the GSEvent bus. Handlers registered under the
 * shared static TYPE receive it through dispatch, which calls their localViewDetailsChanged with
 * this event.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalViewDTO;

import java.util.List;

public class AggregatedChannelsLocalViewDetailsChangedEvent extends GSEvent<AggreagatedChannelsLocalViewDetailsChangedEventHandler> {
	
	public static GSEvent.Type<AggreagatedChannelsLocalViewDetailsChangedEventHandler> TYPE = new GSEvent.Type<AggreagatedChannelsLocalViewDetailsChangedEventHandler>();
	private final List<SpaceAggregatedLocalViewDTO> _localViewDetails;
	public AggregatedChannelsLocalViewDetailsChangedEvent(List<SpaceAggregatedLocalViewDTO> localViewDetails) {
		this._localViewDetails = localViewDetails;
	}
	
	/**
	 * Returns the constructor's list as is, with no copy, so handlers see later changes made to
	 * that list.
	 */
	public List<SpaceAggregatedLocalViewDTO> getLocalViews() {
        return _localViewDetails;
    }

	@Override
	public Type<AggreagatedChannelsLocalViewDetailsChangedEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(AggreagatedChannelsLocalViewDetailsChangedEventHandler handler) {
		handler.localViewDetailsChanged(this);
	}
}
