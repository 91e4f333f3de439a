/*
 * Hosts the data console's lower area, a row of toggle buttons above a tab panel of seven inner
 * views, and keeps both pointed at the processing unit the console is showing. The constructor
 * only builds the seven button models. onRender creates the tab panel from those models, wires a
 * mediator, creates the buttons and then subscribes to context-change events on the shared event
 * bus. A context change, or the panel becoming visible, ends in setObject. setObject hands the
 * current unit or instance to the tab panel and enables the gateways button only when the unit's
 * space has a gateway replication target.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom;

import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebReplicationTarget;
import com.mileren.admin.webui.client.admin.space.WebReplicationTargetType;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSLinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.VisibilityAware;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.mediators.DataConsoleInnerTabMediator;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DataConsoleBottomPanelView extends ViewPanel implements DataConsoleContextChangeEventHandler, VisibilityAware {

  private DataConsoleBottomTabPanel _tabPanel;
  /**
   * Created in onRender. handleButtonsState reads index 3 as the gateways button, and
   * setSelectedViewAt uses one index for both a button and a tab.
   */
  private ToggleButton[] _buttons;
  private List<LinkedToggleButtonModel> _toggleButtonModels;
  private final WebAdmin _webAdmin;
  /**
   * The current context. Both references are null after a cleared context, and setObject prefers
   * the instance whenever one is set.
   */
  private WebProcessingUnit _processingUnit;
  private WebProcessingUnitInstance _processingUnitInstance;
  /**
   * Written by both visibility callbacks and returned by isVisibleOnScreen. contextChanged
   * refreshes the tab panel regardless of this flag.
   */
  private boolean _visibleOnScreen;

  //---------------------------------------------------------------------------
  // Constructors
  //---------------------------------------------------------------------------
  public DataConsoleBottomPanelView(WebAdmin webAdmin) {
    super(null, SubFramePanelStyles.getInstance(), "gs-app-background");
    _webAdmin = webAdmin;
    String groupName = "data-console-inner-tabs-toggle-group";
    String buttonStyleName = "gs-inner-tabs-toggler";
    // The fixed indexes 0 to 6 follow the order of the inner panels built in
    // DataConsoleBottomTabPanel.onRender. handleButtonsState hard-codes indexes 2 (statistics) and
    // 3 (gateways), so reordering this list breaks it.
    _toggleButtonModels = new ArrayList<LinkedToggleButtonModel>(
        Arrays.asList(
            new GSLinkedToggleButtonModel(groupName, buttonStyleName, 0, "gs-tab-item-queries-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabQueries(), "gs-tab-item-queries"),
            new GSLinkedToggleButtonModel(groupName, buttonStyleName, 1, "gs-tab-item-types-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabTypes(), "gs-tab-item-types"),
            new GSLinkedToggleButtonModel(groupName, buttonStyleName, 2, "gs-tab-item-statistics-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabStatistics(), "gs-tab-item-statistics"),
            new GSLinkedToggleButtonModel(groupName, buttonStyleName, 3, "gs-tab-item-gateways-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabGateways(), "gs-tab-item-gateways"),
            new GSLinkedToggleButtonModel(groupName, buttonStyleName, 4, "gs-tab-item-local-views-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabLocalViews(), "gs-tab-item-local-views"),
            new GSLinkedToggleButtonModel(groupName, buttonStyleName, 5, "gs-tab-item-local-caches-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabLocalCaches(), "gs-tab-item-local-caches"),
            new GSLinkedToggleButtonModel(groupName, buttonStyleName, 6, "gs-tab-item-event-containers-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabEventContainers(), "gs-tab-item-event-containers")));
  }

  //---------------------------------------------------------------------------
  // Overidden Methods
  //---------------------------------------------------------------------------
  @Override
  protected void onRender(Element parent, int pos) {
    super.onRender(parent, pos);

    setLayout(new FitLayout());

    _tabPanel = new DataConsoleBottomTabPanel(_webAdmin, _toggleButtonModels);
    add(_tabPanel);

    // Mediator
    new DataConsoleInnerTabMediator(this, _tabPanel.getQueryExecutionMediator(), _tabPanel.getVisibilityAwareDataConsoleViews());

    // The buttons can only be built once the tab panel exists. The event-bus registration comes
    // after this line, so contextChanged never runs while _tabPanel or _buttons is still null.
    _buttons = Helper.createLinkedInnerTabPanelButtons(_toggleButtonModels, _tabPanel, this, 90);
    Helper.buildLinkedInnerTabPanelHeaderToolbox(this);
    // Listen when context change occurs
    EventsUtils.EVENT_BUS.addHandler(DataConsoleContextChangeEvent.TYPE, this);
  }
  
  //---------------------------------------------------------------------------
  // Public Methods
  //---------------------------------------------------------------------------
  public void setSelectedViewAt(int index) {
      // Needs onRender to have run and an index valid for both the tabs and the buttons. The tab
      // is selected first, then its button is pressed to match.
      _tabPanel.setSelectedIndex(index);
      _buttons[index].toggle(true);
  }

  //---------------------------------------------------------------------------
  // Implementation of VisibilityAware
  //---------------------------------------------------------------------------
  @Override
  public boolean isVisibleOnScreen() {
      return _visibleOnScreen;
  }

  @Override
  public void setVisibleOnScreen(boolean visibleOnScreen) {
      _visibleOnScreen = visibleOnScreen;
      // Only becoming visible triggers a refresh; hiding just records the flag.
      if (visibleOnScreen)
          setObject();
  }

  /**
   * Behaves the same as setVisibleOnScreen.
   */
  @Override
  public void visibilityOnScreenChanged(boolean visibleOnScreen) {
      _visibleOnScreen = visibleOnScreen;
      if (visibleOnScreen)
          setObject();
  }

  //---------------------------------------------------------------------------
  // Implementation of DataConsoleContextChangeEventHandler
  //---------------------------------------------------------------------------
  @Override
  public void contextChanged(DataConsoleContextChangeEvent event) {
      // A cleared context empties the tab panel and drops both references. setObject then passes
      // null to the tab panel and skips the gateway check.
      if (event.isContextCleared()) {
          _tabPanel.clear();
          _processingUnit = null;
          _processingUnitInstance = null;
      } else {
          _processingUnit = event.getProcessingUnit();
          _processingUnitInstance = event.getProcessingUnitInstance();
      }
      setObject();
  }

  //---------------------------------------------------------------------------
  // Private Methods
  //---------------------------------------------------------------------------
  private void setObject() {
      if (_processingUnit != null) {
          handleButtonsState(_processingUnit.getSpace());

          // An instance is used when one is selected; otherwise the whole unit goes to the tab
          // panel.
          if (_processingUnitInstance == null)
              _tabPanel.setObject(_processingUnit);
          else
              _tabPanel.setObject(_processingUnitInstance);
      } else
          _tabPanel.setObject(null);
  }

  private void handleButtonsState(WebSpace space) {
      boolean hasGatewayReplicationTarget = false;
      // Scans the replication targets of every instance of the space. The break ends only the
      // current instance's scan, and once set the flag stays true.
      for (WebSpaceInstance spaceInstance : space) {
          Iterator<WebReplicationTarget> iterator = spaceInstance.getReplicationTargets();
          while (iterator.hasNext()) {
              WebReplicationTarget replTarget = iterator.next();
              WebReplicationTargetType targetType = replTarget.getReplicationTargetType();
              if (targetType == WebReplicationTargetType.GATEWAY) {
                  hasGatewayReplicationTarget = true;
                  break;
              }
          }
      }

      ToggleButton gatewaysToggleButton = _buttons[3];
      // For example, the gateways tab is showing and the newly selected space has no GATEWAY
      // target. The view first switches to statistics (index 2) and then disables button 3, so the
      // panel is not left on a tab whose button is being disabled.
      if (gatewaysToggleButton.isPressed() && !hasGatewayReplicationTarget) {
          // If it is active move to statistics view before disabling
          setSelectedViewAt(2);
      }
      gatewaysToggleButton.setEnabled(hasGatewayReplicationTarget);
  }

}
