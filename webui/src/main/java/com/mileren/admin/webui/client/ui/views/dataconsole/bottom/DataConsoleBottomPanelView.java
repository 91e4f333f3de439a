/*
 * Runs the bottom half of the data console: a fit-layout panel holding a tab panel of nine inner
 * views, each paired with a linked toggle button built from the models set up in the constructor.
 * Rendering creates the tab panel, the buttons and a mediator, then subscribes to context change
 * events on the shared event bus. Each context change stores the chosen processing unit and
 * instance and pushes the more specific of the two into the tab panel; becoming visible again
 * repeats that push. Every push with a unit also asks the admin service whether the unit's space
 * has a gateway target, and enables or disables the gateways button from the reply.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSLinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.VisibilityAware;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.CachesPanelView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.EventContainersPanelView;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.mediators.DataConsoleInnerTabMediator;
import com.mileren.admin.webui.client.utils.ClientCache;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataConsoleBottomPanelView extends ViewPanel implements
        DataConsoleContextChangeEventHandler, VisibilityAware {
    
    /**
     * Assigned only in onRender, so every method that reads _tabPanel or _buttons relies on the
     * panel having been rendered first.
     */
    private DataConsoleBottomTabPanel _tabPanel;
    private ToggleButton [] _buttons;
    /**
     * Position i in this list is tab index i, and the same list goes to both the tab panel and the
     * button helper, so button i and tab i stay paired.
     */
    private List<LinkedToggleButtonModel> _toggleButtonModels;
    private final WebAdmin _webAdmin;
    
    /**
     * Current context: setObject prefers the instance when it is set, and a cleared context sets
     * both fields back to null.
     */
    private WebProcessingUnit _processingUnit;
    private WebProcessingUnitInstance _processingUnitInstance;
    
    /**
     * Kept for the VisibilityAware contract; the setters below only record it and refresh on
     * becoming visible.
     */
    private boolean _visibleOnScreen;
    
    public DataConsoleBottomPanelView(WebAdmin webAdmin) {
        super(null, SubFramePanelStyles.getInstance(), "gs-app-background");
        this._webAdmin = webAdmin;
        final String toggleGroup = "data-console-inner-tabs-toggle-group";
        final String styleName = "gs-inner-tabs-toggler";
        // Other methods hard-code these positions: 3 is the statistics fallback, 4 is the gateways
        // button, and 5 and 6 are the tabs with sub views. Reordering this list means updating
        // those numbers too.
        _toggleButtonModels = new ArrayList<LinkedToggleButtonModel>(Arrays.asList(new GSLinkedToggleButtonModel[] {
                new GSLinkedToggleButtonModel(toggleGroup , styleName, 0, "gs-tab-item-configuration-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabConfiguration(), "gs-tab-item-configuration")
                , new GSLinkedToggleButtonModel(toggleGroup , styleName, 1, "gs-tab-item-queries-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabQueries(), "gs-tab-item-queries")
                , new GSLinkedToggleButtonModel(toggleGroup , styleName, 2, "gs-tab-item-types-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabTypes(), "gs-tab-item-types")
                , new GSLinkedToggleButtonModel(toggleGroup , styleName, 3, "gs-tab-item-statistics-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabStatistics(), "gs-tab-item-statistics")
                , new GSLinkedToggleButtonModel(toggleGroup , styleName, 4, "gs-tab-item-gateways-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabGateways(), "gs-tab-item-gateways")
                , new GSLinkedToggleButtonModel(toggleGroup , styleName, 5, "gs-tab-item-client-side-caches-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabClientSideCaches(), "gs-tab-item-client-side-caches")
                , new GSLinkedToggleButtonModel(toggleGroup , styleName, 6, "gs-tab-item-event-containers-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabEventContainers(), "gs-tab-item-event-containers")
                , new GSLinkedToggleButtonModel(toggleGroup , styleName, 7, "gs-tab-item-network-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabNetwork(), "gs-tab-item-network")
                , new GSLinkedToggleButtonModel(toggleGroup , styleName, 8, "gs-tab-item-transactions-toggler-button", I18N.CONSTANTS.dataConsoleInnerTabTransactions(), "gs-tab-item-transactions")
            })) ;
        
        // On every resize the current height is written to ClientCache under this key, so any
        // reader of that key sees the latest size.
        this.addListener(Events.Resize, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                ClientCache.set("layout_region_size_data_grid_slider", getHeight());
            }
        });
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        setLayout(new FitLayout());
        
        // The tab panel has to exist before the mediator and the buttons are built, because both
        // are given the tab panel or parts of it.
        _tabPanel = new DataConsoleBottomTabPanel(_webAdmin, _toggleButtonModels);
        add(_tabPanel);
        new DataConsoleInnerTabMediator(this, _tabPanel.getQueryExecutionMediator(), 
                                        _tabPanel.getVisibilityAwareDataConsoleViews());
        _buttons = Helper.createLinkedInnerTabPanelButtons(_toggleButtonModels, _tabPanel, this, 110); 
        Helper.buildLinkedInnerTabPanelHeaderToolbox(this);
        
        // Registered last, so a context change can only arrive after _tabPanel and _buttons are
        // set.
        EventsUtils.EVENT_BUS.addHandler(DataConsoleContextChangeEvent.TYPE, this);
    }
    
    public void setSelectedViewAt(int index) {
        // A sub-view index of -1 means the sub views of tabs 5 and 6 are left as they are.
        setSelectedViewAt(index, -1);
    }

    public void setSelectedViewAt(int index, int subViewIndex) {
        // An out-of-range index is ignored with no change; for example, 9 with nine buttons
        // returns at once.
        if (index < 0 || index >= _buttons.length) {
            return;
        }
        
        // The tab and its button are set together so the header and the shown view match.
        _tabPanel.setSelectedIndex(index);
        _buttons[index].toggle(true);
        
        // only the client-side caches (5) and event containers (6) tabs have sub views
        if (subViewIndex >= 0) {
            if (index == 5) {
                CachesPanelView cachesPanelView = _tabPanel.getCachesPanelView();
                cachesPanelView.setSelectedViewAt(subViewIndex);
            } else if (index == 6) {
                EventContainersPanelView eventContainersPanelView = _tabPanel.getEventContainersPanelView();
                eventContainersPanelView.setSelectedViewAt(subViewIndex);
            }
        }
    }

    @Override
    public boolean isVisibleOnScreen() {
        return _visibleOnScreen;
    }
    
    @Override
    public void setVisibleOnScreen(boolean visibleOnScreen) {
        // Hiding only records the flag; becoming visible refreshes the tab panel from the stored
        // unit or instance.
        _visibleOnScreen = visibleOnScreen;
        if (visibleOnScreen) {
            setObject();    
        }
    }

    @Override
    public void visibilityOnScreenChanged(boolean visibleOnScreen) {
        // Does the same as setVisibleOnScreen: store the flag and refresh on becoming visible.
        _visibleOnScreen = visibleOnScreen;
        if (visibleOnScreen) {
            setObject();    
        }
    }
    
    @Override
    public void contextChanged(DataConsoleContextChangeEvent event) {
        // A cleared context empties the tab panel and drops both fields, so the setObject call
        // below passes null to the tab panel.
        if (event.isContextCleared()) {
            _tabPanel.clear();
            _processingUnit = null;
            _processingUnitInstance = null;
        } else {
            _processingUnit = event.getProcessingUnit();
            _processingUnitInstance = event.getProcessingUnitInstance();
        }
        // Runs whether or not the panel is visible at the time.
        setObject();
    }
    
    private void setObject() {
        // With a unit and no instance, the unit is passed; with both set, the instance is passed;
        // with no unit, null is passed even if an instance is set.
        if (_processingUnit != null) {
            handleButtonsState(_processingUnit.getSpace());
            
            if (_processingUnitInstance == null) {
                _tabPanel.setObject(_processingUnit);
            } else {
                _tabPanel.setObject(_processingUnitInstance);
            }
        } else {
            _tabPanel.setObject(null);
        }
    }

    // enables the gateways tab only when the space has a gateway replication target,
    // falling back to the statistics tab if gateways was selected
    private void handleButtonsState(WebSpace space) {
        // The reply comes back asynchronously, so the button state changes after setObject has
        // already returned.
        AdminService.App.getInstance().hasGatewaysTarget(space.getUid(), new AsyncCallback<Boolean>() {

            public void onFailure(Throwable throwable) {
                // On failure the stack trace is printed and the gateways button keeps its current
                // state.
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(Boolean hasGatewayReplicationTarget) {
                ToggleButton gatewaysToggleButton = _buttons[4];
                // If the space has no gateway target while gateways is the selected tab,
                // statistics (index 3) is selected before the button is disabled, so a disabled
                // tab is not left showing.
                if (gatewaysToggleButton.isPressed() && !hasGatewayReplicationTarget) {
                    setSelectedViewAt(3);
                }
                gatewaysToggleButton.setEnabled(hasGatewayReplicationTarget);
            }
            
        });

    }
}
