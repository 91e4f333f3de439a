/*
 * Turns admin statistics updates into replication channel events for a two-panel channel slider.
 * Passing a processing unit subscribes to its space's statistics. Passing a processing unit
 * instance subscribes through the instance's space and keeps only that instance's updates. Each
 * update keeps only channels whose mode equals the subclass's replication mode, then fires events
 * on the shared event bus: per-target aggregates for a space, the per-source list of the selected
 * target, or one instance's channels. Listener changes always run remove, then set fields, then
 * add. Updates are processed only while the visibility flag is on.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebReplicationTarget;
import com.mileren.admin.webui.client.admin.space.WebReplicationTargetType;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstanceStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpaceStatistics;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceStatisticsChangedEventListener;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceStatisticsChangedEventListener;
import com.mileren.admin.webui.client.admin.transport.WebConnectionEndpointDetails;
import com.mileren.admin.webui.client.admin.utils.AdminHelper;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.VisibilityAware;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.events.SliderAttachedEvent;
import com.mileren.admin.webui.client.ui.utils.slider.events.SliderAttachedEventHandler;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingEvent;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingEventHandler;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SlidingAction;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceAggregReplChannelStatsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceAllReplChannelStatsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceInstanceReplChannelStatsChangedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses decide which channels appear by supplying the replication mode and target type; the
 * constructor subscribes to sliding and context events.
 */
public abstract class AbstractChannelsViewsMediator implements GSBasicMediator, SlidingEventHandler, DataConsoleContextChangeEventHandler, SpaceStatisticsChangedEventListener, SpaceInstanceStatisticsChangedEventListener, SliderAttachedEventHandler, VisibilityAware {

    protected final AbstractChannelsSlider _slider;
    protected final WebAdmin _webAdmin;

    private final AggregatedChannelsListPanel _aggregatedChannelsListPanel;
    private final AbstractChannelsBySourceListPanel _channelsBySourceListPanel;
    /**
     * Starts false, so statistics, context changes and slides are ignored until
     * setVisibleOnScreen(true) is called.
     */
    private boolean _isVisibleOnScreen;

    /**
     * Last object given to setObject; a repeated equal object is ignored.
     */
    private Object _curObject;
    /**
     * After setSpace or setSpaceInstance at most one of these two is non-null, and that one
     * decides which listener is registered.
     */
    private WebSpace _curSpace;
    private WebSpaceInstance _curSpaceInstance;
    /**
     * Target chosen in the aggregated panel; while set, every space update also fires that
     * target's per-source channels.
     */
    private String _curSelTargetMemberName;
    /**
     * Ensures the SliderAttachedEvent handler is added to the bus only once.
     */
    private boolean _sliderAttachedHandlerAdded;
    /**
     * Set when hiding the crumb was requested while the slider was detached; sliderAttached
     * consumes it.
     */
    private boolean _hideCrumbPending;

