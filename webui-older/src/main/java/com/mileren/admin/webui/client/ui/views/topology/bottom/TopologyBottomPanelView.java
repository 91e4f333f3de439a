/*
 * Bottom area of the topology view, made of a tab panel plus a row of linked toggle buttons, one
 * per tab. The constructor fixes the button models: indices 0 to 5 always, 6 on Cloudify, and 7
 * when the recipes repository is also active. onRender passes those same models to a
 * TopologyBottomTabPanel and builds the buttons from them. Node selection events from the graph,
 * and requests to select a button, are forwarded to the tab panel and buttons created there. These
 * calls therefore need the view to have rendered first.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom;

import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.topology.TopologyContentPanel;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyLinkedToggleButtonModel;
import com.mileren.graphs.client.dracula.observe.NodeSelectionListener;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopologyBottomPanelView extends ViewPanel implements NodeSelectionListener {

	private final WebAdmin _webAdmin;
	private TopologyBottomTabPanel _tabPanel;
	private final TopologyContentPanel _topologyContentPanel;
	private List<LinkedToggleButtonModel> _toggleButtonModels;
	private ToggleButton[] _buttons;
	
	public TopologyBottomPanelView(WebAdmin webAdmin, TopologyContentPanel topologyContentPanel) {
		// panel order is health, physical, logical, logs, events grid, events timeline
			
		super(null, SubFramePanelStyles.getInstance(), "gs-app-background");
		_webAdmin = webAdmin;
		_topologyContentPanel = topologyContentPanel;
		// Each model's number is the tab index it stands for, and TopologyBottomTabPanel adds its
		// panels in this same order under the same conditions. That keeps button i matched to tab
		// i.
		_toggleButtonModels = new ArrayList<LinkedToggleButtonModel>(Arrays.asList(new TopologyLinkedToggleButtonModel(0), 
				new TopologyLinkedToggleButtonModel(1), 
				new TopologyLinkedToggleButtonModel(2), 
				new TopologyLinkedToggleButtonModel(3),
				new TopologyLinkedToggleButtonModel(4),
				new TopologyLinkedToggleButtonModel(5)));
		// Index 7 is only added inside the Cloudify branch, so a non-Cloudify platform gets 6
		// models even when the recipes repository is active.
		boolean isCloudify = webAdmin.getPlatformVersion().isCloudify();
		if (isCloudify){
			_toggleButtonModels.add(new TopologyLinkedToggleButtonModel(6));
			if (Helper.shouldActivateRecipesRepository()){
				_toggleButtonModels.add(new TopologyLinkedToggleButtonModel(7));
			}
		}
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		
		// FitLayout stretches the single child, the tab panel, over the whole view.
		setLayout(new FitLayout());
		
		_tabPanel = new TopologyBottomTabPanel(_webAdmin, _topologyContentPanel, this, _toggleButtonModels);
		add(_tabPanel);
		
		// The returned array is indexed like the models, which lets selectButtonAt map a tab index
		// straight to its button.
		_buttons = Helper.createLinkedInnerTabPanelButtons(_toggleButtonModels, _tabPanel, this, 96);

		Helper.buildLinkedInnerTabPanelHeaderToolbox(this);
	}
	
	public void nodeSelected(String nodeId) {
		_tabPanel.nodeSelected(nodeId);
	}

	public void selectionCleared() {
		_tabPanel.selectionCleared();
	}
	
	/**
	 * Toggles the button for a tab index so the button row follows a tab changed from code. The
	 * index must be below the number of models: for example, 6 is only valid on Cloudify.
	 */
	public void selectButtonAt(int tabIndex){
		_buttons[tabIndex].toggle();
	}

	public TopologyBottomTabPanel getTabPanel() {
		return _tabPanel;
	}
}
