/*
 * Provides a vertical side menu of four toggle buttons (config, logs, events and hosts) that each
 * open a floating window beside the menu, showing a view of whichever processing-unit tree node is
 * selected elsewhere. Buttons are built when the panel renders. A press hides any open window,
 * creates a fresh one sized for that item, places it to the left of the button and fills it from
 * the last selected node. Tree-selection events from the shared event bus store that node, refresh
 * the open window and enable or disable buttons by node type. Navigation-tab events hide or
 * re-show the window, and resetWindows clears all the window state that these paths share.
 */
package com.mileren.admin.webui.client.ui.views.processingunits;

import com.extjs.gxt.ui.client.event.BoxComponentEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.event.WindowListener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.util.Point;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.BasicActionsTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.PUTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ProcessingUnitInstanceTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.SpaceInstanceTreeNode;
import com.mileren.admin.webui.client.ui.utils.ConstantsUI;
import com.mileren.admin.webui.client.ui.utils.GSArea;
import com.mileren.admin.webui.client.ui.utils.GSMenuDescriptor;
import com.mileren.admin.webui.client.ui.utils.GSMenuViewWindow;
import com.mileren.admin.webui.client.ui.utils.GsToggleButton;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.ServiceDetailsGridPanel;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.processingunits.details.ProcessingUnitSummaryPanel;
import com.mileren.admin.webui.client.ui.views.processingunits.details.ProcessingUnitsLogsPanel;
import com.mileren.admin.webui.client.ui.views.processingunits.events.ProcessingUnitsTreeSelectionChangedEvent;
import com.mileren.admin.webui.client.ui.views.processingunits.events.ProcessingUnitsTreeSelectionChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.processingunits.treenodes.ExtProcessingUnitInstanceTreeNode;
import com.mileren.admin.webui.client.ui.views.services.details.SpaceInstanceDetailsPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.events.grid.TopologyEventsGridMediator;
import com.mileren.admin.webui.client.ui.views.topology.bottom.events.grid.TopologyEventsGridPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.physical.PhysicalTabularPanel;
import com.mileren.admin.webui.shared.ServiceType;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both event handlers so that onRender can register this instance on the shared event
 * bus for tree-selection and navigation-tab changes.
 */
