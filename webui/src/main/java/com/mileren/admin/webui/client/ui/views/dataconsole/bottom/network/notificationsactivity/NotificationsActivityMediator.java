/*
 * Keeps the notifications-activity panel in step with the console's current selection. setObject
 * maps a processing unit, processing unit instance, space or space instance to either a whole
 * space or a single space instance, and fetchSpaceRemoteActivities asks the remote activity
 * service for that space's outbound activities. A fetch can start from a selection change, from
 * the shared refresh timer the constructor registers with, or from the view becoming visible.
 * Results reach the panel through an async callback that drops any reply whose space uid no longer
 * matches the selected space, so a slow reply for an earlier selection does not overwrite the
 * grid.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.notificationsactivity;

import com.mileren.admin.webui.client.SpaceRemoteActivityService;
import com.mileren.admin.webui.client.SpaceRemoteActivityServiceAsync;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.TimerRefresh;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.DataConsoleNetworkView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.VisibilityAwareDataConsoleNetworkView;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundRemoteActivityDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundSpaceRemoteActivitiesDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Map;

public class NotificationsActivityMediator implements TimerRefreshAware, GSBasicMediator, VisibilityAwareDataConsoleNetworkView {

    /**
     * Panel that receives fetched activities; it is cleared when the selection becomes null.
     */
    private final NotificationsActivityPanel _remoteActivityPanel;
    /**
     * Last object passed to setObject, compared with equals so that re-selecting an equal object
     * is skipped.
     */
    private Object _curObject;
    /**
     * At most one of _curSpace and _curSpaceInstance is non-null, because setSpace and
     * setSpaceInstance each clear the other.
     */
    private WebSpace _curSpace;
    private WebSpaceInstance _curSpaceInstance;
    /**
     * Set only by setVisibleOnScreen; while false, every fetch is skipped, including timer-driven
     * ones.
     */
    private boolean _isVisibleOnScreen;

    private final SpaceRemoteActivityServiceAsync _spaceRemoteActivityService = SpaceRemoteActivityService.App.getInstance();

    public NotificationsActivityMediator(NotificationsActivityPanel remoteActivityPanel) {
        _remoteActivityPanel = remoteActivityPanel;
        // Registers for periodic timerRefresh calls, so each tick re-fetches the current space's
        // activities.
        TimerRefresh.addRefreshComponent(this);
    }

    @Override
    public void timerRefresh() {
        fetchSpaceRemoteActivities();
    }

    @Override
    public void setObject(Object object) {
        // A null object clears all selection state and the grid; _curObject is then null, so the
        // block below also runs, and its fetch finds no space and sends nothing.
        if (object == null) {
            // cleanup
            _curObject = null;
            _curSpace = null;
            _curSpaceInstance = null;
            _remoteActivityPanel.clear();
        }

        // An equal object does nothing here; the refresh timer keeps its data current instead.
        if (_curObject == null || !_curObject.equals(object)) {
            _curObject = object;
            // A processing unit or a space selects its whole space, and an instance selects its
            // space instance. Other object types leave the previous space and space instance in
            // place.
            if (object instanceof WebProcessingUnit) {
                setSpace(((WebProcessingUnit) object).getSpace());
            }

            else if (object instanceof WebProcessingUnitInstance) {
                setSpaceInstance(((WebProcessingUnitInstance) object).getSpaceInstance());
            }

            else if (object instanceof WebSpace) {
                setSpace((WebSpace) object);
            }

            else if (object instanceof WebSpaceInstance) {
                setSpaceInstance((WebSpaceInstance) object);
            }

            fetchSpaceRemoteActivities();
        }
    }

    /**
     * Fetches the outbound remote activities of the selected space, only while
     * visible on screen and a whole space (not a space instance) is selected.
     */
    public void fetchSpaceRemoteActivities() {
        // Selecting a space instance never fetches, because setSpaceInstance also nulls _curSpace;
        // for example, picking a WebProcessingUnitInstance fails both the instance test and the
        // space test.
        if (_isVisibleOnScreen && getSpaceInstance() == null && getSpace() != null) {
            if (getSpace().isSpaceRemoteActivityMonitoringEnabled()) {
                WebSpace space = getSpace();
                if (space == null || !space.isSpaceRemoteActivityMonitoringEnabled()) {
                    return;
                }
                // The reply carries the uid back, so onSuccess can match it against whatever space
                // is selected when the reply arrives.
                _spaceRemoteActivityService.getSpaceOutboundRemoteActivities(space.getUid(), getSpaceRemoteActivitiesCallback());
            }
        }
    }

    private AsyncCallback<OutboundSpaceRemoteActivitiesDTO> getSpaceRemoteActivitiesCallback() {
        return new AsyncCallback<OutboundSpaceRemoteActivitiesDTO>() {

            @Override
            public void onFailure(Throwable t) {
                // A failure is only printed; the grid keeps its previous rows and the next timer
                // tick fetches again.
                t.printStackTrace();
            }

            @Override
            public void onSuccess(OutboundSpaceRemoteActivitiesDTO result) {
                String spaceUid = result.getSpaceUid();
                // The selection may change while the call is in flight; for example, a reply for
                // space A that arrives after space B, a space instance, or null was selected is
                // dropped.
                if (getSpace() == null || !getSpace().getUid().equals(spaceUid)) {
                    return;
                }
                Map<String, OutboundRemoteActivityDTO> remoteActivities = result.getRemoteActivities();
                _remoteActivityPanel.showRemoteActivities(remoteActivities);
            }
        };
    }


    private void setSpace(WebSpace space) {
        _curSpace = space;
        _curSpaceInstance = null;
    }

    private void setSpaceInstance(WebSpaceInstance spaceInstance) {
        _curSpaceInstance = spaceInstance;
        _curSpace = null;
    }

    WebSpace getSpace() {
        return _curSpace;
    }

    private WebSpaceInstance getSpaceInstance() {
        return _curSpaceInstance;
    }

    @Override
    public DataConsoleNetworkView getNetworkView() {
        return DataConsoleNetworkView.NOTIFICATION_ACTIVITIES;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return _isVisibleOnScreen;
    }

    @Override
    public void setVisibleOnScreen(boolean visibleOnScreen) {
        // Only records the flag; the fetch on becoming visible happens in
        // visibilityOnScreenChanged.
        this._isVisibleOnScreen = visibleOnScreen;
    }

    @Override
    public void visibilityOnScreenChanged(boolean visiblilityOnScreen) {
        // The fetch still checks _isVisibleOnScreen, so setVisibleOnScreen(true) must already have
        // run for this to send a request; becoming hidden needs no action.
        if (visiblilityOnScreen) {
            fetchSpaceRemoteActivities();
        }

    }



}
