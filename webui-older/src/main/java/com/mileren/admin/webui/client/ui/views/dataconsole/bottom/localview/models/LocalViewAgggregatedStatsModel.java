/*
 * Aggregated channel-stats row for a local view that also keeps the view's details, so the
 * templates count and list can be shown. Construction stores 0 under templates_number. update then
 * refreshes that property from the new details and reports whether the count changed.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.models;

import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.LocalViewConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelStatsModel;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;

import java.util.Collection;

public class LocalViewAgggregatedStatsModel extends AggregatedChannelStatsModel implements
		LocalViewConstants, LocalViewPropertiesProvider {

	private LocalViewDetailsDTO _localViewDetails;
	

	public LocalViewAgggregatedStatsModel(final Slider slider,
			final WebReplicationStatistics.OutgoingChannel webStats, final WebSpace webSpace, final String targetMemberName) {
		super(slider, webStats, webSpace, targetMemberName);
		setTemplatesNum(0);
	}
	
	private void setTemplatesNum(int templatesNum) {
		set("templates_number", templatesNum);
	}

	@Override
	public int getTemplatesNum() {
		// Reads the count from the stored details, not from the templates_number property; the two
		// match right after update.
		return _localViewDetails == null ? 0 : _localViewDetails.getQueries().size();
	}
	
	/**
	 * localViewDetails and its query collection must be non-null, or this throws
	 * NullPointerException.
	 */
	public boolean update(LocalViewDetailsDTO localViewDetails) {
		boolean isChanged = false;
		
		// Templates number.
		Collection<SpaceQueryDetailsDTO> queries = localViewDetails.getQueries();
		int templatesNum = queries.size();
		// Compares against the previous details' count, so it must run before the field is
		// replaced below. For example, a previous count of 2 and 3 new queries sets 3 and returns
		// true.
		if (getTemplatesNum() != templatesNum) {
			setTemplatesNum(templatesNum);
			isChanged = true;
		}
		
		// The details are stored even when the count is unchanged, so the templates dialog sees
		// the latest queries while update returns false.
		_localViewDetails = localViewDetails;
		
		return isChanged;
	}

	@Override
	public LocalViewDetailsDTO getLocalViewDeatils() {
		return _localViewDetails;
	}
}
