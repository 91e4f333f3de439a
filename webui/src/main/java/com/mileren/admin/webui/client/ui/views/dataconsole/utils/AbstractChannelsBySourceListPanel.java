/*
 * Keeps a grid of outgoing replication channels, one row per source space instance and channel, in
 * step with replication statistics events from the shared event bus. Both event kinds are reduced
 * to a map of channel lists and passed to handleChannels. handleChannels acts only while channels
 * are visible on screen and this panel is the slider's current node. It creates rows for new
 * channels through the subclass's createChannelStatsModel, updates existing rows in place and
 * drops rows missing from the event. It also keeps _channelModelsMap and _store matched, so later
 * events find each row by key.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSAbstractReplicationOutgoingChannelsListPanel;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceAllReplChannelStatsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceAllReplChannelStatsChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceInstanceReplChannelStatsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceInstanceReplChannelStatsChangedEventHandler;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractChannelsBySourceListPanel 
	extends GSAbstractReplicationOutgoingChannelsListPanel
	implements SpaceAllReplChannelStatsChangedEventHandler, SpaceInstanceReplChannelStatsChangedEventHandler {

	/**
	 * Used to resolve each channel's source space instance and to build the keys of newly created
	 * rows.
	 */
	private final WebAdmin _webAdmin;

	public AbstractChannelsBySourceListPanel(WebAdmin webAdmin,
			ContextKey contextKey, Slider slider) {
		super(contextKey, slider, false);
		_webAdmin = webAdmin;
	}

	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		
		// Handlers are registered at render time, so events fired before the panel is first
		// rendered are not received.
		EventsUtils.EVENT_BUS.addHandler(SpaceAllReplChannelStatsChangedEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(SpaceInstanceReplChannelStatsChangedEvent.TYPE, this);
	}
	
	@Override
	public void spaceInstanceReplChannelStatsChanged(SpaceInstanceReplChannelStatsChangedEvent event) {
		Map<String, OutgoingChannelDTO> replicationChannelsMap = event.getReplicationChannels();

		// An empty single-instance event is ignored, whereas an empty all-channels event reaches
		// handleChannels and removes every row.
		if (!replicationChannelsMap.isEmpty()) {
			//need to convert it into a map so that we can simply call handleChannels
			Map<String, List<OutgoingChannelDTO>> resultReplListChannels = 
					new HashMap<String, List<OutgoingChannelDTO>>();
			Set<Map.Entry<String, OutgoingChannelDTO>> entrySet = replicationChannelsMap.entrySet();
			for (Map.Entry<String, OutgoingChannelDTO> entry: entrySet) {
				String targetMemberName = entry.getKey();
				// Each channel becomes a one-element list under its target member name, the same
				// shape as the all-channels event.
				List<OutgoingChannelDTO> list = new ArrayList<OutgoingChannelDTO>(1);
				list.add(entry.getValue());
				resultReplListChannels.put(targetMemberName, list);
			}
			handleChannels(resultReplListChannels);
		}
	}

	@Override
	public void spaceAllReplChannelStatsChanged(
			SpaceAllReplChannelStatsChangedEvent event) {
		Map<String, List<OutgoingChannelDTO>> replicationChannels = event.getReplicationChannels();
		handleChannels(replicationChannels);
	}
	
	protected void handleChannels(
			Map<String, List<OutgoingChannelDTO>> replicationChannels) {
		
		// Events that arrive while the panel is hidden or another slider node is shown are dropped
		// and nothing from them is kept, so the grid catches up only with the next event after the
		// panel becomes current.
		if (_channelsVisibleOnScreen && _slider.getCurrentNode() != null && _slider.getCurrentNode().equals(this)) {
			List<OutgoingChannelDTO> channelsList = new ArrayList<OutgoingChannelDTO>();
			// The map keys are not used here: channels from all lists are merged into one flat
			// list, and null lists are skipped.
			if (!replicationChannels.isEmpty()) {
				Collection<List<OutgoingChannelDTO>> allChannelsList = replicationChannels.values();
				//add all channels from all source spaces
				for (List<OutgoingChannelDTO> chList : allChannelsList) {
					if (chList != null) {
						channelsList.addAll(chList);
					}
				}
			}
			
			List<AbstractChannelStatsModel> displayedResultList = 
					new ArrayList<AbstractChannelStatsModel>(replicationChannels.size());
			Map<String, AbstractChannelStatsModel> currentDataTypeModels = new HashMap<String, AbstractChannelStatsModel>();
			for (OutgoingChannelDTO outgoingChannel: channelsList) {
				WebSpaceInstance sourceSpaceInstance = 
						Helper.getSpaceInstance(_webAdmin, outgoingChannel);
				// Its name is part of the row key: a channel whose source instance the admin does not
				// know yet (just started) is skipped, as in the local views panel, until a later event.
				if (sourceSpaceInstance == null) {
					continue;
				}
				String sourceSpaceInstanceName = sourceSpaceInstance.getInstanceName();
				String key = createChannelKey(sourceSpaceInstanceName, outgoingChannel);
				AbstractChannelStatsModel channelModel = _channelModelsMap.get(key);
				
				if (channelModel == null) {
					channelModel = createChannelStatsModel(sourceSpaceInstanceName, outgoingChannel);
					displayedResultList.add(channelModel);
				} else {
					// Compared before update, because update replaces the model's state. A state
					// change also clears the status icon renderer's state for this row's context
					// id.
					boolean stateChanged = channelModel.getChannelState() != outgoingChannel.getChannelState();
					if (channelModel.update(outgoingChannel)) {
						if (stateChanged) {
							_channelStatusIconRenderer.clearState(channelModel.getContextId());
						}
						// The store row is refreshed only when update reports a changed value.
						_store.update(channelModel);
					}
				}
				// Every channel kept in this pass, new or updated, is recorded here, and rows
				// whose keys are missing from it are removed below.
				currentDataTypeModels.put(key, channelModel);
			}
			
			// New rows are added to the store in one call and then registered in
			// _channelModelsMap, keyed from each row's own DTO through the WebAdmin overload of
			// createChannelKey.
			if (!displayedResultList.isEmpty()) {
				_store.add(displayedResultList);
			}
			
			for (AbstractChannelStatsModel channelStatsGridNode : displayedResultList) {
				String key = createChannelKey(_webAdmin, channelStatsGridNode.getOutgoingChannel());
				_channelModelsMap.put(key, channelStatsGridNode);
			}
			
			List<AbstractChannelStatsModel> removedModelsList = 
					new ArrayList<AbstractChannelStatsModel>();
			// Removals are collected first and applied afterwards, so the map is not changed while
			// its key set is being iterated.
			Set<String> existingChannelsSet = _channelModelsMap.keySet();
			for (String key : existingChannelsSet) {
				if (!currentDataTypeModels.containsKey(key)) {
					AbstractChannelStatsModel removedGridNode = _channelModelsMap.get(key);
					removedModelsList.add(removedGridNode);
				}
			}
			
			// The row is removed from the map by value: its source instance may be gone from the
			// admin, so its key cannot be built again.
			for (AbstractChannelStatsModel removedModel : removedModelsList) {
				_store.remove(removedModel);
				_channelModelsMap.values().remove(removedModel);
			}
			
			// Commits the adds, updates and removals made to the store in this pass. The mask, if
			// present, is removed once the grid holds current data.
			_store.commitChanges();
			
			if (isMasked()) {
				unmask();
			}
		}
	}
	
	/**
	 * Builds the row model for a channel not yet shown, given the name of its source instance.
	 */
	protected abstract AbstractChannelStatsModel createChannelStatsModel(
			String sourceSpaceInstanceName, OutgoingChannelDTO outgoingChannel);

}
