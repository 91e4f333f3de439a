/*
 * Keeps the aggregated channels list in step with the per-target map carried by aggregated
 * statistics events. Targets not yet shown get new row models, added in one batch. Existing rows
 * are updated in place only when their values change. Targets missing from the event are removed.
 * Changes are then committed and the mask is lifted. Subclasses supply the row model, and events
 * are applied only while this panel is visible and is the slider's current node.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSAbstractReplicationOutgoingChannelsListPanel;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceAggregReplChannelStatsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceAggregReplChannelStatsChangedEventHandler;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AggregatedChannelsListPanel extends GSAbstractReplicationOutgoingChannelsListPanel implements SpaceAggregReplChannelStatsChangedEventHandler, ChannelConstants {

    public AggregatedChannelsListPanel(final ContextKey contextKey, final Slider slider) {
        super(contextKey, slider, true);
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        // The handler is registered on render, so events fired before the panel renders are not
        // received.
        EventsUtils.EVENT_BUS.addHandler(SpaceAggregReplChannelStatsChangedEvent.TYPE, this);
    }

    protected void handleChannels(final WebSpace space, final Map<String, AggregChannelsWrapper> replicationChannels) {
        // Events arriving while hidden or not current are dropped, so rows stay stale until a
        // later event.
        if (_channelsVisibleOnScreen && (_slider.getCurrentNode() != null) && _slider.getCurrentNode().equals(this)) {
            final Set<Map.Entry<String, AggregChannelsWrapper>> entrySet = replicationChannels.entrySet();
            final List<AbstractChannelStatsModel> displayedResultList =
                    new ArrayList<AbstractChannelStatsModel>(replicationChannels.size());
            final Map<String, AbstractChannelStatsModel> currentModels =
                    new HashMap<String, AbstractChannelStatsModel>();

            for (Map.Entry<String, AggregChannelsWrapper> entry : entrySet) {
                final String targetMemberName = entry.getKey();
                final AggregChannelsWrapper wrapper = entry.getValue();

                final WebReplicationStatistics.OutgoingChannel outgoingChannel = wrapper.getChannel();
                // Rows are keyed by target member name; the cast relies on the map holding only
                // aggregated models.
                AggregatedChannelStatsModel channelModel = (AggregatedChannelStatsModel) _channelModelsMap.get(targetMemberName);
                if (channelModel == null) {
                    channelModel = createChannelStatsModel(space,  outgoingChannel);
                    displayedResultList.add(channelModel);
                } else {
                    // The store is notified only when update reports a change, which avoids
                    // redrawing unchanged rows.
                    if (channelModel.update(outgoingChannel)) {
                        _store.update(channelModel);
                    }
                }
                currentModels.put(targetMemberName, channelModel);
            }
            if (!displayedResultList.isEmpty()) {
                _store.add(displayedResultList);
            }

            // New rows enter the map only after the loop, so the removal step below compares
            // against every row, old and new.
            for (AbstractChannelStatsModel localViewChannelStatsGridNode : displayedResultList) {
                _channelModelsMap.put(localViewChannelStatsGridNode.getOutgoingChannel()
                        .getTargetMemberName(), localViewChannelStatsGridNode);
            }

            // remove old
            final List<AbstractChannelStatsModel> removedModelsList =
                    new ArrayList<AbstractChannelStatsModel>();
            // Names are collected first and removed afterwards, because removing from
            // _channelModelsMap while iterating its key set would throw
            // ConcurrentModificationException.
            final Set<String> existingChannelsSet = _channelModelsMap.keySet();
            for (String targetMemberName : existingChannelsSet) {
                if (!currentModels.containsKey(targetMemberName)) {
                    final AbstractChannelStatsModel removedGridNode =
                            _channelModelsMap.get(targetMemberName);
                    removedModelsList.add(removedGridNode);
                }
            }

            for (AbstractChannelStatsModel removedModel : removedModelsList) {
                // The model's target name matches its map key, since the same name is used to
                // build the aggregated channel and the row.
                final String targetMemberName = removedModel.getTargetMemberName();
                _store.remove(removedModel);
                _channelModelsMap.remove(targetMemberName);
            }

            _store.commitChanges();

            // Lifts any loading mask once data has been applied.
            if (this.isMasked()) {
                this.unmask();
            }
        }
    }

    @Override
    public void spaceAggregReplChannelStatsChanged(SpaceAggregReplChannelStatsChangedEvent event) {
        handleChannels(event.getSpace(), event.getReplicationChannels());
    }

    /**
     * The returned model must be an AggregatedChannelStatsModel, because handleChannels and the
     * mediator cast rows to that type.
     */
    protected abstract AggregatedChannelStatsModel createChannelStatsModel(WebSpace space, WebReplicationStatistics.OutgoingChannel outgoingChannel);
}
