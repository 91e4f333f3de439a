/*
 * Builds the seven inner views of the data console's lower area and the mediators that drive them,
 * then places the views as linked tabs when rendered. The constructor creates every panel and
 * mediator up front. It also gathers the five visibility-aware ones into an array that
 * DataConsoleBottomPanelView passes to its inner-tab mediator. onRender adds the panels as tabs
 * beside the shared toggle-button models, enables and styles the panel, and attaches a Select
 * listener to each tab. Each listener announces the chosen view on the global event bus.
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
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes.DataTypesMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.datatypes.DataTypesSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.EventContainersPanelView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.GatewaysPanelView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localcache.LocalCachesGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localcache.LocalCachesMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.LocalViewsMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.LocalViewsSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueriesPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueryExecutionMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.spacestatistics.SpaceStatisticsChartsPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.spacestatistics.SpaceStatisticsMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.VisibilityAwareDataConsoleView;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataConsoleBottomTabPanel extends GSTabsControler implements DataConsoleConstants {

  private final QueriesPanel _queriesPanel;
  private final DataTypesSlider _dataTypesSlider;
  private final LocalViewsSlider _localViewsSlider;

  /**
   * The same list DataConsoleBottomPanelView builds its toggle buttons from, so the tabs and
   * buttons share one set of models.
   */
  private final List<LinkedToggleButtonModel> _toggleButtonModels;
  
  /**
   * Holds the queries panel and four mediators in the order the constructor adds them. The
   * gateways and event-containers views are not included.
   */
  private VisibilityAwareDataConsoleView[] _visibilityAwareDataConsoleViews;

  /**
   * Exposed through getQueryExecutionMediator so DataConsoleBottomPanelView can hand it to its
   * inner-tab mediator.
   */
  private final QueryExecutionMediator _queryExecutionMediator;
  private final SpaceStatisticsChartsPanel _spaceStatisticsChartsPanel;
  private final SpaceStatisticsMediator _spaceStatisticsMediator;
  private final GatewaysPanelView _gatewaysPanelView;
  private final DataTypesMediator _dataTypesMediator;
  private final LocalViewsMediator _localViewsMediator;
  private final LocalCachesMediator _localCachesMediator;
  private final LocalCachesGridPanel _localCachesGridPanel;
  private final EventContainersPanelView _eventContainersPanelView;
  
  //---------------------------------------------------------------------------
  // Constructors
  //---------------------------------------------------------------------------
  public DataConsoleBottomTabPanel(WebAdmin webAdmin, List<LinkedToggleButtonModel> toggleButtonModels) {
    super(true);
    _toggleButtonModels = toggleButtonModels;

    _queriesPanel = new QueriesPanel();
    _dataTypesSlider = new DataTypesSlider();
    _spaceStatisticsChartsPanel = new SpaceStatisticsChartsPanel();
    _gatewaysPanelView = new GatewaysPanelView(webAdmin);
    _localViewsSlider = new LocalViewsSlider(webAdmin);

    // Initialize mediators
    _queryExecutionMediator = new QueryExecutionMediator(_queriesPanel);
    _dataTypesMediator = new DataTypesMediator(_dataTypesSlider);
    _spaceStatisticsMediator = new SpaceStatisticsMediator(_spaceStatisticsChartsPanel);
    _localViewsMediator = new LocalViewsMediator(webAdmin, _localViewsSlider);
    // The slider is built before the mediator that wraps it, so it receives that mediator
    // afterwards, giving a link in both directions.
    _localViewsSlider.setMediator(_localViewsMediator);
    _localCachesGridPanel = new LocalCachesGridPanel();
    _localCachesMediator = new LocalCachesMediator(_localCachesGridPanel);
    // The same back-link as for the local views slider.
    _localCachesGridPanel.setMediator(_localCachesMediator);
    _eventContainersPanelView = new EventContainersPanelView(webAdmin);
    
    List<VisibilityAwareDataConsoleView> consoleViewsList = new ArrayList<VisibilityAwareDataConsoleView>();
    consoleViewsList.add(_queriesPanel);
    consoleViewsList.add(_dataTypesMediator);
    consoleViewsList.add(_spaceStatisticsMediator);
    consoleViewsList.add(_localViewsMediator);
    consoleViewsList.add(_localCachesMediator);
    
    // The array is sized from the list (five entries), so toArray fills it in place in list order.
    _visibilityAwareDataConsoleViews = new VisibilityAwareDataConsoleView[consoleViewsList.size()];
    consoleViewsList.toArray(_visibilityAwareDataConsoleViews);
  }

  //---------------------------------------------------------------------------
  // Public Methods
  //---------------------------------------------------------------------------
  public QueryExecutionMediator getQueryExecutionMediator() {
    return _queryExecutionMediator;
  }

  public SpaceStatisticsMediator getSpaceStatisticsMediator() {
    return _spaceStatisticsMediator;
  }

  //---------------------------------------------------------------------------
  // Overridden Methods
  //---------------------------------------------------------------------------
  @Override
  protected void onRender(Element target, int index) {
    super.onRender(target, index);

    // The order mirrors the indexes 0 to 6 given to the toggle models in
    // DataConsoleBottomPanelView. Position n here sits beside the model with index n when both
    // lists reach Helper.addLinkedInnerTabs, so the two lists must be reordered together.
    List<LayoutContainer> innerPanels =
        new ArrayList<LayoutContainer>(
            Arrays.asList(new LayoutContainer[] {_queriesPanel,
                          _dataTypesSlider,
                          _spaceStatisticsChartsPanel,
                          _gatewaysPanelView,
                          _localViewsSlider,
                          _localCachesGridPanel,
                          _eventContainersPanelView
                          }));

    // Runs after super.onRender so the panel is ready to take items. addTabSelectionListeners
    // below needs these tabs to already exist.
    Helper.addLinkedInnerTabs(_toggleButtonModels, innerPanels, this);

    setEnabled(true);

    Helper.styleLinkedInnerTabPanel(this);

    addTabSelectionListeners();
  }
  
  public VisibilityAwareDataConsoleView[] getVisibilityAwareDataConsoleViews() {
      return _visibilityAwareDataConsoleViews;
  }

  //---------------------------------------------------------------------------
  // Private Methods
  //---------------------------------------------------------------------------
  private void addTabSelectionListeners() {
      // Each DataConsoleView value supplies its tab index, so every enum index must be one of the
      // tabs added above. The loop variable is final, so each anonymous listener captures its own
      // view. For example, selecting the tab at the statistics view's index fires an event
      // carrying that view.
      for (final DataConsoleView dataConsoleView : DataConsoleView.values()) {
          int index = dataConsoleView.getIndex();
          // The cast relies on the items added by Helper.addLinkedInnerTabs being TabItems.
          TabItem tabItem = (TabItem) getItem(index);
          tabItem.addListener(Events.Select, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                EventsUtils.EVENT_BUS.fireEvent(new DataConsoleTabSelectionChangeEvent(dataConsoleView));
            }
        });
      }
  }

}