    public AbstractChannelsViewsMediator(WebAdmin webAdmin, AbstractChannelsSlider slider) {
        _slider = slider;
        _webAdmin = webAdmin;
        _isVisibleOnScreen = false;
        // The panels are fetched once and later compared with the slider's current node to tell
        // which panel is showing.
        _aggregatedChannelsListPanel = _slider.getAggregatedChannelsListPanel();
        _channelsBySourceListPanel = _slider.getChannelsBySourceListPanel();
        EventsUtils.EVENT_BUS.addHandler(SlidingEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(DataConsoleContextChangeEvent.TYPE, this);
    }

    /**
     * Only channels whose mode equals this value are collected and aggregated.
     */
    protected abstract WebReplicationStatistics.ReplicationMode provideReplicationMode();

    /**
     * Passed to AdminHelper.retrieveTargetName to derive the key of each replication target.
     */
    protected abstract WebReplicationTargetType provideReplicationTargetType();

    protected AbstractChannelsSlider getSlider() {
        return _slider;
    }

    @Override
    public void spaceStatisticsChanged(WebSpaceStatistics event, boolean isRedraw) {
        // Updates arriving while hidden are dropped, not queued; the view catches up only on the
        // next update.
        if (_isVisibleOnScreen) {
            handleSpaceStatistics(event.getSpace());
        }
    }

    @Override
    public void redrawListenerComponent() {

    }

    @Override
    public void spaceInstanceStatisticsChanged(WebSpaceInstanceStatistics event) {
        if (_isVisibleOnScreen) {
            WebSpaceInstance eventSpaceInstance = event.getSpaceInstance();
            // The listener sits on the whole space, so events from sibling instances arrive too
            // and are filtered out here.
            if (_curSpaceInstance != null && _curSpaceInstance.equals(eventSpaceInstance)) {
                handleSpaceInstanceStatistics(eventSpaceInstance);
            }
        }
    }

    @Override
    public void setObject(Object object) {
        // Null unregisters listeners and then clears _curObject, so passing the same object later
        // subscribes again; the space fields keep their old values.
        if (object == null) {
            removeAdminListeners();
        }
        // Objects of other types are stored but change no subscription.
        if (_curObject == null || !_curObject.equals(object)) {
            _curObject = object;
            if (object instanceof WebProcessingUnit) {
                setSpace(((WebProcessingUnit) object).getSpace());
            } else if (object instanceof WebProcessingUnitInstance) {
                setSpaceInstance((((WebProcessingUnitInstance) object).getSpaceInstance()));
            }
        }
    }

    protected void setSpace(WebSpace space) {
        // Listeners must be removed before the fields change, since removeAdminListeners uses the
        // fields to find what to unregister; reversing the order would leave the old listener
        // attached.
        removeAdminListeners();
        _curSpace = space;
        _curSpaceInstance = null;
        // Adding listeners also runs one statistics pass at once, so the view is filled without
        // waiting for the next update.
        addAdminListeners();
    }

    protected void setSpaceInstance(WebSpaceInstance spaceInstance) {
        removeAdminListeners();
        _curSpaceInstance = spaceInstance;
        _curSpace = null;
        // Runs before listeners are added: if the aggregated panel is showing, the slider moves
        // past it, so the first instance statistics land on the next panel.
        proceedHideCrumb();
        addAdminListeners();
    }

    protected WebSpace getSpace() {
        return _curSpace;
    }

    protected WebSpaceInstance getSpaceInstance() {
        return _curSpaceInstance;
    }

    /**
     * Merges the targets of every instance; when two instances report the same target name, the
     * later one overwrites the earlier entry.
     */
    protected Map<String, WebReplicationTarget> getReplicationsTargets(WebSpace space) {
        Map<String, WebReplicationTarget> spaceGatewayReplicationsTargets = new HashMap<String, WebReplicationTarget>();

        for (WebSpaceInstance spaceInstance : space) {
            Map<String, WebReplicationTarget> gatewayReplicationsTargets = getReplicationsTargets(spaceInstance);
            spaceGatewayReplicationsTargets.putAll(gatewayReplicationsTargets);
        }
        return spaceGatewayReplicationsTargets;
    }

    /**
     * Targets whose name resolves to null are left out of the map.
     */
    protected Map<String, WebReplicationTarget> getReplicationsTargets(WebSpaceInstance spaceInstance) {
        Map<String, WebReplicationTarget> replicationTargetsMap = new HashMap<String, WebReplicationTarget>();
        Iterator<WebReplicationTarget> replicationTargets = spaceInstance.getReplicationTargets();
        while (replicationTargets.hasNext()) {
            WebReplicationTarget replicationTarget = replicationTargets.next();
            String targetMemberName = AdminHelper.retrieveTargetName(replicationTarget, provideReplicationTargetType());
            if (targetMemberName != null) {
                replicationTargetsMap.put(targetMemberName, replicationTarget);
            }
        }
        return replicationTargetsMap;
    }

    private void addAdminListeners() {
        if (_curSpace != null) {
            _curSpace.addSpaceStatisticsListener(this, false);
            handleSpaceStatistics(_curSpace);
        } else if (_curSpaceInstance != null) {
            // Instance listeners are registered on the owning space, which is why
            // spaceInstanceStatisticsChanged compares the event's instance with _curSpaceInstance.
            _curSpaceInstance.getSpace().addSpaceInstanceStatisticsListener(this, false);
            handleSpaceInstanceStatistics(_curSpaceInstance);
        }
    }

    /**
     * Groups channels by target across instances; each instance adds at most one channel per
     * target. Example: instances A and B both replicate to target T, giving T -> [channel of A,
     * channel of B].
     */
    protected void handleSpaceStatistics(final WebSpace space) {
        Map<String, List<WebReplicationStatistics.OutgoingChannel>> allChannelsMap =
                new HashMap<String, List<WebReplicationStatistics.OutgoingChannel>>();

        for (WebSpaceInstance spaceInstance : space) {

            Map<String, WebReplicationStatistics.OutgoingChannel> channelsMap = retrieveChannelsFromSpaceInstanceStatistics(spaceInstance, provideReplicationMode());
            Set<Map.Entry<String, WebReplicationStatistics.OutgoingChannel>> entrySet = channelsMap.entrySet();
            for (Map.Entry<String, WebReplicationStatistics.OutgoingChannel> entry : entrySet) {
                String targetMemberName = entry.getKey();
                List<WebReplicationStatistics.OutgoingChannel> channelsList = allChannelsMap.get(targetMemberName);
                if (channelsList == null) {
                    channelsList = new ArrayList<WebReplicationStatistics.OutgoingChannel>();
                    allChannelsMap.put(targetMemberName, channelsList);
                }
                channelsList.add(entry.getValue());
            }
        }

        // The single-entry map may hold a null list when the selected target no longer has
        // matching channels.
        if (_curSelTargetMemberName != null) {
            List<WebReplicationStatistics.OutgoingChannel> list = allChannelsMap.get(_curSelTargetMemberName);
            HashMap<String, List<WebReplicationStatistics.OutgoingChannel>> eventMap = new HashMap<String, List<WebReplicationStatistics.OutgoingChannel>>(1);
            eventMap.put(_curSelTargetMemberName, list);
            EventsUtils.EVENT_BUS.fireEvent(new SpaceAllReplChannelStatsChangedEvent(eventMap));
        }

        // The aggregated event is fired on every pass, whether or not a target is selected.
        Map<String, AggregChannelsWrapper> aggrChannels = createAggregatedReplicationChannels(allChannelsMap, provideReplicationMode());

        EventsUtils.EVENT_BUS.fireEvent(new SpaceAggregReplChannelStatsChangedEvent(space, aggrChannels));
    }

    protected void handleSpaceInstanceStatistics(final WebSpaceInstance spaceInstance) {
        Map<String, WebReplicationStatistics.OutgoingChannel> channels = retrieveChannelsFromSpaceInstanceStatistics(spaceInstance, provideReplicationMode());
        EventsUtils.EVENT_BUS.fireEvent(new SpaceInstanceReplChannelStatsChangedEvent(channels));
    }

    /**
     * Either field may be null; only the non-null one has a listener to remove.
     */
    private void removeAdminListeners() {
        if (_curSpace != null) {
            _curSpace.removeSpaceStatisticsListener(this);
        }
        if (_curSpaceInstance != null) {
            _curSpaceInstance.getSpace().removeSpaceInstanceStatisticsListener(this);
        }
    }

    /**
     * Returns an empty map when the instance has no statistics or no replication statistics. If
     * one instance reports two channels with the same target name, the later one wins.
     */
    private static Map<String, WebReplicationStatistics.OutgoingChannel> retrieveChannelsFromSpaceInstanceStatistics(final WebSpaceInstance spaceInstance, final WebReplicationStatistics.ReplicationMode requiredReplicationMode) {
        final WebSpaceInstanceStatistics statistics = spaceInstance.getStatistics();
        final Map<String, WebReplicationStatistics.OutgoingChannel> resultsMap = new HashMap<String, WebReplicationStatistics.OutgoingChannel>();

        if (statistics != null) {
            final WebReplicationStatistics replicationStatistics = statistics.getReplicationStatistics();
            if (replicationStatistics != null) {
                final WebReplicationStatistics.OutgoingReplication outgoingReplication = replicationStatistics.getOutgoingReplication();
                final List<WebReplicationStatistics.OutgoingChannel> channels = outgoingReplication.getChannels();

                for (WebReplicationStatistics.OutgoingChannel outgoingChannel : channels) {
                    final String targetMemberName = outgoingChannel.getTargetMemberName();
                    final WebReplicationStatistics.ReplicationMode replicationMode = outgoingChannel.getReplicationMode();
                    if (replicationMode == requiredReplicationMode) {
                        // Records the source instance on the channel object itself, so the change
                        // is seen by any other holder of that channel.
                        outgoingChannel.setSourceSpaceInstance(spaceInstance);
                        resultsMap.put(targetMemberName, outgoingChannel);
                    }
                }
            }
        }
        return resultsMap;
    }

    /* (non-Javadoc)
     * @see com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEventHandler#contextChanged(com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEvent)
     */
    @Override
    public void contextChanged(DataConsoleContextChangeEvent event) {
        if (!isVisibleOnScreen()) {
            return;
        }
        final WebProcessingUnitInstance processingUnitInstance = event.getProcessingUnitInstance();
        SliderNode currentNode = _slider.getCurrentNode();
        // A cleared context empties the current panel before the checks below.
        if (event.isContextCleared() && currentNode != null) {
            currentNode.clearContent();
        }
        if (currentNode != null) {
            // On the per-source panel with no instance selected, the slider resets; otherwise the
            // current panel is only emptied.
            if (currentNode.equals(_channelsBySourceListPanel) && processingUnitInstance == null) {
                _slider.reset();
            } else {
                currentNode.clearContent();
                if (currentNode.equals(_aggregatedChannelsListPanel)) {
                    if (currentNode.getSelectedModel() != null) {
                    }
                }
            }
        }
        // With an instance selected, the aggregated level is skipped, as in setSpaceInstance.
        if (processingUnitInstance != null) {
            proceedHideCrumb();
        }
    }

    private void proceedHideCrumb() {
        // Acts only when the aggregated panel is showing. If the slider is detached, the slide
        // waits for SliderAttachedEvent, whose handler is registered at most once.
        if (_slider.getCurrentNode() != null && _slider.getCurrentNode().equals(_aggregatedChannelsListPanel)) {
            if (_slider.isAttached()) {
                _hideCrumbPending = false;
                slideNextAndHideCrumb();
            } else {
                _hideCrumbPending = true;
                if (!_sliderAttachedHandlerAdded) {
                    _sliderAttachedHandlerAdded = true;
                    EventsUtils.EVENT_BUS.addHandler(SliderAttachedEvent.TYPE, this);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.mileren.admin.webui.client.ui.utils.slider.events.SliderAttachedEventHandler#sliderAttached(com.mileren.admin.webui.client.ui.utils.slider.Slider)
     */
    @Override
    public void sliderAttached(Slider slider) {
        // Attach events from other sliders, or with nothing pending, are ignored.
        if (slider.equals(_slider) && _hideCrumbPending) {
            _hideCrumbPending = false;
            slideNextAndHideCrumb();
        }
    }

    private void slideNextAndHideCrumb() {
        SliderNode currentNode = _slider.getCurrentNode();
        if (currentNode != null) {
            // Slides forward only from the aggregated panel, but hides the crumb whenever a
            // current node exists.
            if (currentNode == _aggregatedChannelsListPanel) {
                _slider.slideNext("");
            }
            _slider.hideCrumb();
        }
    }

    @Override
    public void slideFired(SlidingEvent event) {
        SlidingAction action = event.getAction();
        // Only forward slides of this slider, and only while visible.
        if (isVisibleOnScreen() && action.equals(SlidingAction.NEXT) && event.getSource().equals(_slider)) {
            ContextKey from = event.getFrom();
            ContextKey to = event.getTo();
            // Only the move from the aggregated panel to the per-source panel clears that panel
            // and updates the selected target.
            if (from.equals(_aggregatedChannelsListPanel.getContextKey())
                    && to.equals(_channelsBySourceListPanel.getContextKey())) {
                _channelsBySourceListPanel.clearContent();
                BaseSliderModelData selModel = _aggregatedChannelsListPanel.getSelectedModel();
                if (selModel != null) {
                    // The cast relies on the aggregated panel holding AggregatedChannelStatsModel
                    // rows, the type its createChannelStatsModel returns.
                    final AggregatedChannelStatsModel selChannelModel = (AggregatedChannelStatsModel) selModel;
                    _curSelTargetMemberName = selChannelModel.getOutgoingChannel().getTargetMemberName();
                    // Recomputes at once from the row's space, so the per-source panel is filled
                    // without waiting for the next update.
                    handleSpaceStatistics(selChannelModel.getSpace());
                } else {
                    // No selection stops the per-source event on later updates.
                    _curSelTargetMemberName = null;
                }
            }
        }
    }

    /**
     * Each list is non-empty because handleSpaceStatistics creates a list only when adding a
     * channel. Details and short name come from the first channel, and rates and redo log sizes
     * are summed. Example: channels sending 100 and 250 bytes/s, one of them not ACTIVE, give 350
     * bytes/s, state DISCONNECTED and a count of 2.
     */
    private static Map<String, AggregChannelsWrapper> createAggregatedReplicationChannels(
            Map<String, List<WebReplicationStatistics.OutgoingChannel>> allChannelsMap, WebReplicationStatistics.ReplicationMode replicationMode) {
        Map<String, AggregChannelsWrapper> resultAggregChannelsMap =
                new HashMap<String, AggregChannelsWrapper>();
        Set<Map.Entry<String, List<WebReplicationStatistics.OutgoingChannel>>> entrySet = allChannelsMap.entrySet();
        for (Map.Entry<String, List<WebReplicationStatistics.OutgoingChannel>> entry : entrySet) {
            String targetMemberName = entry.getKey();
            List<WebReplicationStatistics.OutgoingChannel> channelsList = entry.getValue();

            WebReplicationStatistics.OutgoingChannel firstChannel = channelsList.get(0);
            WebConnectionEndpointDetails targetDetails = firstChannel.getTargetDetails();
            String shortTargetMemberName = firstChannel.getShortTargetMemberName();

            WebReplicationStatistics.ChannelState channelState = WebReplicationStatistics.ChannelState.ACTIVE;
            long sendBytesPerSecond = 0;
            long sendPacketsPerSecond = 0;
            long receivedTrafficTP = 0;
            long redologretainedSize = 0;

            for (WebReplicationStatistics.OutgoingChannel outgoingChannel : channelsList) {
                if (outgoingChannel.getChannelState() != WebReplicationStatistics.ChannelState.ACTIVE) {
                    // Any single channel that is not ACTIVE marks the whole target as
                    // DISCONNECTED.
                    channelState = WebReplicationStatistics.ChannelState.DISCONNECTED;
                }
                receivedTrafficTP += outgoingChannel.getReceiveBytesPerSecond();
                sendBytesPerSecond += outgoingChannel.getSendBytesPerSecond();
                sendPacketsPerSecond += outgoingChannel.getSendPacketsPerSecond();

                redologretainedSize += outgoingChannel.getRedologRetainedSize();
            }

            // Every channel in the list already has this mode, because
            // retrieveChannelsFromSpaceInstanceStatistics filtered on it.
            WebReplicationStatistics.ReplicationMode replInstanseMode = replicationMode;

            WebReplicationStatistics.OutgoingChannel aggregChannel = new WebReplicationStatistics.OutgoingChannel(
                    replInstanseMode, channelState, sendBytesPerSecond,
                    sendPacketsPerSecond, receivedTrafficTP,
                    targetMemberName, shortTargetMemberName, redologretainedSize, targetDetails);
            int channelsNumber = channelsList.size();
            resultAggregChannelsMap.put(targetMemberName, new AggregChannelsWrapper(aggregChannel, channelsNumber));
        }
        return resultAggregChannelsMap;
    }

    /* (non-Javadoc)
     * @see com.mileren.admin.webui.client.ui.utils.VisibilityAware#isVisibleOnScreen()
     */
    @Override
    public boolean isVisibleOnScreen() {
        return _isVisibleOnScreen;
    }

    /* (non-Javadoc)
     * @see com.mileren.admin.webui.client.ui.utils.VisibilityAware#setVisibleOnScreen(boolean)
     */
    @Override
    public void setVisibleOnScreen(boolean visibleOnScreen) {
        // Only flips the flag that gates event handling; the panels are told separately through
        // visibilityOnScreenChanged.
        _isVisibleOnScreen = visibleOnScreen;
    }

    /* (non-Javadoc)
     * @see com.mileren.admin.webui.client.ui.utils.VisibilityAware#visibilityOnScreenChanged(boolean)
     */
    @Override
    public void visibilityOnScreenChanged(boolean visibleOnScreen) {
        // Forwards the visibility to both panels without touching this mediator's own flag.
        _aggregatedChannelsListPanel.setChannelsVisibleOnScreen(visibleOnScreen);
        _channelsBySourceListPanel.setChannelsVisibleOnScreen(visibleOnScreen);
    }
}
