/*
 * Builds the three gateway views and their mediators and places them as linked inner tabs in
 * outbound, inbound, graphical order. The constructor wires the slider and the inbound grid to
 * their mediators in both directions, leaves the topology panel without one, and creates a
 * visibility mediator from the outbound mediator and the inbound grid. onRender adds the tabs,
 * then gives each tab a Select listener that posts a DataConsoleGatewayTabSelectionChangeEvent on
 * the shared event bus. That event is how tab changes reach other code.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways;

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
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.events.DataConsoleGatewayTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.graphical.GatewaysTopologyPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.inbound.InboundGatewaysGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.inbound.InboundGatewaysMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.mediators.DataConsoleGatewayTabVisibilityAwarenessMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound.OutboundGatewaysSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound.OutboundSpaceGatewaysMediator;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GatewaysTabPanel extends GSTabsControler {

    /**
     * Supplied by GatewaysPanelView, which builds its buttons from the same list. The models are
     * matched to innerPanels by order.
     */
    private final List<LinkedToggleButtonModel> _toggleButtonModels;
	private final OutboundGatewaysSlider 			_gatewaysSlider;
	private final OutboundSpaceGatewaysMediator 	_outboundSpaceGatewaysMediator;
	// inbound
	private InboundGatewaysGridPanel 				_inboundGatewayGridPanel ;
	private InboundGatewaysMediator 				_inboundGatewaysMediator ;
	// graphical
	private GatewaysTopologyPanel 					_gatewaysTopologyPanel ;

    public GatewaysTabPanel(WebAdmin webAdmin
            ,List<LinkedToggleButtonModel> toggleButtonModels){
        super(true);
        this._toggleButtonModels = toggleButtonModels ;
        // inbound
        this._inboundGatewayGridPanel = new InboundGatewaysGridPanel(webAdmin);
        this._inboundGatewaysMediator = new InboundGatewaysMediator(webAdmin,_inboundGatewayGridPanel);
        // Set back on the panel only after the mediator exists, since the mediator is constructed
        // with the panel.
        this._inboundGatewayGridPanel.setMediator(_inboundGatewaysMediator);
        // outbound
        this._gatewaysSlider = new OutboundGatewaysSlider(webAdmin);
        this._outboundSpaceGatewaysMediator = new OutboundSpaceGatewaysMediator(webAdmin,_gatewaysSlider);
        // Same two-step wiring as the inbound pair: the mediator gets the slider first, then the
        // slider gets the mediator.
        this._gatewaysSlider.setMediator(_outboundSpaceGatewaysMediator) ;
        // graph
        this._gatewaysTopologyPanel = new GatewaysTopologyPanel(webAdmin);
        // Built with the panel, before the main navigation announces the data console, so that it
        // hears that selection too.
        new DataConsoleGatewayTabVisibilityAwarenessMediator(_outboundSpaceGatewaysMediator, _inboundGatewayGridPanel);
    }

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);
        // List position becomes tab position, so this order must match the DataConsoleGatewaysView
        // indexes used by getItem below.
        List<LayoutContainer> innerPanels = new ArrayList<LayoutContainer>(
            Arrays.asList(
                new LayoutContainer[]{
                    this._gatewaysSlider
                    ,this._inboundGatewayGridPanel
                    ,this._gatewaysTopologyPanel
                }
            )
        );
        Helper.addLinkedInnerTabs(
            this._toggleButtonModels
            ,innerPanels
            ,this
        );
        setEnabled(true);
        Helper.styleLinkedInnerTabPanel(this);
        // Must come after addLinkedInnerTabs, because the listeners look up tab items that only
        // exist once the tabs have been added.
        this.addTabSelectionListeners();
    }

    private void addTabSelectionListeners() {
    	
    	DataConsoleGatewaysView[] views = DataConsoleGatewaysView.values();
    	
    	for(final DataConsoleGatewaysView dataConsoleGatewaysView : views){
    		int index = dataConsoleGatewaysView.getIndex();
    		
    		// For example, GRAPHICAL has index 2, so it gets the third tab, the one holding the
    		// topology panel.
    		final TabItem tabItem = this.getItem(index);
            tabItem.addListener(Events.Select, new Listener<BaseEvent>() {
                public void handleEvent(BaseEvent be) {
                	// Each listener captures its own loop constant, so a select on a tab always
                	// reports that tab's view.
                	EventsUtils.EVENT_BUS.fireEvent(new DataConsoleGatewayTabSelectionChangeEvent(dataConsoleGatewaysView));
                }
            });
    	}
    }
}
