/*
 * Coordinates a slider of replication-channel lists (an aggregated list per target member, then a
 * per-source list) with the event bus, the refresh timer and screen visibility. setObject chooses
 * either a whole space or a single space instance as the context. updateData then asks the
 * statistics service asynchronously for outgoing channels in the subclass's replication mode and
 * republishes each answer as bus events that the list panels consume. Sliding from the aggregated
 * panel to the per-source panel records the selected target member, so later space requests also
 * fetch that member's channels. Fetches run only while the view is visible, and timerRefresh
 * repeats them.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.StatisticsProviderService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.ReplicationTargetType;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.TimerRefresh;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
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
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;
import com.mileren.admin.webui.shared.statistics.replication.ReplicationMode;
import com.mileren.admin.webui.shared.statistics.replication.SpaceAggregatedChannelsDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractChannelsViewsMediator implements GSBasicMediator, SlidingEventHandler, DataConsoleContextChangeEventHandler, SliderAttachedEventHandler, VisibilityAware, TimerRefreshAware {

    protected final AbstractChannelsSlider _slider;
    protected final WebAdmin _webAdmin;
    private final AggregatedChannelsListPanel _aggregatedChannelsListPanel;
    private final AbstractChannelsBySourceListPanel _channelsBySourceListPanel;
    /**
     * Starts false and is changed only through setVisibleOnScreen; while false, updateData and
     * contextChanged do nothing.
     */
    private boolean _isVisibleOnScreen;
    /**
     * Last object passed to setObject, kept so that passing an equal object again does not reset
     * the context.
     */
    private Object _curObject;
    /**
     * Mutually exclusive with _curSpaceInstance: setSpace and setSpaceInstance each null the
     * other, so at most one of the two is set.
     */
    private WebSpace _curSpace;
    private WebSpaceInstance _curSpaceInstance;
    /**
     * Target member picked on the aggregated panel; while null, space requests return only the
     * aggregated map.
     */
    private String _curSelTargetMemberName;
    /**
     * Ensures the SliderAttachedEvent handler is added to the bus at most once, however often a
     * deferred crumb hide is requested.
     */
    private boolean _sliderAttachedHandlerAdded;
    /**
     * Set when proceedHideCrumb runs while the slider is not attached; sliderAttached consumes it
     * and clears it.
     */
    private boolean _hideCrumbPending;

    public AbstractChannelsViewsMediator(WebAdmin webAdmin, AbstractChannelsSlider slider) {
        _slider = slider;
        _webAdmin = webAdmin;
        _isVisibleOnScreen = false;
        // The two panels are fetched from the slider once here and compared by equals in the
        // handlers below.
        _aggregatedChannelsListPanel = _slider.getAggregatedChannelsListPanel();
        _channelsBySourceListPanel = _slider.getChannelsBySourceListPanel();
        // register the event handlers
        EventsUtils.EVENT_BUS.addHandler(SlidingEvent.TYPE, this);
        // The SliderAttachedEvent handler is not registered here; proceedHideCrumb adds it only
        // when a deferred hide is first needed.
        EventsUtils.EVENT_BUS.addHandler(DataConsoleContextChangeEvent.TYPE, this);
        // register refresh component
        TimerRefresh.addRefreshComponent(this);
    }

    /**
     * Subclasses choose the replication mode, which is sent with every statistics request, and the
     * replication target type.
     */
    protected abstract ReplicationMode provideReplicationMode();
    protected abstract ReplicationTargetType provideReplicationTargetType();

    protected AbstractChannelsSlider getSlider() {
        return _slider;
    }

    @Override
    public void timerRefresh() {
        updateData();
    }

    /**
     * A space instance takes precedence over a space; with neither set, or while hidden, no
     * request is made. Results go only to the bus, not straight to the panels.
     */
    private void updateData() {
        if (_isVisibleOnScreen) {
            if (_curSpaceInstance != null) {
                final WebSpace space = _curSpaceInstance.getSpace();
                String spaceUid = space.getUid();
                // The instance's own space supplies the space uid, and the result map is forwarded
                // unchanged in a SpaceInstanceReplChannelStatsChangedEvent.
                StatisticsProviderService.App.getInstance().getSpaceInstanceOutgoingChannels(spaceUid, _curSpaceInstance.getUid(), provideReplicationMode(), new AsyncCallback<HashMap<String, OutgoingChannelDTO>>() {

                    @Override
                    public void onFailure(Throwable caught) {
                        caught.printStackTrace();
                    }

                    @Override
                    public void onSuccess(HashMap<String, OutgoingChannelDTO> result) {
                        EventsUtils.EVENT_BUS.fireEvent(new SpaceInstanceReplChannelStatsChangedEvent(result));
                    }
                });
            } else if (_curSpace != null) {
                final String spaceUid = _curSpace.getUid();
                // The selected target member name is sent as is and may be null.
                StatisticsProviderService.App.getInstance().getSpaceOutgoingChannels(spaceUid, _curSelTargetMemberName, provideReplicationMode(), new AsyncCallback<SpaceAggregatedChannelsDTO>() {

                    @Override
                    public void onFailure(Throwable caught) {
                        caught.printStackTrace();
                    }

                    @Override
                    public void onSuccess(SpaceAggregatedChannelsDTO result) {
                        // The fields are read when the response arrives, not when it was
                        // requested. The per-member event carries a one-entry map keyed by the
                        // selected member name.
                        if (_curSelTargetMemberName != null) {
                           ArrayList<OutgoingChannelDTO> list = result.getTargetMemberChannelsList();
                            HashMap<String, List<OutgoingChannelDTO>> eventMap = new HashMap<String, List<OutgoingChannelDTO>>(1);
                            eventMap.put(_curSelTargetMemberName, list);
                            EventsUtils.EVENT_BUS.fireEvent(new SpaceAllReplChannelStatsChangedEvent(eventMap));
                        }
                        // The aggregated event is fired on every successful space response,
                        // whether or not a member is selected.
                        EventsUtils.EVENT_BUS.fireEvent(new SpaceAggregReplChannelStatsChangedEvent(_curSpace, result.getAggregatedChannelsMap()));
                    }
                });
            }
        }
    }

    @Override
    public void setObject(Object object) {
        // An equal object is a no-op. An object that is neither a processing unit nor an instance
        // is still stored but leaves the space context as it was.
        if (_curObject == null || !_curObject.equals(object)) {
            _curObject = object;
            if (object instanceof WebProcessingUnit) {
                setSpace(((WebProcessingUnit) object).getSpace());
            } else if (object instanceof WebProcessingUnitInstance) {
                setSpaceInstance(((WebProcessingUnitInstance) object).getSpaceInstance());
            }
        }
    }

    protected void setSpace(WebSpace space) {
        _curSpace = space;
        _curSpaceInstance = null;
        // No crumb handling here, unlike setSpaceInstance.
        updateData();
    }

    protected void setSpaceInstance(WebSpaceInstance spaceInstance) {
        _curSpaceInstance = spaceInstance;
        _curSpace = null;
        // Hiding the crumb comes before the fetch, so the slider may already have moved past the
        // aggregated list when data is requested.
        proceedHideCrumb();
        updateData();
    }

    protected WebSpace getSpace() {
        return _curSpace;
    }

    protected WebSpaceInstance getSpaceInstance() {
        return _curSpaceInstance;
    }

    /**
     * When the bus reports a new context, this method clears the current slider node. Stepping
     * back (PREV) from the per-source panel with no processing unit instance purges the whole
     * slider instead of only clearing the node.
     */
    @Override
    public void contextChanged(DataConsoleContextChangeEvent event) {
        // Return if the data console is not visible on screen
        if (!isVisibleOnScreen()) {
            return;
        }
        WebProcessingUnitInstance processingUnitInstance = event.getProcessingUnitInstance();

        SliderNode currentNode = _slider.getCurrentNode();
        // A cleared context empties the current node before the branch below is chosen.
        if (event.isContextCleared() && currentNode != null){
            currentNode.clearContent();
        }
        if (currentNode != null) {
            SlidingAction triggerSlidingAction = event.getTriggerSlidingAction();
            if (currentNode.equals(_channelsBySourceListPanel) && processingUnitInstance == null &&
                    triggerSlidingAction != null && triggerSlidingAction == SlidingAction.PREV) {
                _slider.purge();
            } else {
                currentNode.clearContent();
                if (currentNode.equals(_aggregatedChannelsListPanel) && currentNode.getSelectedModel() != null) {
                }
            }
        }
        if (processingUnitInstance != null) {
            // A context that names a processing unit instance also skips past the aggregated list.
            proceedHideCrumb();
        }
    }

    /**
     * Acts only when the aggregated panel is the current node. If the slider is attached, it
     * slides at once; otherwise it flags the hide as pending and waits for the slider's attached
     * event.
     */
    private void proceedHideCrumb() {
        if (_aggregatedChannelsListPanel.equals(_slider.getCurrentNode())) {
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

    @Override
    public void sliderAttached(Slider slider) {
        if (slider.equals(_slider) && _hideCrumbPending) {
            _hideCrumbPending = false;
            slideNextAndHideCrumb();
        }
    }

    /**
     * Advances only if the aggregated panel is still current (checked by identity), but hides the
     * crumb whenever any node is current.
     */
    private void slideNextAndHideCrumb() {
        SliderNode currentNode = _slider.getCurrentNode();
        if (currentNode != null) {
            if (currentNode == _aggregatedChannelsListPanel) {
                _slider.slideNext("", "");
            }
            _slider.hideCrumb();
        }
    }

    @Override
    public void slideFired(SlidingEvent event) {

        SlidingAction action = event.getAction();
        if (isVisibleOnScreen() && action.equals(SlidingAction.NEXT) && event.getSource().equals(_slider)) {
            ContextKey from = event.getFrom();
            ContextKey to = event.getTo();
            if (from.equals(_aggregatedChannelsListPanel.getContextKey()) && to.equals(_channelsBySourceListPanel.getContextKey())) {
                // The per-source panel is emptied before new data is fetched, so rows from a
                // previously selected member are not shown.
                _channelsBySourceListPanel.clearContent();
                BaseSliderModelData selModel = _aggregatedChannelsListPanel.getSelectedModel();
                if (selModel != null) {
                    // The cast relies on the aggregated panel's store holding only models built by
                    // createChannelStatsModel.
                    AggregatedChannelStatsModel selChannelModel = (AggregatedChannelStatsModel) selModel;
                    _curSelTargetMemberName = selChannelModel.getOutgoingChannel().getTargetMemberName();
                    // Fetches at once instead of waiting for the next timer tick.
                    updateData();
                } else {
                    // With no selection, later space requests omit the member and only the
                    // aggregated event is fired.
                    _curSelTargetMemberName = null;
                }
            }
        }
    }

    @Override
    public boolean isVisibleOnScreen() {
        return _isVisibleOnScreen;
    }

    @Override
    public void setVisibleOnScreen(boolean visibleOnScreen) {
        _isVisibleOnScreen = visibleOnScreen;
    }

    @Override
    public void visibilityOnScreenChanged(boolean visibleOnScreen) {
        // Both panels get the flag because the aggregated panel drops bus updates while it is
        // false.
        _aggregatedChannelsListPanel.setChannelsVisibleOnScreen(visibleOnScreen);
        _channelsBySourceListPanel.setChannelsVisibleOnScreen(visibleOnScreen);
        if (visibleOnScreen) {
            // Becoming visible triggers an immediate fetch, so data missed while hidden is loaded.
            updateData();
        }
    }
}