public class ProcessingUnitsMenuPanel extends LayoutContainer implements ProcessingUnitsTreeSelectionChangedEventHandler,
        MainNavigationTabSelectionChangeEventHandler {

    /**
     * Passed to each view panel and to the events mediator when they are created.
     */
    private WebAdmin  _webAdmin;

    /* =========================== Main menu window(panel) items ========================= */
    private final GSMenuDescriptor[] _menuDescriptors;
    /**
     * The last clicked button, whether that click pressed or released it; onResizing anchors the
     * window to it and applyMenuItemsStyle clears its highlight.
     */
    private ToggleButton             _curSelectedMenuButton;

    /**
     * Each per-item window field points to the open window only while that item's window is the
     * one shown, and resetWindows nulls all of them. updateMenuView compares _curWindow by
     * identity against these fields to decide which view to refresh.
     */
    private Window _eventsWindow;
    private Window _logsWindow;
    private Window _hostsWindow;
    private Window _summaryWindow;

    /**
     * Keyed by the button's displayed title, the same localized text the click handler and
     * selectionChanged use to find a button.
     */
    private Map<String, ToggleButton> _titleButtons=new HashMap<String, ToggleButton>(3);


    /* =========================== Menu item windows sizes definition ========================= */
    private static final int MENU_WINDOW_WIDTH      = 650;
    /**
     * Window widths in pixels; the window is placed so that it ends left of its button at x -
     * width - MENU_X_POSITION_DELTA.
     */
    private static final int _eventsWindowWidth     = 770;
    private static final int _logsWindowWidth       = 650; 
    private static final int _hostsWindowWidth      = 750;
    private static final int _summaryWindowWidth    = 650;

    /**
     * The single menu window currently open, or null when none is; at most one exists because
     * every press first calls resetWindows.
     */
    private Window _curWindow;
    /**
     * True only while viewChanged hides the window for a tab switch, so the hide listener keeps
     * the window and its pressed button instead of resetting them.
     */
    private boolean _keepWindowOnHide;
    /**
     * Resize events from this container, like browser resizes, make onResizing re-anchor the open
     * window.
     */
    private final LayoutContainer _resizingPanel;

    /**
     * The last tree selection, possibly null; it is replayed into each newly opened window and
     * again when the processing units tab is re-selected.
     */
    private BasicActionsTreeNode _curSelectedModel;

    /* =========================== Menu views definition ========================= */
    private final ProcessingUnitsLogsPanel _processingUnitsLogsPanel;
    private final PhysicalTabularPanel _processingUnitsHostsPanel;

    /**
     * The events panel and its mediator refer to each other; the mediator also receives the
     * visibility and object changes driven by this menu.
     */
    private final TopologyEventsGridPanel _processingUnitsEventsPanel;
    private final TopologyEventsGridMediator _processingUnitsEventsMediator;

    private final ProcessingUnitSummaryPanel _processingUnitSummaryPanel;

    /* ============================ details panels ============================== */
    private final ServiceDetailsGridPanel _puInstanceDetailsPanel;
    private final SpaceInstanceDetailsPanel _spaceInstanceDetailsPanel;


    /**
     * Builds the menu descriptors and every view panel up front, but no buttons; those are added
     * in onRender.
     */
    public ProcessingUnitsMenuPanel(WebAdmin webAdmin, LayoutContainer resizingPanel) {
        this._webAdmin = webAdmin;
        this._resizingPanel = resizingPanel;

        // Descriptors are stored in the order the buttons are added, from config through hosts.
        final List<GSMenuDescriptor> tabsDescriptors = new ArrayList<GSMenuDescriptor>(4);
        tabsDescriptors.add(new GSMenuDescriptor("gs-pus-menu-item-config", I18N.CONSTANTS.processingUnitsMenuConfig(), "gs-pus-menu-item-config-button"));
        tabsDescriptors.add(new GSMenuDescriptor("gs-pus-menu-item-logs", I18N.CONSTANTS.processingUnitsMenuLogs(), "gs-pus-menu-item-logs-button"));
        tabsDescriptors.add(new GSMenuDescriptor("gs-pus-menu-item-events", I18N.CONSTANTS.processingUnitsMenuEvents(), "gs-pus-menu-item-events-button"));
        tabsDescriptors.add(new GSMenuDescriptor("gs-pus-menu-item-hosts", I18N.CONSTANTS.processingUnitsMenuHosts(), "gs-pus-menu-item-hosts-button"));
        _menuDescriptors = tabsDescriptors.toArray(new GSMenuDescriptor[tabsDescriptors.size()]);

        this._processingUnitsLogsPanel = new ProcessingUnitsLogsPanel(webAdmin);
        this._processingUnitsHostsPanel = new PhysicalTabularPanel(this._webAdmin, false);
        this._processingUnitsEventsPanel = new TopologyEventsGridPanel(webAdmin);
        this._processingUnitSummaryPanel = new ProcessingUnitSummaryPanel(webAdmin);
        this._puInstanceDetailsPanel = new ServiceDetailsGridPanel(false, MainNavigationView.PROCESSING_UNITS);
        this._spaceInstanceDetailsPanel = new SpaceInstanceDetailsPanel();

        // The mediator is built around the panel first, then handed back to the panel, so the
        // panel never holds a null mediator once construction ends.
        _processingUnitsEventsMediator = new TopologyEventsGridMediator(_webAdmin, this._processingUnitsEventsPanel);
        _processingUnitsEventsPanel.setMediator(_processingUnitsEventsMediator);
    }

    /**
     * Called from onRender. It adds one toggle button per descriptor, records each by title, and
     * attaches the press handler that opens that item's window.
     */
    private void buildTabButtons() {

        // A shared toggle group lets only one menu button stay pressed at a time.
        String toggleButtonsGroup = "menuButtonsGroup";

        for(int menuIndex=0; menuIndex<_menuDescriptors.length; menuIndex++) {
            final GSMenuDescriptor menuDescriptor = _menuDescriptors[menuIndex];
            final String tabTitle = menuDescriptor.getTitle();
            final String tabId = menuDescriptor.getId();

            final ToggleButton titleButton = new GsToggleButton(tabTitle);

            _titleButtons.put(tabTitle , titleButton);

            titleButton.setId(menuDescriptor.getButtonId());
            titleButton.setHeight(70);

            titleButton.setToggleGroup(toggleButtonsGroup);
            titleButton.addStyleName("gs-view-menu-item");
            titleButton.addStyleName("gs-background-1");

            titleButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
                @Override
                public void componentSelected(ButtonEvent ce) {
                    // The window to open is chosen by matching the button's HTML against the
                    // localized menu titles.
                    final String titleName = titleButton.getHtml();

                    // isPressed gives the state after this click, so true means open a window and
                    // false means the same button was released.
                    final boolean isButtonPressed = titleButton.isPressed();
                    System.out.println("Button [" + titleButton.getHtml() + "] pressed, isPressed:" + isButtonPressed);
                    System.out.println("");

                    // Any open window is hidden and all window references are cleared before
                    // anything else. On a release this, along with the styling below, is the whole
                    // effect.
                    if (_curWindow!=null) {
                        resetWindows();
                    }

                    if (isButtonPressed) {
                        final Point menuPosition = titleButton.getPosition(false);
                        int x = menuPosition.x;
                        int width = 0;

                        final Point position = titleButton.getPosition(false);
                        final int btnWidth = titleButton.getWidth();
                        final int btnHeight = titleButton.getHeight();

                        System.out.println("Pressed button, position=" + position + ", width=" + btnWidth + ", height=" + btnHeight);

                        // Each branch creates a new window of its own width around that item's
                        // panel and records it in both _curWindow and the item's own field, which
                        // updateMenuView relies on.
                        if (titleName.equals(I18N.CONSTANTS.processingUnitsMenuEvents())) {
                            _curWindow = createWindow(_eventsWindowWidth, _processingUnitsEventsPanel, titleButton, "gs-side-menu-processing-units-view-events");
                            _eventsWindow = _curWindow;
                            width = _eventsWindowWidth;
                        } else if (titleName.equals(I18N.CONSTANTS.processingUnitsMenuHosts())) {
                            _curWindow = createWindow(_hostsWindowWidth, _processingUnitsHostsPanel, titleButton, "gs-side-menu-processing-units-view-hosts");
                            _hostsWindow = _curWindow;
                            width = _hostsWindowWidth;
                        }else if (titleName.equals(I18N.CONSTANTS.processingUnitsMenuLogs())) {
                            _curWindow = createWindow(_logsWindowWidth, _processingUnitsLogsPanel, titleButton, "gs-side-menu-processing-units-view-logs");
                            _logsWindow = _curWindow;
                            width = _logsWindowWidth;
                        }else if (titleName.equals(I18N.CONSTANTS.processingUnitsMenuConfig())) {
                            _curWindow = createWindow(_summaryWindowWidth, _processingUnitSummaryPanel, titleButton, "gs-side-menu-processing-units-view-config");
                            _summaryWindow = _curWindow;
                            width = _summaryWindowWidth;
                        }

                        // Every hide tells the hosts panel and events mediator they are off
                        // screen. Unless viewChanged set _keepWindowOnHide, it also clears all
                        // window state and releases and un-highlights the button, so closing the
                        // window behaves like releasing the button.
                        _curWindow.addWindowListener(new WindowListener() {
                            public void windowHide(WindowEvent we) {
                                System.out.println("Window hide!!!!! window listener");
                                _processingUnitsHostsPanel.setVisibleOnScreen(false);

                                _processingUnitsEventsMediator.visibilityOnScreenChanged(false);
                                _processingUnitsEventsMediator.setVisibleOnScreen(false);

                                if (_keepWindowOnHide) {
                                    return;
                                }
                                ProcessingUnitsMenuPanel.this.resetWindows();
                                titleButton.toggle(false);
                                removePressedStyle(titleButton);
                            }
                        });

                        // For example, with the events button at x = 1000, the 770-wide window is
                        // placed at x = 1000 - 770 - MENU_X_POSITION_DELTA, at the fixed menu y
                        // position.
                        _curWindow.setPosition(x-width-ConstantsUI.MENU_X_POSITION_DELTA, ConstantsUI.MENU_POSITION_Y);
                        _curWindow.show();

                        // The new window shows the last tree selection straight away. With no
                        // selection, the panel keeps whatever content it already had.
                        if (_curSelectedModel!=null) {
                            updateMenuView(_curSelectedModel);
                        }

                    }

                    // Styling runs on both press and release, so the previous button's highlight
                    // is cleared either way.
                    applyMenuItemsStyle(titleButton);

                    _curSelectedMenuButton = titleButton;
                }
            });

            add(titleButton);

            if (menuIndex==_menuDescriptors.length-1) {

            }


        }
    }

    /**
     * Always highlights the clicked button, then removes the highlight from the previous one if
     * the click released the button or hit another one. For example, pressing logs and then events
     * un-highlights logs, and pressing logs twice un-highlights logs on the second click.
     */
    private void applyMenuItemsStyle(ToggleButton pressedTitleButton) {
        pressedTitleButton.addStyleName("gs-app-background");
        pressedTitleButton.removeStyleName("gs-background-1");

        if (_curSelectedMenuButton!=null && (!pressedTitleButton.isPressed() || (!pressedTitleButton.equals(_curSelectedMenuButton)))) {
            removePressedStyle(_curSelectedMenuButton);
        }
    }

    private void removePressedStyle(ToggleButton pressedTitleButton) {
        pressedTitleButton.removeStyleName("gs-app-background");
        pressedTitleButton.addStyleName("gs-background-1");
    }

    /**
     * The trigger button's bounds are handed to GSMenuViewWindow as its ignore-click area. The
     * height comes from the browser's current client height through Helper, so a new window always
     * fits the current viewport.
     */
    private static Window createWindow(final int width, LayoutContainer addPanel, Button triggerButton, String specificStyle) {
        final GSArea ignoreClickEventArea = new GSArea(triggerButton.getPosition(false), triggerButton.getWidth(), triggerButton.getHeight());
        final int windowHeight = com.google.gwt.user.client.Window.getClientHeight();
        final GSMenuViewWindow window = new GSMenuViewWindow(width, Helper.calculateMenuWindowHeight(windowHeight) , addPanel, ignoreClickEventArea, specificStyle);
        return window;
    }

    /**
     * Buttons and handlers are set up only once the panel renders. Browser resizes and resizes of
     * _resizingPanel both lead to onResizing.
     */
    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        addStyleName("gs-side-menu-panel");
        addStyleName("gs-side-hosts-menu-panel");

        buildTabButtons();

        EventsUtils.EVENT_BUS.addHandler(ProcessingUnitsTreeSelectionChangedEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);

        com.google.gwt.user.client.Window.addResizeHandler(new ResizeHandler() {
            public void onResize(ResizeEvent resizeEvent) {
                onResizing();
            }
        });

        _resizingPanel.addListener(Events.Resize, new Listener<BoxComponentEvent>() {
            public void handleEvent(BoxComponentEvent be) {
                onResizing();
            }
        });
    }


    /**
     * Re-anchors the open window to the selected button and recalculates its height from the
     * browser height. It does nothing when no window is open or no button has been clicked.
     */
    private void onResizing() {

        if (_curWindow!=null && _curSelectedMenuButton!=null) {
            final Point menuPosition = _curSelectedMenuButton.getPosition(false);
            System.out.println("---menu position:" + menuPosition);
            int x = menuPosition.x;
            final int width = _curWindow.getWidth();
            System.out.println("---setPosition, x=" + (x-width-1) + ", window width=" + width);
            System.out.println("");

            final int windowHeight = com.google.gwt.user.client.Window.getClientHeight();
            _curWindow.setHeight(Helper.calculateMenuWindowHeight(windowHeight));
            _curWindow.setPosition(x-width-ConstantsUI.MENU_X_POSITION_DELTA, ConstantsUI.MENU_POSITION_Y);
        }
    }


    /* *********************************************************************************
     *
     *         tree selection changed
     *
     * *********************************************************************************/
    public void selectionChanged(ProcessingUnitsTreeSelectionChangedEvent event) {
        // The event's selected model may be null when nothing is selected.
        final BasicActionsTreeNode selectedModel = event.getSelectedModel();
        System.out.println("selection changed:" + selectedModel);

        // Stored before refreshing so that windows opened later, or shown again after a tab
        // switch, use this selection.
        _curSelectedModel = selectedModel;
        updateMenuView(selectedModel);

        /* ========================= Update buttons enable/disable ======================= */
        final ToggleButton logsToggleButton = _titleButtons.get(I18N.CONSTANTS.processingUnitsMenuLogs());
        final ToggleButton hostsToggleButton = _titleButtons.get(I18N.CONSTANTS.processingUnitsMenuHosts());
        final ToggleButton eventsToggleButton = _titleButtons.get(I18N.CONSTANTS.processingUnitsMenuEvents());
        final ToggleButton summaryToggleButton = _titleButtons.get(I18N.CONSTANTS.processingUnitsMenuConfig());

        // With no selection every button is enabled.
        if (selectedModel==null) {
            logsToggleButton.setEnabled(true);
            hostsToggleButton.setEnabled(true);
            eventsToggleButton.setEnabled(true);
            summaryToggleButton.setEnabled(true);

        } else {
            boolean isPuSelected = false;
            boolean isPuInstanceSelected = false;
            boolean isSpaceInstanceSelected = false;

            // Only these three node types enable any button; any other node type leaves all four
            // disabled.
            if (selectedModel instanceof PUTreeNode) {
                isPuSelected = true;
            } else if (selectedModel instanceof ExtProcessingUnitInstanceTreeNode) {
                isPuInstanceSelected = true;
            } else if (selectedModel instanceof SpaceInstanceTreeNode) {
                isSpaceInstanceSelected = true;
            }

            // Read before enablement changes, to tell whether an open logs window must be closed.
            final boolean isLogsButtonPressed = logsToggleButton.isPressed();

            // Logs needs an instance node, events and hosts need a processing unit node, and
            // config accepts any of the three.
            logsToggleButton.setEnabled(isPuInstanceSelected || isSpaceInstanceSelected);
            eventsToggleButton.setEnabled(isPuSelected);
            hostsToggleButton.setEnabled(isPuSelected);
            // Logs is disabled for a processing unit node, so an open logs window is hidden and
            // its button released and un-highlighted.
            if (isPuSelected) {
                if (_curWindow!=null) {
                    if (isLogsButtonPressed) {
                        resetWindows();

                        logsToggleButton.toggle(false);
                        removePressedStyle(logsToggleButton);
                    }
                }
            }
            summaryToggleButton.setEnabled(isPuSelected || isPuInstanceSelected || isSpaceInstanceSelected);
        }

    }

    /**
     * Refreshes only the view in the open window, found by comparing _curWindow with the per-item
     * fields; with no window open nothing happens.
     */
    private void updateMenuView(BasicActionsTreeNode selectedModel) {
        if (_curWindow!=null && _curWindow==_eventsWindow) {
            // The mediator is marked visible before its object is set, and the hide listener later
            // sets it back to false.
            _processingUnitsEventsMediator.visibilityOnScreenChanged(true);
            _processingUnitsEventsMediator.setVisibleOnScreen(true);
            updateEventsMenuView(selectedModel);
        } else if (_curWindow!=null && _curWindow==_logsWindow) {
            updateLogsMenuView(selectedModel);
        } else if (_curWindow!=null && _curWindow==_hostsWindow) {
            _processingUnitsHostsPanel.setVisibleOnScreen(true);
            updateHostsMenuView(selectedModel);
        } else if (_curWindow!=null && _curWindow==_summaryWindow) {
            updateSummaryMenuView(selectedModel);
        }
    }

    // ================================ Logs View =====================================
    private void updateLogsMenuView(BasicActionsTreeNode selectedModel) {
        // Only instance nodes give the logs panel a component. A processing unit instance also
        // supplies its node name as the initial filter, while a space instance uses none. Any
        // other node leaves the logs panel as it was.
        WebAbstractGridComponent gridComponent = null;
        ServiceType serviceType = null;
        String initialFilter = null;

        if (selectedModel instanceof ProcessingUnitInstanceTreeNode) {
            gridComponent = ((ProcessingUnitInstanceTreeNode)selectedModel).getProcessingUnitInstance();
            serviceType = ServiceType.PROCESSING_UNIT_INSTANCE;
            initialFilter = selectedModel.getName();
        } else if (selectedModel instanceof SpaceInstanceTreeNode) {
            gridComponent = ((SpaceInstanceTreeNode) selectedModel).getSpaceInstance();
            serviceType = ServiceType.SPACE_INSTANCE;
        }

        if (gridComponent!=null) {
            _processingUnitsLogsPanel.refresh(gridComponent, serviceType, initialFilter);
        }

    }

    // ================================ Events View =====================================
    private void updateEventsMenuView(BasicActionsTreeNode selectedModel) {
        String initialFilter = null;

        // Only a processing unit node changes the events view, which is scoped by that unit's
        // name; other nodes keep the previous scope.
        if (selectedModel instanceof PUTreeNode) {
            final PUTreeNode puTreeNode = (PUTreeNode) selectedModel;
            _processingUnitsEventsMediator.setObject(puTreeNode.getProcessingUnit().getName());
        }
    }

    // ================================ Hosts View =====================================
    private void updateHostsMenuView(BasicActionsTreeNode selectedModel) {
        String initialFilter = null;

        // The hosts view is scoped in the same way, by the selected processing unit's name.
        if (selectedModel instanceof PUTreeNode) {
            final PUTreeNode puTreeNode = (PUTreeNode) selectedModel;
            _processingUnitsHostsPanel.setObject(puTreeNode.getProcessingUnit().getName());
        }

    }

    // ================================ summary View =====================================
    private void updateSummaryMenuView(BasicActionsTreeNode selectedModel) {
        // Picks a panel for the config window by node type. A processing unit shows the summary
        // panel the window was created with, while space and processing unit instances swap in
        // their details panels.
        LayoutContainer panel;
        String initialFilter = null;
        
        panel = null;
        if (selectedModel instanceof SpaceInstanceTreeNode) {
            _spaceInstanceDetailsPanel.setModel((SpaceInstanceTreeNode)selectedModel);
            panel = _spaceInstanceDetailsPanel;
        } else if (selectedModel instanceof PUTreeNode) {
            _processingUnitSummaryPanel.refresh((PUTreeNode) selectedModel);
            panel = _processingUnitSummaryPanel;
        }else if (selectedModel instanceof ProcessingUnitInstanceTreeNode) {
            _puInstanceDetailsPanel.setProcessingUnitInstance(((ProcessingUnitInstanceTreeNode)selectedModel).getProcessingUnitInstance());
            panel = _puInstanceDetailsPanel;
        }

        if (panel!=null && _curWindow!=null) {
            // The window's content is replaced rather than appended, and layout() is called after
            // the add so the new panel gets sized inside the window.
            _curWindow.removeAll();
            _curWindow.add(panel,new FitData(new Margins(6)));
            _curWindow.layout();
        }
    }


    /**
     * Hides the open window, if any, then drops every window reference; the next press creates a
     * new window.
     */
    private void resetWindows() {
        if (_curWindow!=null) {
            _curWindow.hide();
        }
        _curWindow = null;
        _logsWindow = null;
        _hostsWindow= null;
        _eventsWindow = null;
        _summaryWindow = null;
    }



    /* *********************************************************************************
    *
    *         view(tab) selection changed (PUs, SPACES, Topology, Dashboard, ...) tabs
    *
    * *********************************************************************************/
   public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
       // Reacts to switching between main navigation tabs; without an open window there is nothing
       // to do.
       final MainNavigationView mainNavigationView = event.getMainNavigationView();

       if (_curWindow!=null) {
           // The window is shown only while the processing units tab is selected. Its references
           // stay set, so returning to the tab re-shows the same window.
           final boolean isServicesViewSelected = mainNavigationView == MainNavigationView.PROCESSING_UNITS;
           // Raised just for this setVisible call so that the hide listener leaves the window and
           // its pressed button intact, then lowered so later hides reset as usual.
           _keepWindowOnHide = true;
           _curWindow.setVisible(isServicesViewSelected);
           _keepWindowOnHide = false;
           if (isServicesViewSelected) {
               // The window is re-anchored, since the layout may have changed while it was hidden,
               // and refilled with the stored selection.
               onResizing();
               if (_curSelectedModel!=null) {
                   updateMenuView(_curSelectedModel);
               }
           }
       }
   }


}
