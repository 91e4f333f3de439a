/*
 * Per-channel stats row for a local view that records the source space instance name and keeps the
 * view's details for the templates count and list. Construction stores the source name under
 * source_name and 0 under templates_number. update refreshes the count from new details and
 * returns whether it changed. The row behaves like the aggregated model in the same package but
 * also carries the source name.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.models;

import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.LocalViewConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;

import java.util.Collection;

public class LocalViewChannelStatsModel extends AbstractChannelStatsModel implements
		LocalViewConstants, LocalViewPropertiesProvider {

	private LocalViewDetailsDTO _localViewDetails;
	

	public LocalViewChannelStatsModel(final Slider slider,
			final String sourceSpaceInstanceName,
			final WebReplicationStatistics.OutgoingChannel webReplicationStatistics) {
		// The first argument appends the short target member name directly to the source name,
		// with no separator; "s1" and "t1" give "s1t1".
		super(sourceSpaceInstanceName
				+ webReplicationStatistics.getShortTargetMemberName(),
				slider, true, webReplicationStatistics,
				webReplicationStatistics.getShortTargetMemberName());
		// Stored as the source_name property, which getSourceSpaceInstanceName reads back.
		setSourceSpaceInstanceName(sourceSpaceInstanceName);
		setTemplatesNum(0);
		
	}
	
	public String getSourceSpaceInstanceName() {
		return (String) get("source_name");
	}
	
	private void setSourceSpaceInstanceName(String sourceSpaceInstanceName) {
		set("source_name", sourceSpaceInstanceName);
	}
	
	private void setTemplatesNum(int templatesNumber) {
		set("templates_number", templatesNumber);
	}

	@Override
	public int getTemplatesNum() {
		// Zero until the first update, because the details stay null until then.
		return _localViewDetails == null ? 0 : _localViewDetails.getQueries().size();
	}
	
	/**
	 * localViewDetails and its queries must be non-null, or this throws NullPointerException.
	 */
	public boolean update(LocalViewDetailsDTO localViewDetails) {
		boolean isChanged = false;
		
		// Templates number.
		Collection<SpaceQueryDetailsDTO> queries = localViewDetails.getQueries();
		int templatesNum = queries.size();
		// getTemplatesNum still reflects the old details here, so this comparison has to come
		// before the assignment below.
		if (getTemplatesNum() != templatesNum) {
			setTemplatesNum(templatesNum);
			isChanged = true;
		}
		
		// Replaced on every call, so the latest queries are kept even when the method returns
		// false.
		_localViewDetails = localViewDetails;
		
		return isChanged;
	}

	@Override
	public LocalViewDetailsDTO getLocalViewDeatils() {
		return _localViewDetails;
	}

}
