/*
 * Holds the three grid panels as inner tabs. Each panel gets its own EventContainersMediator
 * tagged with its kind, and one visibility mediator is created over all three. At render the
 * panels are added as tabs in the order of the toggle models. A select listener on each tab then
 * posts a selection event carrying the matching enum value on the shared event bus. Tab items are
 * fetched by enum index, so the panel order, the model order and the enum indices must agree.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSTabsControler;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.asyncpolling.AsyncPollingEventContainersGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.events.DataConsoleEventContainerTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.mediators.DataConsoleEventContainerTabVisibilityAwarenessMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.mediators.EventContainersMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.notify.NotifyEventContainersGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.polling.PollingEventContainersGridPanel;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventContainersTabPanel extends GSTabsControler {
	private final List<LinkedToggleButtonModel> _toggleButtonModels;
	private final AsyncPollingEventContainersGridPanel _asyncPollingEventContainersGridPanel;
	private final PollingEventContainersGridPanel _pollingEventContainersGridPanel;
	private final NotifyEventContainersGridPanel _notifyEventContainersGridPanel;

	public EventContainersTabPanel(
			List<LinkedToggleButtonModel> toggleButtonModels) {
		super(true);
		_toggleButtonModels = toggleButtonModels;
		_pollingEventContainersGridPanel = new PollingEventContainersGridPanel();
		_asyncPollingEventContainersGridPanel = new AsyncPollingEventContainersGridPanel();
		_notifyEventContainersGridPanel = new NotifyEventContainersGridPanel();

		// Each mediator is bound to exactly one panel and then handed back to that panel, so each
		// grid and its mediator refer to each other.
		EventContainersMediator pollingEventContainersMediator = new EventContainersMediator(_pollingEventContainersGridPanel, "polling");
		EventContainersMediator asyncPollingEventContainersMediator = new EventContainersMediator(_asyncPollingEventContainersGridPanel, "async-polling");
		EventContainersMediator notifyEventContainersMediator = new EventContainersMediator(_notifyEventContainersGridPanel, "notify");
		
		_pollingEventContainersGridPanel.setMediator(pollingEventContainersMediator);
		_asyncPollingEventContainersGridPanel.setMediator(asyncPollingEventContainersMediator);
		_notifyEventContainersGridPanel.setMediator(notifyEventContainersMediator);

		// Built with the panel, before the main navigation announces the data console, so that it
		// hears that selection too. The three grid panels share it.
		new DataConsoleEventContainerTabVisibilityAwarenessMediator(_pollingEventContainersGridPanel, _asyncPollingEventContainersGridPanel, _notifyEventContainersGridPanel);
	}

	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		// This order must match DataConsoleEventContainersView: polling 0, async polling 1, notify
		// 2. Otherwise a selection event would name the wrong tab.
		List<LayoutContainer> innerPanels = new ArrayList<LayoutContainer>(
				Arrays.asList(_pollingEventContainersGridPanel,
						_asyncPollingEventContainersGridPanel,
						_notifyEventContainersGridPanel));

		Helper.addLinkedInnerTabs(_toggleButtonModels, innerPanels, this);
		setEnabled(true);
		Helper.styleLinkedInnerTabPanel(this);

		// The listeners are added only after addLinkedInnerTabs has created the tabs, because
		// getItem(index) needs the tab items to exist.
		addTabSelectionListeners();
	}
	
	private void addTabSelectionListeners() {
		// The loop variable is final so that each listener captures and fires its own enum value.
		for (final DataConsoleEventContainersView dataConsoleEventContainerView : DataConsoleEventContainersView.values()) {
			int index = dataConsoleEventContainerView.getIndex();
			TabItem tabItem = getItem(index);
			
			tabItem.addListener(Events.Select, new Listener<BaseEvent>()
			{
				@Override
				public void handleEvent(BaseEvent be)
				{
					EventsUtils.EVENT_BUS.fireEvent(new DataConsoleEventContainerTabSelectionChangeEvent(dataConsoleEventContainerView));
				}
			});
		}
	}

}
