/*
 * Builds and owns the nine inner views of the data console's bottom area and the mediators that
 * drive several of them, then lays the views out as linked tabs when rendered. The constructor
 * links each panel to its mediator. Rendering adds the panels in button-model order through Helper
 * and gives each console-view tab a select listener that announces the choice on the shared event
 * bus. Getters hand the owning panel the query mediator, the caches and event container views, and
 * the visibility-aware views, so it can route sub-view selection and visibility.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom;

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
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.CachesPanelView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes.DataTypesMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes.DataTypesSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.EventContainersPanelView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.GatewaysPanelView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.NetworkPanelView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueriesPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueryExecutionMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.StatisticsPanelView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions.TransactionsMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions.TransactionsSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.VisibilityAwareDataConsoleView;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataConsoleBottomTabPanel extends GSTabsControler implements DataConsoleConstants {
    
    private final ConfigurationPanel _configurationPanel;
    private final ConfigurationMediator _configurationMediator;
    private final QueriesPanel _queriesPanel;
    private final DataTypesSlider _dataTypesSlider;
    private final List<LinkedToggleButtonModel> _toggleButtonModels;
    /**
     * Holds the queries panel, the data types mediator and the transactions mediator, in that
     * order; the array is built once in the constructor.
     */
    private VisibilityAwareDataConsoleView[] _visibilityAwareDataConsoleViews;
    private final QueryExecutionMediator _queryExecutionMediator;
    private final StatisticsPanelView _statisticsPanelView;
    private final GatewaysPanelView _gatewaysPanelView;
    private final DataTypesMediator _dataTypesMediator;
    private final EventContainersPanelView _eventContainersPanelView;
    private final CachesPanelView _cachesPanelView;
    private final NetworkPanelView _networkPanelView;
    private final TransactionsSlider _transactionsSlider;
    private final TransactionsMediator _transactionsMediator;
    
    public DataConsoleBottomTabPanel(WebAdmin webAdmin, List<LinkedToggleButtonModel> toggleButtonModels) {
        super(true);
        this._toggleButtonModels = toggleButtonModels;
        
        _configurationPanel = new ConfigurationPanel();
        // The configuration panel and its mediator refer to each other, so the panel is built
        // first, the mediator is given the panel, and then the panel is given the mediator.
        _configurationMediator = new ConfigurationMediator(_configurationPanel);
        _configurationPanel.setMediator(_configurationMediator);  
         
        
        _queriesPanel = new QueriesPanel();
        _dataTypesSlider = new DataTypesSlider();
        _statisticsPanelView = new StatisticsPanelView();
        _gatewaysPanelView = new GatewaysPanelView(webAdmin);
        _cachesPanelView = new CachesPanelView(webAdmin);
        _transactionsSlider = new TransactionsSlider();
        // The query and data types mediators are given their panels here; unlike the configuration
        // and transactions panels, no setMediator call is made on those panels.
        _queryExecutionMediator = new QueryExecutionMediator(_queriesPanel);
        _dataTypesMediator = new DataTypesMediator(_dataTypesSlider);
        _eventContainersPanelView = new EventContainersPanelView();
        _transactionsMediator = new TransactionsMediator(_transactionsSlider);
        // Same two-step linking as the configuration pair above, done once the transactions
        // mediator exists.
        _transactionsSlider.setMediator(_transactionsMediator);
        _networkPanelView = new NetworkPanelView(webAdmin);
        // Only these three views get visibility notices; the configuration, statistics, gateways,
        // caches, event container and network views are left out.
        List<VisibilityAwareDataConsoleView> consoleViewsList = new ArrayList<VisibilityAwareDataConsoleView>();
        consoleViewsList.add(_queriesPanel);
        consoleViewsList.add(_dataTypesMediator);
        consoleViewsList.add(_transactionsMediator);
        _visibilityAwareDataConsoleViews = new VisibilityAwareDataConsoleView[consoleViewsList.size()];
        consoleViewsList.toArray(_visibilityAwareDataConsoleViews);
    }
    
    public QueryExecutionMediator getQueryExecutionMediator() {
        return _queryExecutionMediator;
    }
    
    public EventContainersPanelView getEventContainersPanelView() {
        return _eventContainersPanelView;
    }
    
    public CachesPanelView getCachesPanelView() {
        return _cachesPanelView;
    }

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);
        
        // panel order matches the toggle button model indexes
        List<LayoutContainer> innerPanels = 
            new ArrayList<LayoutContainer>(Arrays.asList(new LayoutContainer[] {_configurationPanel
                    , _queriesPanel
                    , _dataTypesSlider
                    , _statisticsPanelView
                    , _gatewaysPanelView
                    , _cachesPanelView
                    , _eventContainersPanelView
                    , _networkPanelView
                    , _transactionsSlider
                }));
        // Helper pairs model i with panel i, so a list of a different length or order than the
        // button models would mismatch tabs and buttons.
        Helper.addLinkedInnerTabs(_toggleButtonModels, innerPanels, this);
        setEnabled(true);
        Helper.styleLinkedInnerTabPanel(this);
        // Runs after the tabs are added, because the listeners look up tab items by index.
        addTabSelectionListeners();
    }
    
    public VisibilityAwareDataConsoleView[] getVisibilityAwareDataConsoleViews() {
        return _visibilityAwareDataConsoleViews;
    }
    
    private void addTabSelectionListeners() {
        // Each enum constant's getIndex value must name one of the tabs added above, since getItem
        // looks the tab up by that position.
        for (final DataConsoleView dataConsoleView : DataConsoleView.values()) {
            int index = dataConsoleView.getIndex();
            TabItem tabItem = getItem(index);
            tabItem.addListener(Events.Select, new Listener<BaseEvent>() {
    
                @Override
                public void handleEvent(BaseEvent be) {
                    // Fires on every selection of this tab and carries the enum constant itself,
                    // not the tab index, to whoever listens on the bus.
                    EventsUtils.EVENT_BUS.fireEvent(new DataConsoleTabSelectionChangeEvent(dataConsoleView));
                }
                
            });
        }
    }
}
