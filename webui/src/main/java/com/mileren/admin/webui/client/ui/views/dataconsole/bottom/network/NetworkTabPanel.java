/*
 * Builds the inner tab panel of the network view: an inbound activity tab and a notifications tab,
 * each a panel paired with its own mediator. Construction wires each panel and mediator to each
 * other and starts the visibility mediator with both mediators as delegates. Rendering adds the
 * tabs from the shared toggle button models, then hooks each tab's selection to fire a network tab
 * event on the bus. The visibility mediator turns those events into on-screen callbacks, and
 * getters expose the mediators and panels to the outer view.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSTabsControler;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.events.DataConsoleNetworkTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.inboundremoteactivity.InboundRemoteActivityMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.inboundremoteactivity.InboundRemoteActivityPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.notificationsactivity.NotificationsActivityMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.notificationsactivity.NotificationsActivityPanel;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkTabPanel extends GSTabsControler {
	private final List<LinkedToggleButtonModel> _toggleButtonModels;
	
	private final InboundRemoteActivityMediator _inboundRemoteActivityMediator;
	private final InboundRemoteActivityPanel _inboundRemoteActivityPanel;
	
	private final NotificationsActivityMediator _outboundRemoteActivityMediator;
	private final NotificationsActivityPanel _outboundRemoteActivityPanel;

	public NetworkTabPanel(WebAdmin webAdmin, List<LinkedToggleButtonModel> toggleButtonModels) {
		super(true);
		
		// This is the same list the outer view uses for its buttons, and its order has to match
		// the panel order in onRender.
		_toggleButtonModels = toggleButtonModels;
		
		// Each panel is built first so its mediator can take it, and then the panel is given that
		// mediator back.
		_inboundRemoteActivityPanel = new InboundRemoteActivityPanel(webAdmin);
		_inboundRemoteActivityMediator = new InboundRemoteActivityMediator(_inboundRemoteActivityPanel);
		_inboundRemoteActivityPanel.setMediator(_inboundRemoteActivityMediator);
		
		_outboundRemoteActivityPanel = new NotificationsActivityPanel(webAdmin);
		_outboundRemoteActivityMediator = new NotificationsActivityMediator(_outboundRemoteActivityPanel);
		_outboundRemoteActivityPanel.setMediator(_outboundRemoteActivityMediator);
		
		// Built with the panel, before the main navigation announces the data console, so that it
		// hears that selection too. Not stored in a field; the event bus handlers its constructor
		// registers keep it reachable.
		new DataConsoleNetworkTabVisibilityAwarenessMediator(_outboundRemoteActivityMediator, _inboundRemoteActivityMediator);
	}

	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		
		// Position in this list is the tab position and must match the toggle models: inbound at
		// 0, notifications at 1.
		List<LayoutContainer> innerPanels = new ArrayList<LayoutContainer>(Arrays.asList(new LayoutContainer[] {
			_inboundRemoteActivityPanel,
			_outboundRemoteActivityPanel
		}));

		Helper.addLinkedInnerTabs(_toggleButtonModels, innerPanels, this);
		setEnabled(true);
		Helper.styleLinkedInnerTabPanel(this);
		
		// Listeners are added after the tabs, since getItem needs the tabs to exist.
		addTabSelectionListeners();
	}
	
	private void addTabSelectionListeners() {
		for (final DataConsoleNetworkView dataConsoleNetworkView : DataConsoleNetworkView.values()) {
			// The enum index is used as the tab position, so DataConsoleNetworkView must list one
			// constant per tab in the same order; INBOUND_ACTIVITY selects item 0.
			int index  = dataConsoleNetworkView.getIndex();
			TabItem tabItem = getItem(index);
			tabItem.addListener(Events.Select, new Listener<BaseEvent>() {
				public void handleEvent(BaseEvent be) {
					EventsUtils.EVENT_BUS.fireEvent(new DataConsoleNetworkTabSelectionChangeEvent(dataConsoleNetworkView));
				}
			});
		}
	}

	/**
	 * @return the outboundRemoteActivityMediator
	 */
	public NotificationsActivityMediator getOutboundRemoteActivityMediator() {
		// The outbound names here refer to the notifications activity mediator and panel.
		return _outboundRemoteActivityMediator;
	}

	/**
	 * @return the inboundRemoteActivityMediator
	 */
	public InboundRemoteActivityMediator getInboundRemoteActivityMediator() {
		return _inboundRemoteActivityMediator;
	}

	/**
	 * @return the _inboundRemoteActivityPanel
	 */
	public InboundRemoteActivityPanel getInboundRemoteActivityPanel() {
		return _inboundRemoteActivityPanel;
	}

	/**
	 * @return the _outboundRemoteActivityPanel
	 */
	public NotificationsActivityPanel getOutboundRemoteActivityPanel() {
		return _outboundRemoteActivityPanel;
	}
}
