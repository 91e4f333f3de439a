/*
 * Shows outgoing replication channels to local views grouped by source space instance, with a
 * source-name column placed first and a templates-count column placed last. Rows live in the
 * inherited channel-model map under a key built from the source space instance and the local-view
 * id. Two bus events feed the panel: one carries details per space instance, the other carries
 * details per target space grouped by source instance uid. Each handler resolves the source
 * instance through WebAdmin, updates the matching rows, commits the store and clears the loading
 * mask. The per-instance handler sets the templates renderer's instance-only flag to true, and the
 * target-channel handler sets it to false.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.models.LocalViewChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceInstanceChannelsLocalViewDetailsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceInstanceLocalViewDetailsChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.TargetChannelLocalViewDetailsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.TargetChannelLocalViewDetailsChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsBySourceListPanel;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceLocalViewDTO;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;
import com.google.gwt.user.client.Element;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalViewsChannelsBySourceListPanel extends AbstractChannelsBySourceListPanel implements LocalViewConstants, SpaceInstanceLocalViewDetailsChangedEventHandler, TargetChannelLocalViewDetailsChangedEventHandler {

	/**
	 * Used to turn source space instance uids from events into WebSpaceInstance objects.
	 */
	private final WebAdmin _webAdmin;
	/**
	 * Stays null until provideColumns runs. Both event handlers dereference it after updating the
	 * rows.
	 */
	private TemplatesCountLinkGridCellRenderer _templatesCountLinkGridCellRenderer;

	public LocalViewsChannelsBySourceListPanel(WebAdmin webAdmin, ContextKey contextKey, Slider slider) {
		super(webAdmin, contextKey, slider);
		_webAdmin = webAdmin;
	}
	
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		EventsUtils.EVENT_BUS.addHandler(SpaceInstanceChannelsLocalViewDetailsChangedEvent.TYPE, this);
		// One panel handles both event types, through two overloads of localViewDetailsChanged.
		EventsUtils.EVENT_BUS.addHandler(TargetChannelLocalViewDetailsChangedEvent.TYPE, this);
	}

	@Override
	protected List<ColumnConfig> provideColumns() {
		List<ColumnConfig> columns = super.provideColumns();
		// Both added columns start hidden unless their id is in the visible-column set.
		ColumnConfig sourceNameColumn = new BasicColumnConfig("source_name", I18N.CONSTANTS.sourceName(), 40, !_visibleColumnIdSet.contains("source_name"));
		ColumnConfig templatesNumberColumn = new BasicColumnConfig("templates_number", I18N.CONSTANTS.templatesNumber(), 31, !_visibleColumnIdSet.contains("templates_number"));
		// The renderer is kept in a field so each event handler can switch its instance-only flag
		// later.
		_templatesCountLinkGridCellRenderer = new TemplatesCountLinkGridCellRenderer(_store, true);
		templatesNumberColumn.setRenderer(_templatesCountLinkGridCellRenderer);
		// Inserting at index 0 puts the source name before every inherited column, while the
		// templates count is appended at the end.
		columns.add(0, sourceNameColumn);
		columns.add(templatesNumberColumn);
		return columns;

	}

	@Override
	protected String getColumnCookieName() {
		return "local_views_channels_by_source_columns";
	}

	@Override
	protected void defineDefaultVisibleColumns() {
		_visibleColumnIdSet.addAll(getVisibleColumns());
		// The default visible ids are the inherited ones plus both added columns.
		_visibleColumnIdSet.add("source_name");
		_visibleColumnIdSet.add("templates_number");
	}

	@Override
	protected void showLoadingMessage() {
		mask(I18N.CONSTANTS.localViewsChannelsMask());
	}

	@Override
	protected AbstractChannelStatsModel createChannelStatsModel(String sourceSpaceInstanceName, OutgoingChannelDTO outgoingChannel) {
		// Each row records the name of the source instance it was built for.
		return new LocalViewChannelStatsModel(_slider, sourceSpaceInstanceName, outgoingChannel);
	}

	@Override
	public void localViewDetailsChanged(SpaceInstanceChannelsLocalViewDetailsChangedEvent event) {
		List<SpaceInstanceLocalViewDTO> localViews = event.getLocalViews();
		
		for (SpaceInstanceLocalViewDTO localViewDTO : localViews) {		
			Map<String, LocalViewDetailsDTO> localViewDetails = localViewDTO.getLocalViewDetails();
			Collection<LocalViewDetailsDTO> values = localViewDetails.values();
			for (LocalViewDetailsDTO localViewDetailsDTO : values) {
				// Details whose source uid does not resolve to a known space instance are skipped.
				String sourceSpaceInstanceUid = localViewDetailsDTO.getSourceSpaceInstnceUid();
				WebSpaceInstance sourceSpaceInstance = _webAdmin.getSpaceInstances().getSpaceInstance(sourceSpaceInstanceUid);
				if(sourceSpaceInstance != null) {
					String id = localViewDetailsDTO.getId();
					// The key combines the source instance and the view id, so the same view id
					// under two sources updates two separate rows. Details with no matching row
					// are ignored.
					String key = createChannelKey(sourceSpaceInstance, id);
					if(_channelModelsMap.containsKey(key)) {
						AbstractChannelStatsModel channelStatsModel = _channelModelsMap.get(key);
						// Only rows whose update reports a change are pushed to the store.
						if(((LocalViewChannelStatsModel)channelStatsModel).update(localViewDetailsDTO)) {
							_store.update(channelStatsModel);
						};
					}					
				}
				
			}			
		}
		_store.commitChanges();
		// The flag is set true here and false in the target-channel handler, so its value follows
		// whichever event was handled last.
		_templatesCountLinkGridCellRenderer.setSpaceInstanceTemplatesOnly(true);
		if(isMasked()) { 
			unmask();
		}
		
	}

	@Override
	public void localViewDetailsChanged(TargetChannelLocalViewDetailsChangedEvent event) {
		// In this event the details are nested twice: by source instance uid, then by view.
		List<SpaceLocalViewDTO> localViews = event.getLocalViews();
		
		for (SpaceLocalViewDTO localViewDTO : localViews) {	
			Map<String, Map<String, LocalViewDetailsDTO>> spaceLocalViewDetails = localViewDTO.getLocalViewDetails();
			Set<Map.Entry<String, Map<String, LocalViewDetailsDTO>>> entrySet = spaceLocalViewDetails.entrySet();
			for (Map.Entry<String, Map<String, LocalViewDetailsDTO>> spaceLocalViewEntry : entrySet) {
				String sourceSpaceInstanceUid = spaceLocalViewEntry.getKey();
				Collection<LocalViewDetailsDTO> values = spaceLocalViewEntry.getValue().values();
				// The source uid comes from the outer map key, so the lookup runs once per source
				// group rather than once per detail.
				WebSpaceInstance sourceSpaceInstance = _webAdmin.getSpaceInstances().getSpaceInstance(sourceSpaceInstanceUid);
				for (LocalViewDetailsDTO localViewDetailsDTO : values) {
					// An unknown source uid causes every detail in its group to be skipped.
					if(sourceSpaceInstance != null) {
						String id = localViewDetailsDTO.getId();
						String key = createChannelKey(sourceSpaceInstance, id);
						if(_channelModelsMap.containsKey(key)) {
							AbstractChannelStatsModel channelStatsModel = _channelModelsMap.get(key);
							if(((LocalViewChannelStatsModel)channelStatsModel).update(localViewDetailsDTO)) {
								_store.update(channelStatsModel);
							};
						}					
					}
				}			
			}
		}
		
		_store.commitChanges();
		// The commit and unmask steps match the per-instance handler; the only difference is that
		// the renderer flag is set to false here.
		_templatesCountLinkGridCellRenderer.setSpaceInstanceTemplatesOnly(false);
		if(isMasked()) { 
			unmask();
		}
		
	}

}
