/*
 * Shows the aggregated local view replication channels of one space as grid rows and keeps their
 * figures current. The base panel builds rows through createChannelStatsModel, and this class adds
 * a templates-number column. Once rendered, the panel listens on the shared event bus for
 * AggregatedChannelsLocalViewDetailsChangedEvent, which the local views mediator fires after its
 * aggregated request returns. Each event updates the matching rows in place, commits the store and
 * removes the loading mask.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.models.LocalViewAgggregatedStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.AggreagatedChannelsLocalViewDetailsChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.AggregatedChannelsLocalViewDetailsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelsListPanel;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalViewDTO;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.google.gwt.user.client.Element;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class LocalViewsAggregatedChannelsListPanel extends AggregatedChannelsListPanel implements LocalViewConstants, AggreagatedChannelsLocalViewDetailsChangedEventHandler {

	public LocalViewsAggregatedChannelsListPanel(ContextKey contextKey,
			Slider slider) {
		super(contextKey, slider);
	}

	@Override
	protected void onRender(Element parent, int index) {
		// The handler is added only after rendering, so events fired before the panel is rendered
		// are not seen by it.
		super.onRender(parent, index);
		EventsUtils.EVENT_BUS.addHandler(AggregatedChannelsLocalViewDetailsChangedEvent.TYPE, this);
	}
	
	@Override
	protected void showLoadingMessage() {
		mask(I18N.CONSTANTS.localViewsChannelsMask());
	}
	
	@Override
	protected AggregatedChannelStatsModel createChannelStatsModel(WebSpace space, WebReplicationStatistics.OutgoingChannel outgoingChannel) {
		// Every row model is a LocalViewAgggregatedStatsModel, which is what lets
		// localViewDetailsChanged cast entries from _channelModelsMap without checking.
		return new LocalViewAgggregatedStatsModel(_slider, outgoingChannel, space, outgoingChannel.getShortTargetMemberName());
	}

	@Override
	protected List<ColumnConfig> provideColumns() {
		List<ColumnConfig> columns = super.provideColumns();
		
		ColumnConfig templatesNumberColumn = new BasicColumnConfig(TEMPLATES_NUMBER, I18N.CONSTANTS.templatesNumber(), 31);
		// The by-source panel builds the same renderer with true instead of false and later
		// toggles its instance-only setting per event.
		templatesNumberColumn.setRenderer(new TemplatesCountLinkGridCellRenderer(_store, false));
		columns.add(templatesNumberColumn);
		
		return columns;
	}
	

	@Override
	public void localViewDetailsChanged(AggregatedChannelsLocalViewDetailsChangedEvent event) {
		List<SpaceAggregatedLocalViewDTO> localViews = event.getLocalViews();
		
		for (SpaceAggregatedLocalViewDTO localViewDTO : localViews) {

			Map<String, LocalViewDetailsDTO> localViewDetails = localViewDTO.getLocalViewDetails();
			Collection<LocalViewDetailsDTO> values = localViewDetails.values();
			for (LocalViewDetailsDTO localViewDetailsDTO : values) {
				String id = localViewDetailsDTO.getId();
				// Rows are keyed by the local view id alone; details whose id has no row are
				// ignored and no new row is created.
				if (_channelModelsMap.containsKey(id)) {
					AbstractChannelStatsModel channelStatsModel = _channelModelsMap.get(id);
					// Only models whose update reports a change are pushed to the store, so
					// unchanged rows are not redrawn.
					if (((LocalViewAgggregatedStatsModel)channelStatsModel).update(localViewDetailsDTO)) {
						_store.update(channelStatsModel);
					}
				}
			}
		}
		
		// Committing also runs when the event carried no local views, so the mask below is cleared
		// on an empty result too.
		_store.commitChanges();
		
		if (isMasked()) {
			unmask();
		}
		
	}

}
