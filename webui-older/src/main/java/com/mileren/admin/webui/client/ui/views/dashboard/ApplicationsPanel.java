/*
 * Builds the dashboard's applications window: a menu column of toggle buttons takes 20% of the
 * width, and an ApplicationsMonitoringPanel takes 80%. The menu starts with an "all applications"
 * button. Application lifecycle events then add or remove one button per application. Each new
 * application takes the next color from a pastel color wheel, which appears as the button's left
 * border and is given to the monitoring panel's pie chart. Pressing a button forwards that
 * application's name, or null for the all button, to the monitoring panel. updateHealthState
 * refreshes each button's health icon.
 */
package com.mileren.admin.webui.client.ui.views.dashboard;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.application.listeners.ApplicationLifecycleEventListener;
import com.mileren.admin.webui.client.admin.machine.WebMachines;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.AlertStateParser;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.WindowPanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Widget;
import com.javaconstructors.colorpalette.client.colorwheels.BaseColorWheel;
import com.javaconstructors.colorpalette.client.colorwheels.ColorWheels;
import com.javaconstructors.colorpalette.client.ext.StepIterator;
import com.javaconstructors.colorpalette.client.vo.IColor;

import java.util.HashMap;
import java.util.Map;

public class ApplicationsPanel extends ViewPanel implements
		ApplicationLifecycleEventListener {

	private LayoutContainer _appsMenuPanel;
	/**
	 * Keyed by button label. The all-applications entry is stored under its localized label with a
	 * null color.
	 */
	private Map<String, ApplicationMenuItemWrapper> _applicationsItemsMap = new HashMap<String, ApplicationMenuItemWrapper>();
	private WebAdmin _webAdmin;

	private final BaseColorWheel _colorWheel;
	private ApplicationsMonitoringPanel _appsMonitorPanel;
	private ToggleButton _allAppsItem;
	/**
	 * Holds the color the next created application item will use. It is advanced right after each
	 * use.
	 */
	private IColor _color;

	public ApplicationsPanel(WebAdmin webAdmin) {
		super(I18N.CONSTANTS.windowPanelLabelApplications(),WindowPanelStyles.getInstance());
		_webAdmin = webAdmin;
		setLayout(new RowLayout(Style.Orientation.HORIZONTAL));
		setId("gs-window-applications");

		_colorWheel = ColorWheels.PASTEL;
		_colorWheel.setIterator(new StepIterator(3));
		_color = pickFirstColor(_colorWheel, "cyanBlue");
	}

	/**
	 * Takes colors from the wheel until one has the given name, trying at most size + 1 colors. If
	 * none matches, the last color taken is returned. For example, with a wheel of 4 colors where
	 * the wanted color is third, next is called three times and that third color is returned.
	 */
	private IColor pickFirstColor(BaseColorWheel colorWheel, String firstColorName) {
		IColor color = colorWheel.next();
		int size = colorWheel.getSize();
		for (int i = 0; (i < size) && !color.getName().equals(firstColorName); i++) {
			color = colorWheel.next();
		}
		return color;
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);

		_appsMenuPanel = new LayoutContainer(new RowLayout(Style.Orientation.VERTICAL));

		// Starts with a null application name, which matches the all-applications button being
		// toggled on.
		_appsMonitorPanel = new ApplicationsMonitoringPanel(_webAdmin, null);

		add(_appsMenuPanel, new RowData(0.2, 1));
		add(_appsMonitorPanel, new RowData(0.8, 1));

		final String allAppName = I18N.CONSTANTS.allApplicationsItem();
		_allAppsItem = new ToggleButton(allAppName);
		_allAppsItem.setToggleGroup("apps-menu-toggle-group");
		_allAppsItem.setSize("100%", "34px");
		_allAppsItem.addStyleName("gs-applications-menu-item");
		_allAppsItem.toggle(true);
		// Once pressed, this button cannot be released by clicking it again. Application buttons
		// do not set this.
		_allAppsItem.setAllowDepress(false);
		_allAppsItem.addSelectionListener(new ButtonSelectionListener());

		final LayoutContainer spacer = new LayoutContainer();
		spacer.setHeight(1);
		spacer.addStyleName("gs-applications-menu-spacer");

		_appsMenuPanel.add((Widget) _allAppsItem);
		_appsMenuPanel.add((Widget) spacer);
		_applicationsItemsMap.put(allAppName, new ApplicationMenuItemWrapper(
				_allAppsItem, spacer, null));
		_appsMenuPanel.addStyleName("gs-applications-menu-panel");
		_appsMenuPanel.setId("gs-applications-menu-panel");

		// Registered last because applicationAdded uses both the menu panel and the monitoring
		// panel, and both are created above.
		_webAdmin.getApplications().addApplicationLifecycleListener(this);

		_appsMonitorPanel.layout();
	}

	@Override
	public void applicationAdded(WebApplication application) {
		final String applicationName = application.getName();
		// The wrapper's color is passed to the pie chart, so an application's menu border and its
		// chart slice get the same color.
		final ApplicationMenuItemWrapper createApplicationItem = createApplicationItem(applicationName);
		final String color = createApplicationItem.getColor();
		_appsMonitorPanel.addApplication(applicationName, color);
	}

	private ApplicationMenuItemWrapper createApplicationItem(String appName) {
		// The initial icon comes from the machines' health state for this application name.
		// updateHealthState replaces it later.
		final double appHealthState = _webAdmin.getMachines().getHealthState(appName);
		final AbstractImagePrototype healthImagePrototype = AlertStateParser.toCroppedImagePrototype(appHealthState);
		final ToggleButton item = new ToggleButton(appName, healthImagePrototype);
		item.setToggleGroup("apps-menu-toggle-group");
		item.setSize("100%", "34px");
		item.addStyleName("gs-applications-menu-item");
		// The current color is taken and the wheel is then advanced. The first application gets
		// the color chosen in the constructor and the second gets the next one. Removed
		// applications do not give their colors back.
		final String color = _color.toStringCSSValue();
		_color = _colorWheel.next();
		item.setStyleAttribute("borderLeftColor", color);
		item.addSelectionListener(new ButtonSelectionListener());

		final LayoutContainer spacer = new LayoutContainer();
		spacer.setHeight(1);
		spacer.addStyleName("gs-applications-menu-spacer");

		_appsMenuPanel.add((Widget) item);
		_appsMenuPanel.add((Widget) spacer);
		// Re-layout is needed so the newly added button and spacer show up in the vertical menu.
		_appsMenuPanel.layout();

		final ApplicationMenuItemWrapper applWrapper = new ApplicationMenuItemWrapper(
				item, spacer, color);
		_applicationsItemsMap.put(appName, applWrapper);

		return applWrapper;
	}

	/**
	 * Removes the button and its spacer only when the name is known. Unknown names are ignored.
	 */
	@Override
	public void applicationRemoved(WebApplication application) {
		final String applicationName = application.getName();
		final ApplicationMenuItemWrapper applicationMenuItemWrapper = _applicationsItemsMap
				.remove(applicationName);
		if (applicationMenuItemWrapper != null) {
			_appsMenuPanel.remove((Widget) applicationMenuItemWrapper.getToggleButton());
			_appsMenuPanel.remove((Widget) applicationMenuItemWrapper.getSpacer());
		}
	}

	private static class ApplicationMenuItemWrapper {
		private final ToggleButton _toggleButton;
		private final LayoutContainer _spacer;
		private final String _color;

		public ApplicationMenuItemWrapper(ToggleButton toggleButton,LayoutContainer spacer, String color) {
			_toggleButton = toggleButton;
			_spacer = spacer;
			_color = color;
		}

		public ToggleButton getToggleButton() {
			return _toggleButton;
		}

		public LayoutContainer getSpacer() {
			return _spacer;
		}

		public String getColor() {
			return _color;
		}
	}

	/**
	 * The button's text serves as the application name, because application buttons are labeled
	 * with their names.
	 */
	public class ButtonSelectionListener extends SelectionListener<ButtonEvent> {
		@Override
		public void componentSelected(ButtonEvent ce) {
			Button button = ce.getButton();
			String appName = button.getText();
			// The all-applications button is recognized by object identity, not by its text, and
			// it maps to null.
			appName = button.equals(_allAppsItem) ? null : appName;
			_appsMonitorPanel.setApplication(appName);
		}
	}

	/**
	 * Walks the applications currently known to the admin. Any application without a menu item yet
	 * is skipped; the others get a fresh icon from the machines' health state.
	 */
	public void updateHealthState() {
		WebApplication[] applications = _webAdmin.getApplications().getApplications();
		WebMachines machines = _webAdmin.getMachines();
		for (WebApplication application : applications) {
			String appName = application.getName();
			final ApplicationMenuItemWrapper applicationItemWrapper = _applicationsItemsMap.get(appName);
			if (applicationItemWrapper != null) {
				double healthState = machines.getHealthState(appName);
				ToggleButton toggleButton = applicationItemWrapper.getToggleButton();
				AbstractImagePrototype healthImagePrototype = AlertStateParser.toCroppedImagePrototype(healthState);
				toggleButton.setIcon(healthImagePrototype);
			}
		}
	}

}
