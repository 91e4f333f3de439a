/*
 * Keeps the aggregated outgoing-channel grid in step with the per-target-member channel map that
 * arrives on the bus. Each event is compared with _channelModelsMap: unseen members get models
 * from the subclass factory and are appended, known ones are updated in place, and members absent
 * from the event are removed, before the store commits. Events are ignored unless channels are
 * visible and this panel is the slider's current node. The bus handler is registered only once the
 * panel renders, so events before rendering are not received.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSAbstractReplicationOutgoingChannelsListPanel;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceAggregReplChannelStatsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceAggregReplChannelStatsChangedEventHandler;
import com.mileren.admin.webui.shared.statistics.replication.AggregatedChannelsWrapper;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AggregatedChannelsListPanel extends GSAbstractReplicationOutgoingChannelsListPanel implements SpaceAggregReplChannelStatsChangedEventHandler, ChannelConstants {


    public AggregatedChannelsListPanel(ContextKey contextKey, Slider slider) {
        super(contextKey, slider, true);
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        // register the event handlers
        EventsUtils.EVENT_BUS.addHandler(SpaceAggregReplChannelStatsChangedEvent.TYPE, this);
    }

    protected void handleChannels(WebSpace space, Map<String, AggregatedChannelsWrapper> replicationChannels) {
        // Skipping the update while hidden or not current leaves the previous rows in place until
        // a later event arrives.
        if (_channelsVisibleOnScreen && _slider.getCurrentNode() != null && _slider.getCurrentNode().equals(this)) {
            Set<Map.Entry<String, AggregatedChannelsWrapper>> entrySet = replicationChannels.entrySet();

            List<AbstractChannelStatsModel> displayedResultList = new ArrayList<AbstractChannelStatsModel>(replicationChannels.size());
            Map<String, AbstractChannelStatsModel> currentModels = new HashMap<String, AbstractChannelStatsModel>();
            for (Map.Entry<String, AggregatedChannelsWrapper> entry : entrySet) {
                String targetMemberName =entry.getKey();
                AggregatedChannelsWrapper wrapper = entry.getValue();
                OutgoingChannelDTO outgoingChannel = wrapper.getChannel();
                // Models are keyed by target member name; the cast relies on
                // createChannelStatsModel returning AggregatedChannelStatsModel.
                AggregatedChannelStatsModel channelModel = (AggregatedChannelStatsModel)_channelModelsMap.get(targetMemberName);
                if (channelModel == null) {
                    channelModel = createChannelStatsModel(space, outgoingChannel);
                    displayedResultList.add(channelModel);
                } else {
                    // The state is compared before update, which may overwrite it. For example, if
                    // a row goes from one state to another, the icon renderer's cached state for
                    // its context id is cleared so the icon is redrawn.
                    boolean stateChanged = channelModel.getChannelState()!= outgoingChannel.getChannelState();
                    // The store is told about the row only when update reports a change.
                    boolean updated = channelModel.update(outgoingChannel);
                    if (updated) {
                        if (stateChanged) {
                            _channelStatusIconRenderer.clearState(channelModel.getContextId());
                        }
                        _store.update(channelModel);
                    }
                }
                // Every member in this event, new or existing, is recorded so the removal pass
                // below keeps it.
                currentModels.put(targetMemberName, channelModel);
            }

            if (!displayedResultList.isEmpty()) {
                _store.add(displayedResultList);
            }
            for (AbstractChannelStatsModel localViewChannelStatsGridNode : displayedResultList) {
                // New models are keyed by their channel's target member name, which is also the
                // key used for removal below.
                _channelModelsMap.put(localViewChannelStatsGridNode.getOutgoingChannel().getTargetMemberName(), localViewChannelStatsGridNode);
            }

            // Removals are collected first so the map is not changed while its key set is
            // iterated. For example, with A and B shown and an event holding B and C: C is created
            // and added, B is updated, and A is removed.
            List<AbstractChannelStatsModel> removedModelsList = new ArrayList<AbstractChannelStatsModel>();
            Set<String> existingChannelsSet = _channelModelsMap.keySet();
            for (String targetMemberName: existingChannelsSet) {
                if(!currentModels.containsKey(targetMemberName)) {
                    AbstractChannelStatsModel removedGridNode = _channelModelsMap.get(targetMemberName);
                    removedModelsList.add(removedGridNode);
                }
            }

            for (AbstractChannelStatsModel removedModel : removedModelsList) {
                _store.remove(removedModel);
                _channelModelsMap.remove(removedModel.getOutgoingChannel().getTargetMemberName());
            }
            _store.commitChanges();
            // The mask is lifted once the first accepted event has been applied.
            if (isMasked()) {
                unmask();
            }
        }
    }

    @Override
    public void spaceAggregReplChannelStatsChanged(SpaceAggregReplChannelStatsChangedEvent event) {
        handleChannels(event.getSpace(), event.getReplicationChannels());
    }

    /**
     * The returned model's channel target member name serves as its key in _channelModelsMap.
     */
    protected abstract AggregatedChannelStatsModel createChannelStatsModel(WebSpace space, OutgoingChannelDTO outgoingChannel);
}
