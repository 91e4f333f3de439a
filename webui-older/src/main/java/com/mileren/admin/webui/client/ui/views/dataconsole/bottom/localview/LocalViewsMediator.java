/*
 * Coordinates the local views tab. It registers for timer refreshes and, on each tick, slide,
 * selection change or return to screen, requests local view details for the current selection
 * through the runtime info RPC service. The request chosen depends on the selection and on which
 * slider panel is showing. Each answer is fired on the shared event bus as a deferred event that
 * one of the two channel list panels handles. Nothing is requested while the view is not visible
 * on screen.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview;

import com.mileren.admin.webui.client.SpaceRuntimeInfoService;
import com.mileren.admin.webui.client.SpaceRuntimeInfoServiceAsync;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebReplicationTargetType;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.TimerRefresh;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingEvent;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.AggregatedChannelsLocalViewDetailsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceInstanceChannelsLocalViewDetailsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.TargetChannelLocalViewDetailsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsBySourceListPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsViewsMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelsListPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.VisibilityAwareDataConsoleView;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceLocalViewDTO;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.LinkedList;

public class LocalViewsMediator extends AbstractChannelsViewsMediator implements TimerRefreshAware, VisibilityAwareDataConsoleView {
	
	/**
	 * RPC proxy obtained once in the constructor and reused for every fetch.
	 */
	private final SpaceRuntimeInfoServiceAsync _runtimeInfoService;
	private AggregatedChannelsListPanel _aggregatedChannelsListPanel;
	private AbstractChannelsBySourceListPanel _channelsBySourceListPanel;

	public LocalViewsMediator(WebAdmin webAdmin, LocalViewsSlider slider) {
		super(webAdmin, slider);
		// Both panels are kept so fetchLocalViewDetails can tell which one is the slider's current
		// node.
		_aggregatedChannelsListPanel = slider.getAggregatedChannelsListPanel();
		_channelsBySourceListPanel = slider.getChannelsBySourceListPanel();
		TimerRefresh.addRefreshComponent(this);
		_runtimeInfoService = SpaceRuntimeInfoService.App.getInstance();
	}
	
	/**
	 * Tells the base mediator to work with local view replication channels;
	 * provideReplicationTargetType below does the same for the target type.
	 */
	@Override
	protected WebReplicationStatistics.ReplicationMode provideReplicationMode() {
		return WebReplicationStatistics.ReplicationMode.LOCAL_VIEW;
	}
	
	@Override
	protected WebReplicationTargetType provideReplicationTargetType() {
		return WebReplicationTargetType.LOCAL_VIEW;
	}
	
	@Override
	public void timerRefresh() {
		fetchLocalViewDetails();
	}
	
	private void fetchLocalViewDetails() {
	
		// A space with no space instance selected asks for per-space data, and the request depends
		// on the current panel. A selected space instance always asks for that instance's data.
		// With neither selected, no request is made.
		if (isVisibleOnScreen()) {
			if (getSpaceInstance() == null && getSpace() != null) {
				WebSpace space = getSpace();
				if (space != null) {
					// The service takes lists of uids, so the single selected uid is wrapped in a
					// one-element list.
					ArrayList<String> spaceUidsList = new ArrayList<String>(1);
					spaceUidsList.add(space.getUid());
					
					AbstractChannelsSlider slider = getSlider();
					SliderNode currentNode = slider.getCurrentNode();
					// When the current node is neither panel, no request is sent.
					if (currentNode.equals(_channelsBySourceListPanel)) {
						_runtimeInfoService.getSpacesLocalViewDetails(spaceUidsList , getTargetChannelLocalViewDetailsCallback());
					} else if (currentNode.equals(_aggregatedChannelsListPanel)) {
						_runtimeInfoService.getSpacesAggregatedLocalViewDetails(spaceUidsList , getSpaceAggregatedLocalViewDetailsCallback());
					}
				}
				
			} else if (getSpaceInstance() != null) {
				WebSpaceInstance spaceInstance = getSpaceInstance();
				WebSpace space = spaceInstance.getSpace();
				String spaceUid = space.getUid();
				
				ArrayList<String> spaceInstancesUidList = new ArrayList<String>(1);
				spaceInstancesUidList.add(spaceInstance.getUid());
				
				_runtimeInfoService.getSpaceInstancesLocalViewDetails(spaceUid, spaceInstancesUidList, getSpaceInstanceChannelsLocalViewDetailsCallback());
			}
		}
	}
	
	private AsyncCallback<LinkedList<SpaceLocalViewDTO>> getTargetChannelLocalViewDetailsCallback() {
		return new AsyncCallback<LinkedList<SpaceLocalViewDTO>>() {
			
			public void onFailure(Throwable t) {
				// On failure only the stack trace is printed and no event is fired, so the panels
				// keep their current rows.
				t.printStackTrace();
			}

			@Override
			public void onSuccess(final LinkedList<SpaceLocalViewDTO> result) {
				// The event is fired from a deferred command, as in the other two callbacks, so
				// panel updates run after this callback has returned.
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
					@Override
					public void execute() {
						EventsUtils.EVENT_BUS.fireEvent(new TargetChannelLocalViewDetailsChangedEvent(result));
					}
				});
			}
		};
	}
	
	
	private AsyncCallback<LinkedList<SpaceAggregatedLocalViewDTO>> getSpaceAggregatedLocalViewDetailsCallback() {
		return new AsyncCallback<LinkedList<SpaceAggregatedLocalViewDTO>>() {

			public void onFailure(Throwable t) {
				t.printStackTrace();
			}

			@Override
			public void onSuccess(final LinkedList<SpaceAggregatedLocalViewDTO> result) {
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
					@Override
					public void execute() {
						EventsUtils.EVENT_BUS.fireEvent(new AggregatedChannelsLocalViewDetailsChangedEvent(result));
					}
				});
			}
		};
	}
	
	private AsyncCallback<LinkedList<SpaceInstanceLocalViewDTO>> getSpaceInstanceChannelsLocalViewDetailsCallback() {
		return new AsyncCallback<LinkedList<SpaceInstanceLocalViewDTO>>() {

			public void onFailure(Throwable t) {
				t.printStackTrace();
			}

			@Override
			public void onSuccess(final LinkedList<SpaceInstanceLocalViewDTO> result) {
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
					@Override
					public void execute() {
						EventsUtils.EVENT_BUS.fireEvent(new SpaceInstanceChannelsLocalViewDetailsChangedEvent(result));
					}
				});
			}
		};
	}

	@Override
	public void slideFired(SlidingEvent event) {
		
		// Slides from other sliders, or slides while hidden, are ignored. Otherwise the base class
		// handles the slide first, and the fetch then picks its request from the slider's current
		// node.
		if (isVisibleOnScreen() && ((Object) event.getSource()).equals(_slider)) {
			super.slideFired(event);
			fetchLocalViewDetails();
		}
		
	}
	
	@Override
	public void setObject(Object object) {
		super.setObject(object);
		// Fetching right after the selection changes fills the panels without waiting for the next
		// timer tick.
		fetchLocalViewDetails();
	}

	@Override
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		super.visibilityOnScreenChanged(visibleOnScreen);
		
		// The slider is told about every visibility change, hidden as well as shown.
		_slider.updateVisibilityOnScreenChanged(visibleOnScreen);
		
		if (visibleOnScreen) {
			// On becoming visible, statistics for the selected space, or else for the selected
			// space instance, are handled again before the details fetch.
			if (getSpace() != null) {
				handleSpaceStatistics(getSpace());
			} else if (getSpaceInstance() != null) {
				handleSpaceInstanceStatistics(getSpaceInstance());
			} 
			
			// fetching data
			fetchLocalViewDetails();
		}
		
	}


	@Override
	public DataConsoleView getDataConsoleView() {
		return DataConsoleView.LOCALVIEWS;
	}


}
