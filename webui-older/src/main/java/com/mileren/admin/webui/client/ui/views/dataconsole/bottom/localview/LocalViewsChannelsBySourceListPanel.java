/*
 * Lists local view replication channels per source space instance, with a source-name column first
 * and a templates-number column last. Rows are LocalViewChannelStatsModel objects stored in
 * _channelModelsMap under a key built by createChannelKey from the source space instance and the
 * local view id. After rendering, the panel handles two bus events: one carries per-space-instance
 * results, the other per-space results grouped by source instance. Both handlers resolve source
 * instances through WebAdmin, update only existing rows, commit the store, set the templates
 * renderer's instance-only flag and remove the loading mask.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.models.LocalViewChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceInstanceChannelsLocalViewDetailsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceInstanceLocalViewDetailsChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.TargetChannelLocalViewDetailsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.TargetChannelLocalViewDetailsChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsBySourceListPanel;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceLocalViewDTO;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.google.gwt.user.client.Element;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalViewsChannelsBySourceListPanel extends AbstractChannelsBySourceListPanel implements LocalViewConstants,
		SpaceInstanceLocalViewDetailsChangedEventHandler, TargetChannelLocalViewDetailsChangedEventHandler {
	
	/**
	 * Resolves the source space instance uids carried by the events to WebSpaceInstance objects;
	 * uids it does not know are skipped.
	 */
	private final WebAdmin _webAdmin;
	/**
	 * Created in provideColumns and switched by both event handlers, so columns must be provided
	 * before either event arrives, or the handlers fail on a null renderer.
	 */
	private TemplatesCountLinkGridCellRenderer _templatesCountLinkGridCellRenderer;

	public LocalViewsChannelsBySourceListPanel(WebAdmin webAdmin, ContextKey contextKey, Slider slider) {
		super(contextKey, slider);
		_webAdmin = webAdmin;
	}
	
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		EventsUtils.EVENT_BUS.addHandler(SpaceInstanceChannelsLocalViewDetailsChangedEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(TargetChannelLocalViewDetailsChangedEvent.TYPE, this);
	}
	
	@Override
	protected List<ColumnConfig> provideColumns() {
		// Example: base columns A, B and C come back as source_name, A, B, C, templates_number,
		// because the source column is inserted at index 0 and the templates column is appended.
		List<ColumnConfig> columns = super.provideColumns();
		
		ColumnConfig sourceNameColumn = new BasicColumnConfig("source_name", I18N.CONSTANTS.sourceName(), 40);
		ColumnConfig templatesNumberColumn = new BasicColumnConfig(TEMPLATES_NUMBER, I18N.CONSTANTS.templatesNumber(),	31);
		
		_templatesCountLinkGridCellRenderer = new TemplatesCountLinkGridCellRenderer(_store, true);
		templatesNumberColumn.setRenderer(_templatesCountLinkGridCellRenderer);
		
		// adding the source name column
		columns.add(0, sourceNameColumn);
		
		// adding the templates number column
		columns.add(templatesNumberColumn);
		
		return columns;
	}

	@Override
	protected void showLoadingMessage() {
		mask(I18N.CONSTANTS.localViewsChannelsMask());
	}
	
	@Override
	protected AbstractChannelStatsModel createChannelStatsModel(String sourceSpaceInstanceName, WebReplicationStatistics.OutgoingChannel outgoingChannel) {
		return new LocalViewChannelStatsModel(_slider, sourceSpaceInstanceName, outgoingChannel);
	}

	@Override
	public void localViewDetailsChanged(
			SpaceInstanceChannelsLocalViewDetailsChangedEvent event) {

		List<SpaceInstanceLocalViewDTO> localViews = event.getLocalViews();
		
		for (SpaceInstanceLocalViewDTO localViewDTO : localViews) {
			Map<String, LocalViewDetailsDTO> localViewDetails = localViewDTO.getLocalViewDetails();
			Collection<LocalViewDetailsDTO> values = localViewDetails.values();
			for (LocalViewDetailsDTO localViewDetailsDTO : values) {
				// Here each detail names its own source instance, so the lookup is done once per
				// detail.
				String sourceSpaceInstanceUid = localViewDetailsDTO.getSourceSpaceInstnceUid();
				WebSpaceInstance sourceSpaceInstance = _webAdmin.getSpaceInstances().getSpaceInstance(sourceSpaceInstanceUid);
				if (sourceSpaceInstance != null) {
					String id = localViewDetailsDTO.getId();
					String key = createChannelKey(sourceSpaceInstance, id);
					// Only channels that already have a row are updated; unknown keys are dropped
					// rather than added.
					if (_channelModelsMap.containsKey(key)) {
						AbstractChannelStatsModel channelStatsModel = _channelModelsMap.get(key);
						if (((LocalViewChannelStatsModel)channelStatsModel).update(localViewDetailsDTO)) {
							_store.update(channelStatsModel);
						}
					}
				}
				
			}
		}
		
		_store.commitChanges();
		// Set after the commit: space-instance results switch the templates renderer to
		// instance-only mode, while the target-channel handler below switches it back.
		_templatesCountLinkGridCellRenderer.setSpaceInstanceTemplatesOnly(true);
		
		if (isMasked()) {
			unmask();
		}
	}

	@Override
	public void localViewDetailsChanged(
			TargetChannelLocalViewDetailsChangedEvent event) {
		List<SpaceLocalViewDTO> localViews = event.getLocalViews();
		
		for (SpaceLocalViewDTO localViewDTO : localViews) {
			// The outer map is keyed by source space instance uid, and each inner map holds that
			// instance's local view details.
			Map<String, Map<String, LocalViewDetailsDTO>> spaceLocalViewDetails = localViewDTO.getLocalViewDetails();
			Set<Map.Entry<String, Map<String, LocalViewDetailsDTO>>> entrySet = spaceLocalViewDetails.entrySet();
			for (Map.Entry<String, Map<String, LocalViewDetailsDTO>> spaceLocalViewEntry : entrySet) {
				
				// retrieving the source space instance uid
				String sourceSpaceInstanceUid = spaceLocalViewEntry.getKey();
				
				// retrieving local view details
				Collection<LocalViewDetailsDTO> values = spaceLocalViewEntry.getValue().values();
				
				// retrieving the source space instance
				WebSpaceInstance sourceSpaceInstance = _webAdmin.getSpaceInstances().getSpaceInstance(sourceSpaceInstanceUid);
				// The source instance is resolved once per outer entry; when it is null, every
				// detail in that inner map is skipped.
				for (LocalViewDetailsDTO localViewDetailsDTO : values) {
					if (sourceSpaceInstance != null) {
						String id = localViewDetailsDTO.getId();
						String key = createChannelKey(sourceSpaceInstance, id);
						if (_channelModelsMap.containsKey(key)) {
							AbstractChannelStatsModel channelStatsModel = _channelModelsMap.get(key);
							// The cast holds because createChannelStatsModel builds every row as a
							// LocalViewChannelStatsModel; when update returns false, the row is
							// left untouched in the store.
							if (((LocalViewChannelStatsModel)channelStatsModel).update(localViewDetailsDTO)) {
								_store.update(channelStatsModel);
							}
						}
						
					}
				}
			}
		}
		
		// Commit and unmask also happen when nothing matched, so an empty result still clears the
		// loading mask.
		_store.commitChanges();
		_templatesCountLinkGridCellRenderer.setSpaceInstanceTemplatesOnly(false);
		
		if (isMasked()) {
			unmask();
		}
		
	}

}
