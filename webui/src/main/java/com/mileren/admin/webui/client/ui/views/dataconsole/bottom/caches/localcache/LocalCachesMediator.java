/*
 * Feeds LocalCachesGridPanel with local cache details for the selected processing unit or
 * processing unit instance. setObject records either the unit's space or the instance's space
 * instance, never both, and triggers a fetch; timer refreshes and a switch to visible trigger
 * further fetches. Each fetch is skipped while the view is hidden, and otherwise asks
 * SpaceRuntimeInfoService about one space or one space instance. Responses are applied in a
 * deferred command, and only if the selection they were requested for is still current.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localcache;

import com.mileren.admin.webui.client.SpaceRuntimeInfoService;
import com.mileren.admin.webui.client.SpaceRuntimeInfoServiceAsync;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.TimerRefresh;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.DataConsoleCachesView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.VisibilityAwareDataConsoleCachesView;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalCacheDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalCacheDTO;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.LinkedList;

public class LocalCachesMediator implements TimerRefreshAware, GSBasicMediator, VisibilityAwareDataConsoleCachesView {

    private final SpaceRuntimeInfoServiceAsync _runtimeInfoService;
    private final LocalCachesGridPanel _localCachesGridPanel;
    private Object _curObject;
    private WebSpace _curSpace;
    private WebSpaceInstance _curSpaceInstance;

    private boolean _isVisibleOnScreen;

    public LocalCachesMediator(LocalCachesGridPanel localCachesGridPanel) {
        _localCachesGridPanel = localCachesGridPanel;

        // Registers with TimerRefresh, which is how timerRefresh gets invoked.
        TimerRefresh.addRefreshComponent(this);

        _runtimeInfoService = SpaceRuntimeInfoService.App.getInstance();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mileren.admin.webui.client.ui.utils.TimerRefreshAware#timerRefresh()
     */
    @Override
    public void timerRefresh() {
        fetchLocalCacheDetails();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mileren.admin.webui.client.ui.utils.GSBasicMediator#setObject(java.lang.Object)
     */
    @Override
    public void setObject(Object object) {
        // Null clears the selection and the grid. The check below still passes afterwards, but
        // with nothing selected the fetch sends no request.
        if (object == null) {
            _curObject = null;
            _curSpace = null;
            _curSpaceInstance = null;
            _localCachesGridPanel.clearData();
        }
        // Re-selecting an equal object does nothing, so repeated calls don't repeat the fetch; a
        // different object replaces the selection and fetches at once.
        if ((_curObject == null) || (!_curObject.equals(object))) {
            _curObject = object;
            if (object instanceof WebProcessingUnit) {
                setSpace(((WebProcessingUnit) object).getSpace());
            } else if (object instanceof WebProcessingUnitInstance) {
                setSpaceInstance(((WebProcessingUnitInstance) object).getSpaceInstance());
            }

            fetchLocalCacheDetails();
        }
    }

    private void fetchLocalCacheDetails() {

        // Nothing is requested while the view is hidden; becoming visible, or a timer refresh
        // while visible, catches up.
        if (_isVisibleOnScreen) {
            // A space with no instance means the unit-level view, so details are aggregated over
            // the whole space. The request holds one uid, so the callback reads only the first
            // result.
            if (getSpaceInstance() == null && getSpace() != null) {
                WebSpace space = getSpace();
                if (space != null) {
                    // Query the current selected space
                    ArrayList<String> spaceUidsList = new ArrayList<String>(1);
                    spaceUidsList.add(space.getUid());
                    _runtimeInfoService.getSpacesAggregatedLocalCacheDetails(spaceUidsList, getSpaceAggregatedLocalCacheDetailsCallback());
                }
            } else if (getSpaceInstance() != null) {
                WebSpaceInstance spaceInstance = getSpaceInstance();
                WebSpace space = spaceInstance.getSpace();
                String spaceUid = space.getUid();
                ArrayList<String> spaceInstancesUidList = new ArrayList<String>(1);
                spaceInstancesUidList.add(spaceInstance.getUid());
                // The instance-level query needs both the owning space's uid and the instance's
                // uid.
                _runtimeInfoService.getSpaceInstancesLocalCacheDetails(spaceUid, spaceInstancesUidList, getSpaceInstanceLocalCacheDetailsCallback());
            }
        }

    }

    private AsyncCallback<LinkedList<SpaceAggregatedLocalCacheDTO>> getSpaceAggregatedLocalCacheDetailsCallback() {
        // Captures the space at request time. The callback compares it by reference with
        // _curSpace, so a reply for an older selection is dropped.
        final WebSpace requestedSpace = getSpace();
        return new AsyncCallback<LinkedList<SpaceAggregatedLocalCacheDTO>>() {

            @Override
            public void onFailure(Throwable t) {
                // Failures are only printed, and the grid keeps its current rows until the next
                // fetch.
                t.printStackTrace();
            }

            @Override
            public void onSuccess(final LinkedList<SpaceAggregatedLocalCacheDTO> result) {
                // Deferred so the grid update runs after the current browser event completes, and
                // the staleness check sees the selection as it is at that moment.
                Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
                    @Override
                    public void execute() {
                        // An empty result is ignored, which leaves the previous rows shown instead
                        // of clearing them.
                        if (requestedSpace == _curSpace && !result.isEmpty()) {
                            _localCachesGridPanel.showSpaceLocalCaches(result.getFirst());
                        }
                    }
                });
            }
        };
    }

    private AsyncCallback<LinkedList<SpaceInstanceLocalCacheDTO>> getSpaceInstanceLocalCacheDetailsCallback() {
        // Same staleness guard as the space callback, keyed on the selected space instance.
        final WebSpaceInstance requestedSpaceInstance = getSpaceInstance();
        return new AsyncCallback<LinkedList<SpaceInstanceLocalCacheDTO>>() {

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onSuccess(final LinkedList<SpaceInstanceLocalCacheDTO> result) {
                Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
                    @Override
                    public void execute() {
                        if (requestedSpaceInstance == _curSpaceInstance && !result.isEmpty()) {
                            _localCachesGridPanel.showSpaceInstanceLocalCaches(result.getFirst());
                        }
                    }
                });
            }
        };
    }

    private void setSpace(WebSpace space) {
        // Selecting a space clears any instance, so at most one of the two is set;
        // fetchLocalCacheDetails relies on this to choose its query.
        this._curSpace = space;
        this._curSpaceInstance = null;
    }

    private void setSpaceInstance(WebSpaceInstance spaceInstance) {
        this._curSpaceInstance = spaceInstance;
        // Selecting an instance clears the space, for the same one-of-two rule.
        this._curSpace = null;
    }

    private WebSpace getSpace() {
        return _curSpace;
    }

    private WebSpaceInstance getSpaceInstance() {
        return _curSpaceInstance;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return _isVisibleOnScreen;
    }

    @Override
    public void setVisibleOnScreen(boolean visibleOnScreen) {
        // Only stores the flag; fetching on a change is done by visibilityOnScreenChanged.
        _isVisibleOnScreen = visibleOnScreen;
    }

    /**
     * Fetches only on becoming visible, and the fetch itself checks _isVisibleOnScreen, so
     * setVisibleOnScreen(true) must be called first or no request is sent.
     */
    @Override
    public void visibilityOnScreenChanged(boolean visiblilityOnScreen) {
        // Fetch new data
        if (visiblilityOnScreen) {
            fetchLocalCacheDetails();
        }
    }

    /**
     * Identifies this mediator as the one serving the local cache tab.
     */
    @Override
    public DataConsoleCachesView getCacheView() {
        return DataConsoleCachesView.LOCAL_CACHE;
    }

}
