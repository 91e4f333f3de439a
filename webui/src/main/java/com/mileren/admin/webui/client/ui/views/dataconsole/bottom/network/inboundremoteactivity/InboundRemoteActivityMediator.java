/*
 * Feeds the inbound activity panel from the object selected in the browser, narrowing it to either
 * a space or a space instance. Fetches run on each TimerRefresh tick, on a change of selected
 * object, and when the view becomes visible. A fetch happens only while the view is visible and a
 * space, not a space instance, is selected with remote activity monitoring enabled. A reply is
 * shown only if it belongs to the space still selected, so a late reply after the selection
 * changes is dropped.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.inboundremoteactivity;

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
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundRemoteActivityDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundSpaceRemoteActivitiesDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Map;

public class InboundRemoteActivityMediator implements TimerRefreshAware, GSBasicMediator, VisibilityAwareDataConsoleNetworkView {

	private final InboundRemoteActivityPanel _remoteActivityPanel;

	/**
	 * Compared with equals so that selecting the same object again does not trigger another fetch.
	 */
	private Object _curObject;
	private WebSpace _curSpace;
	private WebSpaceInstance _curSpaceInstance;
	
	/**
	 * Set only through setVisibleOnScreen; every fetch is gated on it.
	 */
	private boolean _isVisibleOnScreen;

	private final SpaceRemoteActivityServiceAsync _spaceRemoteActivityService = SpaceRemoteActivityService.App.getInstance();

	public InboundRemoteActivityMediator(InboundRemoteActivityPanel inboundRemoteActivityPanel) {
		_remoteActivityPanel = inboundRemoteActivityPanel;
        // Registered at construction, so timerRefresh is called periodically from then on.
        TimerRefresh.addRefreshComponent(this);
	}
	
	@Override
	public void timerRefresh() {
		fetchSpaceRemoteActivities();
	}

	@Override
	/**
	 * Set current browser viewable object (Space, Space Instance, etc) and fetch its inbound remote activities. 
	 * If no object is set - clear the Inbound Remote Activity panel. 
	 */
	public void setObject(Object object) {

		// After clearing, _curObject is null, so the block below still runs; no type matches null
		// and the fetch finds no space, so nothing is requested.
		if (object == null) {
			_curObject = null;
			_curSpace = null;
			_curSpaceInstance = null;
			_remoteActivityPanel.clear();
		}

		if (_curObject == null || !_curObject.equals(object)) {
			_curObject = object;

			// A processing unit maps to its space and a processing unit instance to its space
			// instance; any other type leaves the previous space or instance in place.
			if (object instanceof WebProcessingUnit) {
				WebProcessingUnit pu = (WebProcessingUnit)object;
				setSpace(pu.getSpace());
			} else if (object instanceof WebProcessingUnitInstance) {
				WebProcessingUnitInstance puInstance = (WebProcessingUnitInstance)object;
				setSpaceInstance(puInstance.getSpaceInstance());
			} else if (object instanceof WebSpace) {
				setSpace((WebSpace)object);
			} else if (object instanceof WebSpaceInstance) {
				setSpaceInstance((WebSpaceInstance)object);
			}

			fetchSpaceRemoteActivities();
		}
	}
	
	public void fetchSpaceRemoteActivities() {

		// Selecting a space instance never fetches here, since setSpaceInstance clears the space.
		if (_isVisibleOnScreen && (getSpaceInstance() == null) && (getSpace() != null) && getSpace().isSpaceRemoteActivityMonitoringEnabled()) {
			WebSpace space = getSpace();
			if (space != null && space.isSpaceRemoteActivityMonitoringEnabled()) {
				_spaceRemoteActivityService.getSpaceInboundRemoteActivities(space.getUid(), getSpaceRemoteActivitiesCallback());
			}
		}
	}

	private AsyncCallback<InboundSpaceRemoteActivitiesDTO> getSpaceRemoteActivitiesCallback() {
		return new AsyncCallback<InboundSpaceRemoteActivitiesDTO>() {

			@Override
			public void onFailure(Throwable t) {
				// A failure is only logged, so the panel keeps showing its previous rows.
				t.printStackTrace();
			}

			@Override
			public void onSuccess(InboundSpaceRemoteActivitiesDTO result) {
				
				String spaceUid = result.getSpaceUid();
				// Guards against replies for a space that is no longer selected, or after the
				// selection was cleared.
				if ((getSpace() != null) && getSpace().getUid().equals(spaceUid)) {
					Map<String, InboundRemoteActivityDTO> remoteActivities = result.getRemoteActivities();
					_remoteActivityPanel.showRemoteActivities(remoteActivities);
				}
			}
		};
	}
	
	/**
	 * Space and space instance are mutually exclusive; setting one clears the other.
	 */
	private void setSpace(WebSpace space) {
		_curSpace = space;
		_curSpaceInstance = null;
	}
	
	private void setSpaceInstance(WebSpaceInstance spaceInstance) {
		_curSpaceInstance = spaceInstance;
		_curSpace = null;		
	}
	
	private WebSpace getSpace() {
		return _curSpace;
	}

	private WebSpaceInstance getSpaceInstance() {
		return _curSpaceInstance;
	}

	@Override
	public DataConsoleNetworkView getNetworkView() {
		return DataConsoleNetworkView.INBOUND_ACTIVITY;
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
	public void visibilityOnScreenChanged(boolean visiblilityOnScreen) {
        // Fetches only when the view becomes visible, and only if setVisibleOnScreen(true) has
        // already been called, because the fetch checks that flag.
        if (visiblilityOnScreen) {
        	fetchSpaceRemoteActivities();
        }
	}
}
