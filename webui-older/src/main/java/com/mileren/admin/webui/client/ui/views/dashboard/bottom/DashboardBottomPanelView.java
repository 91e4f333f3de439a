/*
 * Builds the dashboard's bottom area: a tab panel that fills the view, switched by linked toggle
 * buttons that share one list of models with the tabs.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.bottom;

import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.dashboard.utils.DashboardLinkedToggleButtonModel;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DashboardBottomPanelView extends ViewPanel {

	private final WebAdmin _webAdmin;
	private DashboardBottomTabPanel _tabPanel;
	private ToggleButton[] _buttons;
	private List<LinkedToggleButtonModel> _toggleButtonModels;
	
	
	public DashboardBottomPanelView(WebAdmin webAdmin) {
		super(null, SubFramePanelStyles.getInstance(), "gs-app-background");
		_webAdmin = webAdmin;
		
		// Indices 0 to 2; this one list is handed both to the tab panel and to the helper that
		// makes the buttons.
		_toggleButtonModels = new ArrayList<LinkedToggleButtonModel>(Arrays.asList(
			    new DashboardLinkedToggleButtonModel(0), 
			    new DashboardLinkedToggleButtonModel(1), 
			    new DashboardLinkedToggleButtonModel(2)));
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		
		this.setLayout(new FitLayout());
		_tabPanel = new DashboardBottomTabPanel(_webAdmin, _toggleButtonModels);
		this.add(_tabPanel);

		// The tab panel has to exist first, since it is passed to the helper that creates the
		// buttons.
		_buttons = Helper.createLinkedInnerTabPanelButtons(_toggleButtonModels, _tabPanel, this, 90);
		
		Helper.buildLinkedInnerTabPanelHeaderToolbox(this);
	}
	
	public void selectButtonAt(int tabIndex) {
		// Valid only after onRender has assigned _buttons, and tabIndex must fall within that
		// array.
		_buttons[tabIndex].toggle();
	}
}
