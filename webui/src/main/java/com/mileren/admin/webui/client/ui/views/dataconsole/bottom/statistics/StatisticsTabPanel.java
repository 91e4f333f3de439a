/*
 * Holds the space statistics and blob store statistics panels as inner tabs, each paired with an
 * internal mediator. The constructor builds the panels and their mediators and attaches the
 * visibility mediator to both. onRender adds the inner tabs, linked to the toggle models, and then
 * puts a Select listener on each tab. Every tab selection is turned into a
 * DataConsoleStatisticsTabSelectionChangeEvent on the event bus, which the visibility mediator
 * uses to decide which statistics view is on screen.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSTabsControler;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.blobstorestatistics.BlobStoreStatisticsInternalMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.blobstorestatistics.BlobStoreStatisticsPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.events.DataConsoleStatisticsTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.spacestatistics.SpaceStatisticsChartsPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.spacestatistics.SpaceStatisticsInternalMediator;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatisticsTabPanel extends GSTabsControler  {

	private final List<LinkedToggleButtonModel> _toggleButtonModels;
	private final SpaceStatisticsInternalMediator  _spaceStatsiticsMediator;
	private final SpaceStatisticsChartsPanel  _spaceSpaceStatisticsChartsPanel;
	private final BlobStoreStatisticsInternalMediator _blobStoreStatisticsMediator;
	private final BlobStoreStatisticsPanel _blobStoreStatisticsPanel;
	
	public StatisticsTabPanel(List<LinkedToggleButtonModel> toggleButtonModels) {
		super(true);
		
		_toggleButtonModels = toggleButtonModels;

		_spaceSpaceStatisticsChartsPanel = new SpaceStatisticsChartsPanel();
		_spaceStatsiticsMediator = new SpaceStatisticsInternalMediator(_spaceSpaceStatisticsChartsPanel);
		
		_blobStoreStatisticsPanel = new BlobStoreStatisticsPanel();
		_blobStoreStatisticsMediator = new BlobStoreStatisticsInternalMediator(_blobStoreStatisticsPanel);
		
		// Built with the panel, while the data console renders and before its selection is
		// announced, so that it hears the main navigation selection too. Both internal mediators
		// are its delegates.
		new DataConsoleStatisticsTabVisibilityAwarenessMediator(_blobStoreStatisticsMediator, _spaceStatsiticsMediator);
	}

	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);

		// Panel order must match the toggle model order and the enum indices: space statistics at
		// 0, blob store at 1.
		List<LayoutContainer> innerPanels = new ArrayList<LayoutContainer>(Arrays.asList(_spaceSpaceStatisticsChartsPanel, _blobStoreStatisticsPanel));

		Helper.addLinkedInnerTabs(_toggleButtonModels,innerPanels, this);
		
		setEnabled(true);
		Helper.styleLinkedInnerTabPanel(this);
		
		// Runs after the inner tabs are added, because getItem needs those tabs to exist.
		addTabSelectionListeners();		
	}
	

	private void addTabSelectionListeners() {
		
		//Register a listener of type Events.Select to all inner tabs and
		//send event on select.
		for (final DataConsoleStatisticsView dataConsoleStatisticsView: DataConsoleStatisticsView.values()) {
			
			// The enum's index is the tab position, so each listener is attached to the tab that
			// shows that view.
			int index = dataConsoleStatisticsView.getIndex();
			TabItem tabItem = getItem(index);
			
			tabItem.addListener(Events.Select, new Listener<BaseEvent>() {
				@Override
				public void handleEvent(BaseEvent be) {
					// The final loop variable is captured, so each tab always announces its own
					// view constant.
					EventsUtils.EVENT_BUS.fireEvent(new DataConsoleStatisticsTabSelectionChangeEvent(dataConsoleStatisticsView));
				}
			});

		}

	}
	
	
}
