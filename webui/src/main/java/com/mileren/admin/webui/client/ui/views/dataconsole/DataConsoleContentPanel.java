/*
 * Data console body: a border layout with a resizable spaces slider in the north region and a
 * bottom view in the center, all built in onRender. Rendering also subscribes to main-navigation
 * tab changes and fills the spaces grid. Layout resets asked for while the data console tab is not
 * showing are deferred by a flag until viewChanged reports the tab visible. selectInSlider
 * registers a one-shot handler for the sliding-completed event, then slides to the start, so the
 * space and instance selection run only after that slide finishes.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.applicationcontext.ApplicationContextMediator;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingCompletedEvent;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingCompletedEventHandler;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.DataGridPanelStyles;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.DataConsoleBottomPanelView;
import com.mileren.admin.webui.client.ui.views.dataconsole.mediators.DataConsoleContextMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.DataConsoleSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.models.SpaceModelData;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes.SpacesGridPanel;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.utils.ClientCache;
import com.google.gwt.user.client.Element;
import com.google.web.bindery.event.shared.HandlerRegistration;

public class DataConsoleContentPanel extends ViewPanel implements MainNavigationTabSelectionChangeEventHandler {
	
	private WebAdmin _webAdmin;
	private DataConsoleSlider _slider;
	private DataConsoleBottomPanelView _dataConsoleBottomView;
	
	/**
	 * Set only by viewChanged, so it stays false until the first tab change event arrives.
	 */
	private boolean _visibleOnScreen;
	private boolean _layoutResetNeeded = false;
	/**
	 * At most one pending selection handler: a new request replaces it, and it removes itself once
	 * it runs.
	 */
	private HandlerRegistration _slidingPrevCompletedHandlerRegistration;

	public DataConsoleContentPanel(WebAdmin webAdmin) {
		// A null heading becomes "&nbsp;", and the header is hidden anyway.
		super(null, DataGridPanelStyles.getInstance());
		// With the header hidden, ViewPanel.onRender gives the body rounded top corners.
		setHeaderVisible(false);
		_webAdmin = webAdmin;
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		ApplicationContextMediator applicationContextMediator = new ApplicationContextMediator(_webAdmin);
		// Replaces the fit layout set by the ViewPanel constructor.
		setLayout(new BorderLayout());
		_slider = new DataConsoleSlider(_webAdmin);
		_dataConsoleBottomView = new DataConsoleBottomPanelView(_webAdmin);
		BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		centerData.setMargins(new Margins(6));
		add(_dataConsoleBottomView, centerData);
		attachNorthRegion();
		new DataConsoleContextMediator(_slider);
		// Tab changes on the shared bus reach viewChanged, which keeps _visibleOnScreen current.
		EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
		
		applicationContextMediator.registerListeners();
		
		// populate grid
		_slider.getSpacesGridPanel().fillContent();
	}

	/**
	 * Uses the slider created in onRender, so it must run after render when the tab is visible.
	 */
	public void resetLayout() {
		if (_visibleOnScreen) {
			resetNorthRegion();
			layout(true);
			_layoutResetNeeded = false;
		}
		// In case the view is not currently visible, we don't want to handle
		// resetting the layout. we will just set a flag so that once the view
		// becomes visible again, we will reset the layout.
		else {
			_layoutResetNeeded = true;
		}
	}

	/**
	 * Removing and re-adding the slider makes attachNorthRegion build fresh layout data, which
	 * rereads the cached region size.
	 */
	private void resetNorthRegion() {
		// remove the current north region
		remove(_slider);
		// attach new north region
		attachNorthRegion();
	}

	private void attachNorthRegion() {
		// remembers its size 
		BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, ClientCache.get("layout_region_size_data_grid_slider", 0.33f));
		northData.setMargins(new Margins(6));
		northData.setSplit(true);
		northData.setMinSize(200);
		add(_slider, northData);
	}

	@Override
	public void viewChanged(MainNavigationTabSelectionChangeEvent view) {
		_visibleOnScreen = (view.getMainNavigationView() == MainNavigationView.DATA_CONSOLE);
		// A deferred reset runs here; if the tab is still hidden, resetLayout just sets the flag
		// again.
		if (_layoutResetNeeded) {
			resetLayout();
		}
	}

	/**
	 * Requires a rendered panel, since _slider is created in onRender.
	 */
	public void selectInSlider(String spaceUid, String spaceInstanceUid) {
		// un-register a handler left from an earlier request that has not run yet
		if (_slidingPrevCompletedHandlerRegistration != null) {
			_slidingPrevCompletedHandlerRegistration.removeHandler();
			_slidingPrevCompletedHandlerRegistration = null;
		}
		// register sliding completation handler
		_slidingPrevCompletedHandlerRegistration = EventsUtils.EVENT_BUS.addHandler(SlidingCompletedEvent.TYPE, new SlidingCompletedEventHandler() {

			@Override
			public void slideCompleted(SlidingCompletedEvent event) {
				SpacesGridPanel spacesGridPanel = _slider.getSpacesGridPanel();
				// select space
				spacesGridPanel.select(spaceUid);
				// slide next
				BaseSliderModelData selectedModel = spacesGridPanel.getSelectedModel();
				String contextId = selectedModel.getContextId();
				// The breadcrumb shows the space name for space rows and falls back to the context
				// id otherwise.
				String crumbText = (selectedModel instanceof SpaceModelData ? ((SpaceModelData) selectedModel).getSpaceName() : contextId);
				_slider.slideNext(contextId, crumbText, false);
				// select space instance
				_slider.getSpaceInstancesGridPanel().select(spaceInstanceUid);
				// un-register sliding completation handler
				if (_slidingPrevCompletedHandlerRegistration != null) {
					_slidingPrevCompletedHandlerRegistration.removeHandler();
					_slidingPrevCompletedHandlerRegistration = null;
				}
			}
			
		});
		
		// slide to start to invoke the registered completion event handlers
		_slider.slideToStart();
	}

	/**
	 * Switches the bottom view without choosing a sub-view.
	 */
	public void setSelectedBottomViewAt(int index) {
		_dataConsoleBottomView.setSelectedViewAt(index);
	}
	
	public void setSelectedBottomViewAt(int index, int selSubViewIndex) {
		_dataConsoleBottomView.setSelectedViewAt(index, selSubViewIndex);
	}
	
}
