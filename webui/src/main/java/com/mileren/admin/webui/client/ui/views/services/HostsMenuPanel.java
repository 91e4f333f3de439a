/*
 * Side menu for the hosts view with Summary and Logs toggle buttons, each opening a floating
 * window to the left of its button. Tree selection events store the selected node and its owning
 * container, and the open window's content is refreshed from them. Only one window is open at a
 * time: _curWindow always refers to it, and _summaryWindow or _logsWindow records which kind it
 * is. Buttons and event handlers are set up at render time, not in the constructor. Resizes and
 * main-tab changes reposition, hide or re-show the open window.
 */
package com.mileren.admin.webui.client.ui.views.services;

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
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.BasicActionsTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSCTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSMTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.HostTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ProcessingUnitInstanceTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ServiceTreeNode;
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
import com.mileren.admin.webui.client.ui.views.services.details.GsmDetailsSummaryPanel;
import com.mileren.admin.webui.client.ui.views.services.details.HostsDetailsLogsPanel;
import com.mileren.admin.webui.client.ui.views.services.details.HostsDetailsSummaryPanel;
import com.mileren.admin.webui.client.ui.views.services.details.SpaceInstanceDetailsPanel;
import com.mileren.admin.webui.client.ui.views.services.events.HostsTreeSelectionChangedEvent;
import com.mileren.admin.webui.client.ui.views.services.events.HostsTreeSelectionChangedEventHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostsMenuPanel extends LayoutContainer implements HostsTreeSelectionChangedEventHandler, MainNavigationTabSelectionChangeEventHandler {

	/**
	 * Holds exactly two descriptors, Summary then Logs, fixed in the constructor.
	 */
	private final GSMenuDescriptor[] _menuDescriptors;

	/**
	 * The last button clicked, whether it ended up pressed or not; onResizing positions the window
	 * relative to it.
	 */
	private ToggleButton _curSelectedMenuButton;

	/**
	 * At most one of these equals _curWindow; updateMenuView compares references to pick which
	 * content to refresh.
	 */
	private Window _summaryWindow;
	private Window _logsWindow;

	/**
	 * Keyed by the localized button title, which is also how the click handler and
	 * selectionChanged find the Logs button.
	 */
	private Map<String, ToggleButton> _titleButtons = new HashMap<String, ToggleButton>(2);

	private static final int MENU_WINDOW_WIDTH = 650;
	private static final int _summaryWindowWidth = MENU_WINDOW_WIDTH;
	private static final int _logsWindowWidth = MENU_WINDOW_WIDTH;

	/**
	 * The open window, or null when none is shown.
	 */
	private Window _curWindow;
	/**
	 * Set true only while viewChanged hides the window, so the hide listener does not tear down
	 * the window and button state.
	 */
	private boolean _keepWindowOnHide;
	/**
	 * Container whose resize events move the open window.
	 */
	private final LayoutContainer _resizingPanel;
	/**
	 * Last selected tree node and its owning container, kept so a newly opened window can be
	 * filled at once.
	 */
	private BasicActionsTreeNode _curSelectedModel;

	private final HostsDetailsSummaryPanel _hostsDetailsSummaryPanel;

	private final GsmDetailsSummaryPanel _gsmDetailsSummaryPanel;
	
	private final ServiceDetailsGridPanel _puInstanceDetailsPanel;
	
	private final SpaceInstanceDetailsPanel _spaceInstanceDetailsPanel;

	private final HostsDetailsLogsPanel _hostsDetailsLogsPanel;

	private GSCTreeNode _curGscOwnerModel;

	/**
	 * Creates the detail panels once so they can be reused across window openings; the buttons are
	 * not built until onRender.
	 */
	public HostsMenuPanel(WebAdmin webAdmin,LayoutContainer resizingPanel) {
		this._resizingPanel = resizingPanel;

		List<GSMenuDescriptor> tabsDescriptors = new ArrayList<GSMenuDescriptor>(2);

		tabsDescriptors.add(new GSMenuDescriptor("gs-hosts-menu-item-summary", I18N.CONSTANTS.hostsMenuSummary(),
				"gs-hosts-menu-item-summary-button"));
		tabsDescriptors.add(new GSMenuDescriptor("gs-hosts-menu-item-logs", I18N.CONSTANTS.hostsMenuLogs(),
				"gs-hosts-menu-item-logs-button"));

		_menuDescriptors = tabsDescriptors.toArray(new GSMenuDescriptor[tabsDescriptors.size()]);

		_hostsDetailsSummaryPanel = new HostsDetailsSummaryPanel();
		_gsmDetailsSummaryPanel = new GsmDetailsSummaryPanel();
		_puInstanceDetailsPanel = new ServiceDetailsGridPanel(false, MainNavigationView.SERVICES);
		_spaceInstanceDetailsPanel = new SpaceInstanceDetailsPanel();
		_hostsDetailsLogsPanel = new HostsDetailsLogsPanel(webAdmin);
	}

	/**
	 * Creates one toggle button per descriptor in a shared toggle group, so pressing one releases
	 * the other.
	 */
	private void buildTabButtons() {
		final String toggleButtonsGroup = "menuButtonsGroup";
		for (int menuIndex = 0; menuIndex < _menuDescriptors.length; menuIndex++) {
			GSMenuDescriptor menuDescriptor = _menuDescriptors[menuIndex];
			final String tabTitle = menuDescriptor.getTitle();
			menuDescriptor.getId();

			final ToggleButton titleButton = new GsToggleButton(tabTitle);
			_titleButtons.put(tabTitle, titleButton);

			titleButton.setId(menuDescriptor.getButtonId());
			titleButton.setHeight(70);
			titleButton.setToggleGroup(toggleButtonsGroup);
			titleButton.addStyleName("gs-view-menu-item");
			titleButton.addStyleName("gs-background-1");

			// On click, any open window is closed first, then a new window is created for the
			// pressed button and filled from the stored selection; clicking a pressed button only
			// closes its window.
			titleButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

				@Override
				public void componentSelected(ButtonEvent ce) {
					String titleName = titleButton.getHtml();
					boolean isButtonPressed = titleButton.isPressed();

					System.out.println("Button [" + titleButton.getHtml() + "] pressed, isPressed:" + isButtonPressed);
					System.out.println("");
					if (_curWindow != null) {
						resetWindows();
					}

					if (isButtonPressed) {
						Point menuPosition = titleButton.getPosition(false);
						int x = menuPosition.x;
						int width = 0;
						Point position = titleButton.getPosition(false);
						int btnWidth = titleButton.getWidth();
						int btnHeight = titleButton.getHeight();
						System.out.println("Pressed button, position=" + position + ", width=" + btnWidth + ", height=" + btnHeight);

						// The Summary window starts empty because updateSummaryMenuView adds its
						// panel; the Logs window is built around the shared logs panel.
						if (titleName.equals(I18N.CONSTANTS.hostsMenuSummary())) {
							_curWindow = createWindow(_summaryWindowWidth, null, titleButton, "gs-side-menu-hosts-view-summary");
							_summaryWindow = _curWindow;
							width = _summaryWindowWidth;
						} else if (titleName.equals(I18N.CONSTANTS.hostsMenuLogs())) {
							_curWindow = createWindow(_logsWindowWidth, _hostsDetailsLogsPanel, titleButton, "gs-side-menu-hosts-view-logs");
							_logsWindow = _curWindow;
							width = _logsWindowWidth;
						}
						// If the window is closed any other way, this resets the window fields and
						// releases the button that opened it; it is bypassed while
						// _keepWindowOnHide is true.
						_curWindow.addWindowListener(new WindowListener() {
							@Override
							public void windowHide(WindowEvent we) {
								System.out.println("Window hide!!!!! window listener");
								if (_keepWindowOnHide) {
									return;
								}
								resetWindows();
								titleButton.toggle(false);
								removePressedStyle(titleButton);
							}
						});
						// Places the window's right edge just left of the button; for example, a
						// button at x=1000 with a 650-wide window gives x=350 minus
						// MENU_X_POSITION_DELTA.
						_curWindow.setPosition(x - width - ConstantsUI.MENU_X_POSITION_DELTA, ConstantsUI.MENU_POSITION_Y);
						_curWindow.show();

						if (_curSelectedModel != null) {
							updateMenuView(_curSelectedModel, _curGscOwnerModel);
						}
					}
					// Runs whether or not the button is now pressed, so style and
					// _curSelectedMenuButton always follow the last click.
					applyMenuItemsStyle(titleButton);
					_curSelectedMenuButton = titleButton;
				}
			});

			add(titleButton);
			if (menuIndex == _menuDescriptors.length - 1) {
			}
		}
	}

	/**
	 * Gives the clicked button the active background and restores the previous button's style when
	 * it differs or this one was released.
	 */
	private void applyMenuItemsStyle(ToggleButton pressedTitleButton) {
		pressedTitleButton.addStyleName("gs-app-background");
		pressedTitleButton.removeStyleName("gs-background-1");
		// If the same button is clicked again to release it, the second test is true and its
		// active style is removed right after being added.
		if (_curSelectedMenuButton != null && (!pressedTitleButton.isPressed() || !pressedTitleButton.equals(_curSelectedMenuButton))) {
			removePressedStyle(_curSelectedMenuButton);
		}
	}

	private void removePressedStyle(ToggleButton menuButton) {
		menuButton.removeStyleName("gs-app-background");
		menuButton.addStyleName("gs-background-1");
	}

	/**
	 * The button's own area is passed as the click area to ignore, and the height is derived from
	 * the browser's client height, the same way onResizing recomputes it.
	 */
	private static Window createWindow(int width, LayoutContainer addPanel, Button triggerButton, String specificStyle) {

		GSArea ignoreClickEventArea = new GSArea(triggerButton.getPosition(false), triggerButton.getWidth(), triggerButton.getHeight());
		int windowHeight = com.google.gwt.user.client.Window.getClientHeight();
		return new GSMenuViewWindow(width, Helper.calculateMenuWindowHeight(windowHeight), addPanel, ignoreClickEventArea, specificStyle);
	}

	/**
	 * Builds the buttons and registers the event bus, browser resize and container resize handlers
	 * here, so each of them exists only once the panel is rendered.
	 */
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		addStyleName("gs-side-menu-panel");
		addStyleName("gs-side-hosts-menu-panel");

		buildTabButtons();
		EventsUtils.EVENT_BUS.addHandler(HostsTreeSelectionChangedEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
		com.google.gwt.user.client.Window.addResizeHandler(new ResizeHandler() {
			@Override
			public void onResize(ResizeEvent resizeEvent) {
				onResizing();
			}
		});
		_resizingPanel.addListener(Events.Resize, new Listener<BoxComponentEvent>() {

			@Override
			public void handleEvent(BoxComponentEvent baseEvent) {
				onResizing();
			}
		});
	}

	/**
	 * Recomputes height and left position from the current button position, using the same formula
	 * as when the window was opened.
	 */
	private void onResizing() {
		if (_curWindow != null && _curSelectedMenuButton != null) {
			Point menuPosition = _curSelectedMenuButton.getPosition(false);
			System.out.println("---menu position:" + menuPosition);
			int x = menuPosition.x;
			int width = _curWindow.getWidth();
			System.out.println("---setPosition, x=" + (x - width - 1) + ", window width=" + width);
			System.out.println("");
			int windowHeight = com.google.gwt.user.client.Window.getClientHeight();
			_curWindow.setHeight(Helper.calculateMenuWindowHeight(windowHeight));
			_curWindow.setPosition(x - width - ConstantsUI.MENU_X_POSITION_DELTA, ConstantsUI.MENU_POSITION_Y);
		}
	}

	/**
	 * Stores the selection for later window openings, refreshes the open window, then updates the
	 * Logs button's enabled state.
	 */
	@Override
	public void selectionChanged(HostsTreeSelectionChangedEvent event) {
		BasicActionsTreeNode selectedModel = event.getSelectedModel();
		System.out.println("selection changed:" + selectedModel);
		this._curSelectedModel = selectedModel;
		this._curGscOwnerModel = event.getGscOwnerModel();
		updateMenuView(selectedModel, _curGscOwnerModel);

		ToggleButton logsToggleButton = _titleButtons.get(I18N.CONSTANTS.hostsMenuLogs());
		// Clearing the selection re-enables Logs; otherwise Logs is enabled unless a host node is
		// selected.
		if (selectedModel == null && !logsToggleButton.isEnabled()) {
			logsToggleButton.setEnabled(true);
		} else {
			// Logs are disabled (and their window closed) while a host is selected
			boolean isMachineSelected = selectedModel instanceof HostTreeNode;

			boolean isLogsButtonPressed = logsToggleButton.isPressed();
			logsToggleButton.setEnabled(!isMachineSelected);
			if (isMachineSelected && _curWindow != null && isLogsButtonPressed) {
				resetWindows();
				logsToggleButton.toggle(false);
				removePressedStyle(logsToggleButton);
			}
		}
	}

	/**
	 * Does nothing when no window is open.
	 */
	private void updateMenuView(BasicActionsTreeNode selectedModel, GSCTreeNode gscOwnerModel) {
		if (_curWindow != null && _curWindow == _summaryWindow) {
			updateSummaryMenuView(selectedModel);
		} else if (_curWindow != null && _curWindow == _logsWindow) {
			updateLogsMenuView(selectedModel, gscOwnerModel);
		}
	}

	/**
	 * Logs are shown per container: a processing unit instance shows its owning container's logs
	 * filtered by the instance name, a space instance shows the owner's logs unfiltered, and other
	 * nodes leave the panel unchanged.
	 */
	private void updateLogsMenuView(BasicActionsTreeNode selectedModel, GSCTreeNode gscOwnerModel) {
		ServiceTreeNode serviceTreeNode = null;
		String initialFilter = null;

		if (selectedModel instanceof ServiceTreeNode) {
			serviceTreeNode = (ServiceTreeNode) selectedModel;

		} else if (selectedModel instanceof ProcessingUnitInstanceTreeNode) {
			serviceTreeNode = gscOwnerModel;
			initialFilter = selectedModel.getName();

		} else if (selectedModel instanceof SpaceInstanceTreeNode) {
			serviceTreeNode = gscOwnerModel;
		}

		if (serviceTreeNode != null) {
			_hostsDetailsLogsPanel.refresh(serviceTreeNode, initialFilter);
		}
	}

	/**
	 * GSM nodes with a managers config get the GSM panel; hosts and services share the hosts
	 * summary panel, and instance nodes get their own panels.
	 */
	private void updateSummaryMenuView(BasicActionsTreeNode selectedModel) {
		LayoutContainer panel = null;

		if (selectedModel instanceof GSMTreeNode
				&& ((GSMTreeNode) selectedModel).getGridComponent().hasManagersConfig()) {
			_gsmDetailsSummaryPanel.refresh(selectedModel);
			panel = _gsmDetailsSummaryPanel;
		} else {
			if (selectedModel instanceof HostTreeNode || selectedModel instanceof ServiceTreeNode) {
				_hostsDetailsSummaryPanel.refresh(selectedModel);
				panel = _hostsDetailsSummaryPanel;
			} else if (selectedModel instanceof ProcessingUnitInstanceTreeNode) {				
				_puInstanceDetailsPanel.setProcessingUnitInstance(((ProcessingUnitInstanceTreeNode)selectedModel).getProcessingUnitInstance());
				panel = _puInstanceDetailsPanel;
			} else if(selectedModel instanceof SpaceInstanceTreeNode) {
				_spaceInstanceDetailsPanel.setModel((SpaceInstanceTreeNode)selectedModel);
				panel  = _spaceInstanceDetailsPanel;
			}
		}
		// Replaces the window content only when a panel was chosen, so an unsupported selection
		// leaves the previous content in place.
		if (panel != null && _curWindow != null) {
			_curWindow.removeAll();
			_curWindow.add(panel, new FitData(new Margins(6)));
			_curWindow.layout();
		}
	}

	/**
	 * Hiding can trigger the hide listener of the window, which releases the button that opened
	 * it; the fields are then cleared either way.
	 */
	private void resetWindows() {
		if (_curWindow != null) {
			_curWindow.hide();
		}
		_curWindow = null;
		_logsWindow = null;
		_summaryWindow = null;
	}

	/**
	 * Hides the window when leaving the services view and shows it again on return, keeping state
	 * meanwhile by guarding the hide listener; it is repositioned on return because the layout may
	 * have changed while it was hidden.
	 */
	@Override
	public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
		MainNavigationView mainNavigationView = event.getMainNavigationView();
		if (_curWindow != null) {
			boolean isServicesViewSelected = mainNavigationView == MainNavigationView.SERVICES;
			_keepWindowOnHide = true;
			_curWindow.setVisible(isServicesViewSelected);
			_keepWindowOnHide = false;
			if (isServicesViewSelected) {
				onResizing();
			}
		}
	}

}
