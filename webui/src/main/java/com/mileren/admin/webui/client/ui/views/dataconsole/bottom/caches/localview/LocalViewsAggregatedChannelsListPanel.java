/*
 * Shows aggregated outgoing replication channels to local views in a grid, with a templates-count
 * column added to the inherited channel columns. Rows are LocalViewAgggregatedStatsModel instances
 * held in the inherited channel-model map and store. When an aggregated local-view details event
 * arrives on the shared event bus, each matching row is updated in place and the store changes are
 * committed. The loading mask set by showLoadingMessage is then cleared.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.models.LocalViewAgggregatedStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.AggreagatedChannelsLocalViewDetailsChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.AggregatedChannelsLocalViewDetailsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelsListPanel;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalViewDTO;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;
import com.google.gwt.user.client.Element;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class LocalViewsAggregatedChannelsListPanel extends AggregatedChannelsListPanel implements LocalViewConstants, AggreagatedChannelsLocalViewDetailsChangedEventHandler {

	public LocalViewsAggregatedChannelsListPanel(ContextKey contextKey, Slider slider) {
		super(contextKey, slider);
	}
	
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		// The handler is registered after the inherited render step, so detail events reach the
		// panel only once it has been rendered.
		EventsUtils.EVENT_BUS.addHandler(AggregatedChannelsLocalViewDetailsChangedEvent.TYPE, this);
	}
	
	@Override
	protected void showLoadingMessage() {
		mask(I18N.CONSTANTS.localViewsChannelsMask());
	}

	@Override
	protected AggregatedChannelStatsModel createChannelStatsModel(WebSpace space, OutgoingChannelDTO outgoingChannel) {
		// The row's display name is the channel's short target member name.
		return new LocalViewAgggregatedStatsModel(_slider, outgoingChannel, space, outgoingChannel.getShortTargetMemberName());
	}

	@Override
	protected List<ColumnConfig> provideColumns() {
		List<ColumnConfig> columns = super.provideColumns();
		// The column starts hidden unless TEMPLATES_NUMBER is in the visible-column id set that
		// defineDefaultVisibleColumns fills by default.
		ColumnConfig templatesNumberColumn = new BasicColumnConfig(TEMPLATES_NUMBER, I18N.CONSTANTS.templatesNumber(), 31, !_visibleColumnIdSet.contains(TEMPLATES_NUMBER));
		templatesNumberColumn.setRenderer(new TemplatesCountLinkGridCellRenderer(_store, false));
		columns.add(templatesNumberColumn);
		return columns;
	}

	@Override
	protected String getColumnCookieName() {
		return "local_views_aggreg_channels_columns";
	}

	@Override
	protected void defineDefaultVisibleColumns() {
		_visibleColumnIdSet.addAll(getVisibleColumns());
		// By default the templates column is visible alongside the inherited default columns.
		_visibleColumnIdSet.add(TEMPLATES_NUMBER);
	}

	@Override
	public void localViewDetailsChanged(AggregatedChannelsLocalViewDetailsChangedEvent event) {
		List<SpaceAggregatedLocalViewDTO> localViews = event.getLocalViews();
		
		for (SpaceAggregatedLocalViewDTO localViewDTO : localViews) {
			Map<String, LocalViewDetailsDTO> localViewDetails = localViewDTO.getLocalViewDetails();
			Collection<LocalViewDetailsDTO> values = localViewDetails.values();
			for (LocalViewDetailsDTO localViewDetailsDTO : values) {
				String id = localViewDetailsDTO.getId();
				// Details are matched to rows by local-view id alone, and ids with no row are
				// ignored. The cast relies on rows being built by createChannelStatsModel, which
				// creates LocalViewAgggregatedStatsModel instances.
				if(_channelModelsMap.containsKey(id)) {
					AbstractChannelStatsModel channelStatsModel = _channelModelsMap.get(id);
					// Only rows whose update reports a change are refreshed in the store.
					if(((LocalViewAgggregatedStatsModel)channelStatsModel).update(localViewDetailsDTO)) {
						_store.update(channelStatsModel);
					};
				}
			}			
		}
		// The commit runs even when no row changed. The mask is then cleared only if it is still
		// shown.
		_store.commitChanges();
		if(isMasked()) { 
			unmask();
		}
	}

	
}
