/*
 * Fetches local view replication details over RPC for the selected space or space instance and
 * republishes each reply as an event on the shared event bus. A fetch starts on every timer tick,
 * slide, selection change and return to the screen, but only while the view is visible on screen.
 * With only a space selected, the slider's current node decides between the by-source and the
 * aggregated request. A selected space instance gets its own request. Each callback remembers the
 * selection it was made for and drops its result if the selection has changed by the time it runs.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview;

import com.mileren.admin.webui.client.SpaceRuntimeInfoService;
import com.mileren.admin.webui.client.SpaceRuntimeInfoServiceAsync;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.space.ReplicationTargetType;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.TimerRefresh;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingEvent;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.DataConsoleCachesView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.VisibilityAwareDataConsoleCachesView;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.AggregatedChannelsLocalViewDetailsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceInstanceChannelsLocalViewDetailsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.TargetChannelLocalViewDetailsChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsBySourceListPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsViewsMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelsListPanel;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceLocalViewDTO;
import com.mileren.admin.webui.shared.statistics.replication.ReplicationMode;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.LinkedList;

public class LocalViewsMediator extends AbstractChannelsViewsMediator implements TimerRefreshAware, VisibilityAwareDataConsoleCachesView {
	/**
	 * RPC proxy, obtained once in the constructor and shared by every fetch.
	 */
	private final SpaceRuntimeInfoServiceAsync _runtimeInfoService ;
	
	/**
	 * Slider panels kept so their identity can be compared with the slider's current node when
	 * choosing which request to send.
	 */
	private AggregatedChannelsListPanel _aggregatedChannelsListPanel ;
	private AbstractChannelsBySourceListPanel _channelsBySourceListPanel ;
	
	public LocalViewsMediator(WebAdmin webAdmin, LocalViewsSlider slider) {
		super(webAdmin, slider);
		
		_aggregatedChannelsListPanel = slider.getAggregatedChannelsListPanel() ;
		_channelsBySourceListPanel = slider.getChannelsBySourceListPanel() ;
		
		// Registers with TimerRefresh so timerRefresh runs on each refresh tick.
		TimerRefresh.addRefreshComponent(this) ;
		
		_runtimeInfoService = SpaceRuntimeInfoService.App.getInstance() ;
	} 
	
	@Override
	protected ReplicationMode provideReplicationMode() {
		return ReplicationMode.LOCAL_VIEW ;
	}
	
	@Override
	protected ReplicationTargetType provideReplicationTargetType() {
		return ReplicationTargetType.LOCAL_VIEW ;
	}
	
	/**
	 * Runs the base class refresh first, then requests fresh local view details for the current
	 * selection.
	 */
	public void timerRefresh() {
		super.timerRefresh() ;
		
		fetchLocalViewDetails() ;
	}
	
	/**
	 * Does nothing while hidden, or when neither a space nor an instance is selected. A selected
	 * instance takes the second branch, since the first requires no instance.
	 */
	private void fetchLocalViewDetails() {
		if (isVisibleOnScreen()) {
			if (getSpaceInstance() == null && getSpace() != null) {
				WebSpace space = getSpace() ;
				if (space != null) {
					ArrayList<String> spaceUidsList = new ArrayList<String>(1) ;
					spaceUidsList.add(space.getUid()) ;
	
					// If the current node is neither known panel, no request is sent on this pass.
					AbstractChannelsSlider slider = getSlider() ;
					SliderNode currentNode = slider.getCurrentNode() ;
					if (currentNode.equals(_channelsBySourceListPanel)) {
						_runtimeInfoService.getSpacesLocalViewDetails(spaceUidsList, getTargetChannelLocalViewDetailsCallback());
					} else if (currentNode.equals(_aggregatedChannelsListPanel)) {
						_runtimeInfoService.getSpacesAggregatedLocalViewDetails(spaceUidsList, getSpaceAggregatedLocalViewDetailsCallback());
					}
				}
			} else if (getSpaceInstance() != null) {
				// The instance request needs the owning space uid plus a one-element list holding
				// the instance uid.
				WebSpaceInstance spaceInstance = getSpaceInstance();
				WebSpace space = spaceInstance.getSpace() ;
				String spaceUid = space.getUid() ;
				ArrayList<String> spaceInstancesUidList = new ArrayList<String>(1) ;
				spaceInstancesUidList.add(spaceInstance.getUid()) ;
				
				_runtimeInfoService.getSpaceInstancesLocalViewDetails(spaceUid, spaceInstancesUidList, getSpaceInstanceLocalViewDetailsCallback());
			}
		}
	}
	
	/**
	 * Captures the space at request time. Example: a request goes out for space A and the user
	 * selects space B before the reply arrives. getSpace() then returns B, the reference check
	 * fails and no event fires. Failures are only printed.
	 */
	private AsyncCallback<LinkedList<SpaceLocalViewDTO>> getTargetChannelLocalViewDetailsCallback() {
		final WebSpace requestedSpace = getSpace();
		return new AsyncCallback<LinkedList<SpaceLocalViewDTO>>() {

			public void onFailure(Throwable t) {
				t.printStackTrace();
			}

			@Override
			public void onSuccess(final LinkedList<SpaceLocalViewDTO> result) {
				// Scheduler.scheduleDeferred runs the check and the event after the current
				// browser event has been handled, not inside the RPC callback itself.
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
					
					public void execute() {
						if (requestedSpace == getSpace()) {
							EventsUtils.EVENT_BUS.fireEvent(new TargetChannelLocalViewDetailsChangedEvent(result));
						}
					}
				});
			}
		};
	}
	
	/**
	 * Same stale-reply guard as the by-source callback, keyed on the space, but fires the
	 * aggregated event.
	 */
	private AsyncCallback<LinkedList<SpaceAggregatedLocalViewDTO>> getSpaceAggregatedLocalViewDetailsCallback() {
		final WebSpace requestedSpace = getSpace();
		return new AsyncCallback<LinkedList<SpaceAggregatedLocalViewDTO>>() {

			public void onFailure(Throwable t) {
				t.printStackTrace();
			}

			@Override
			public void onSuccess(final LinkedList<SpaceAggregatedLocalViewDTO> result) {
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

					public void execute() {
						if (requestedSpace == getSpace()) {
							EventsUtils.EVENT_BUS.fireEvent(new AggregatedChannelsLocalViewDetailsChangedEvent(result));
						}
					}
				});
			}
		};
	}
	
	/**
	 * Compares the instance by reference, so a reply for a previously selected instance is
	 * discarded.
	 */
	private AsyncCallback<LinkedList<SpaceInstanceLocalViewDTO>> getSpaceInstanceLocalViewDetailsCallback() {
		final WebSpaceInstance requestedSpaceInstance = getSpaceInstance();
		return new AsyncCallback<LinkedList<SpaceInstanceLocalViewDTO>>() {

			public void onFailure(Throwable t) {
				t.printStackTrace();
			}

			@Override
			public void onSuccess(final LinkedList<SpaceInstanceLocalViewDTO> result) {
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

					public void execute() {
						if (requestedSpaceInstance == getSpaceInstance()) {
							EventsUtils.EVENT_BUS.fireEvent(new SpaceInstanceChannelsLocalViewDetailsChangedEvent(result));
						}
					}
				});
			}
		};
	}
	
	@Override
	public void slideFired(SlidingEvent event) {
		// Ignores slides from other sliders and any slide while hidden, so the fetch matches the
		// node that is now showing.
		if (isVisibleOnScreen() && event.getSource().equals(_slider)) {
			super.slideFired(event);
			
			fetchLocalViewDetails();
		}
	}
	
	@Override
	public void setObject(Object object) {
		// The base class stores the new selection before the fetch, so the request uses it right
		// away instead of waiting for the next tick.
		super.setObject(object);
		
		fetchLocalViewDetails();
	}
	
	@Override
	public boolean isVisibleOnScreen() {
		return super.isVisibleOnScreen();
	}
	
	@Override
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		// Forwards the change to the slider. On becoming visible it fetches at once, because ticks
		// while hidden sent no requests.
		super.visibilityOnScreenChanged(visibleOnScreen);
		
		_slider.updateVisibilityOnScreenChanged(visibleOnScreen);
		
		if (visibleOnScreen) {
			fetchLocalViewDetails();
		}
	}
	
	/**
	 * Identifies this mediator as the local view entry among the caches views.
	 */
	public DataConsoleCachesView getCacheView() {
		return DataConsoleCachesView.LOCAL_VIEW ;
	}
}
