/*
 * Keeps a grid of channel statistics models in step with replication events from the shared event
 * bus. After rendering, the panel registers for two events: per-instance channel changes and
 * all-channel changes. The per-instance map is reshaped into single-channel lists keyed by target,
 * so both events are handled by handleChannels. handleChannels acts only while this panel is the
 * slider's current node and channels are visible. It reuses cached models by key, creates new ones
 * through the subclass factory, drops models whose channels no longer appear, and commits the
 * store inherited from the base panel.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics.OutgoingChannel;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSAbstractReplicationOutgoingChannelsListPanel;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceAllReplChannelStatsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceAllReplChannelStatsChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceInstanceReplChannelStatsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceInstanceReplChannelStatsChangedEventHandler;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class AbstractChannelsBySourceListPanel extends GSAbstractReplicationOutgoingChannelsListPanel 
											implements SpaceAllReplChannelStatsChangedEventHandler, SpaceInstanceReplChannelStatsChangedEventHandler {

	public AbstractChannelsBySourceListPanel(ContextKey contextKey, Slider slider) {
		super(contextKey, slider, false);
	}
	
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		// Handlers are added at render time, so events fired before the panel is rendered never
		// reach it.
		EventsUtils.EVENT_BUS.addHandler(SpaceAllReplChannelStatsChangedEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(SpaceInstanceReplChannelStatsChangedEvent.TYPE, this);
	}
	
	@Override
	public void spaceInstanceReplChannelStatsChanged(SpaceInstanceReplChannelStatsChangedEvent event) {
		Map<String, WebReplicationStatistics.OutgoingChannel> replicationChannelsMap = event.getReplicationChannels();
		
		// An empty per-instance map is ignored and never clears the grid, whereas an empty
		// all-channels map reaches handleChannels and removes every model.
		if (!replicationChannelsMap.isEmpty()) {
			Map<String, List<OutgoingChannel>> resultReplListChannels = new HashMap<String, List<OutgoingChannel>>();
			Set<Entry<String, OutgoingChannel>> entrySet = replicationChannelsMap.entrySet();
			
			for (Entry<String, OutgoingChannel> entry : entrySet) {
				String targetMemberName = entry.getKey();
				// Each target member maps to exactly one channel here, so the map has the same
				// shape as the all-channels event.
				List<OutgoingChannel> list = new ArrayList<OutgoingChannel>(1);
				list.add(entry.getValue());
				resultReplListChannels.put(targetMemberName, list);
			}
			
			handleChannels(resultReplListChannels);
		}
	}

	@Override
	public void spaceAllReplChannelStatsChanged(SpaceAllReplChannelStatsChangedEvent event) {
		Map<String, List<OutgoingChannel>> replicationChannels = event.getReplicationChannels();
		handleChannels(replicationChannels);
	}
	
	protected void handleChannels(Map<String, List<OutgoingChannel>> replicationChannels) {
		// Events are skipped while the panel is hidden or is not the slider's current node; the
		// next event after it becomes current brings the grid up to date.
		if (_channelsVisibleOnScreen && _slider.getCurrentNode() != null && _slider.getCurrentNode().equals(this)) {
			
			List<OutgoingChannel> channelsList = new ArrayList<OutgoingChannel>();
			if (!replicationChannels.isEmpty()) {
				Collection<List<OutgoingChannel>> allChannelsList = replicationChannels.values();
				
				for (List<OutgoingChannel> chList : allChannelsList) {
					// Null lists are skipped rather than added.
					if (chList != null) {
						channelsList.addAll(chList);
					}
				}
			}

			List<AbstractChannelStatsModel> displayedResultList = new ArrayList<AbstractChannelStatsModel>(replicationChannels.size());
			Map<String, AbstractChannelStatsModel> currentDataTypeModels = new HashMap<String, AbstractChannelStatsModel>();

			for (OutgoingChannel outgoingChannel : channelsList) {
				WebSpaceInstance sourceSpaceInstance = outgoingChannel.getSourceSpaceInstance();
				String sourceSpaceInstanceName = sourceSpaceInstance.getInstanceName();
				String key = createChannelKey(sourceSpaceInstanceName, outgoingChannel);
				AbstractChannelStatsModel channelModel = _channelModelsMap.get(key);
				
				if (channelModel == null) {
					channelModel = createChannelStatsModel(sourceSpaceInstanceName, outgoingChannel);
					displayedResultList.add(channelModel);
				}
				else {
					// in case only values have changed
					if (channelModel.update(outgoingChannel)) {
						_store.update(channelModel);	
					}
				}
				
				// Records every key seen in this event, new or existing; the removal pass below
				// treats any cached key missing here as a vanished channel.
				currentDataTypeModels.put(key, channelModel);
			}

			if (!displayedResultList.isEmpty()) {
				// New models are added to the store in one batch.
				_store.add(displayedResultList);
			}

			for (AbstractChannelStatsModel channelStatsGridNode : displayedResultList) {
				String key = createChannelKey(channelStatsGridNode.getOutgoingChannel());
				// New models enter the cache only after the store holds them, keyed from their own
				// channel.
				_channelModelsMap.put(key, channelStatsGridNode);
			}

			// remove no longer existing channels
			List<AbstractChannelStatsModel> removedModelsList = new ArrayList<AbstractChannelStatsModel>();
			Set<String> existingChannelsSet = _channelModelsMap.keySet();
			// Stale models are collected first and removed in a second loop, because the key set
			// is a live view of the cache being changed.
			for (String key : existingChannelsSet) {
				if (!currentDataTypeModels.containsKey(key)) {
					AbstractChannelStatsModel removedGridNode = _channelModelsMap.get(key);
					removedModelsList.add(removedGridNode);
				}
			}

			for (AbstractChannelStatsModel removedModel : removedModelsList) {
				String key = createChannelKey(removedModel.getOutgoingChannel());
				_store.remove(removedModel);
				_channelModelsMap.remove(key);
			}

			// Commits the updates, additions and removals from this event together.
			_store.commitChanges();

			// A mask, if one is shown, is lifted once a handled event has filled the grid.
			if (isMasked()) {
				unmask();
			}
		}
	}
	
	/**
	 * Subclasses build the concrete model for one channel, given the name of its source instance.
	 */
	protected abstract AbstractChannelStatsModel createChannelStatsModel(String sourceSpaceInstanceName, OutgoingChannel outgoingChannel);

}
