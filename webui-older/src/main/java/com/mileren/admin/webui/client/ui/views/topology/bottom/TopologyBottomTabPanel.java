/*
 * Tab container for the bottom topology panels: health, physical and logical tables, service logs,
 * event grid and timeline, plus recipes and installation progress on Cloudify. onRender creates
 * the panels in the same order and under the same conditions as the button models from
 * TopologyBottomPanelView. It wires the event panels to their mediators and registers every panel
 * with one visibility mediator. It then hands the models and panels to Helper to build the tabs.
 * Each tab's selection is published on the shared event bus. Programmatic navigation changes the
 * tab and then asks the owning view to toggle the matching button, so both stay in step.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSTabsControler;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.views.topology.TopologyContentPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.cli.InstallationProgressPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.events.grid.TopologyEventsGridMediator;
import com.mileren.admin.webui.client.ui.views.topology.bottom.events.grid.TopologyEventsGridPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.events.timeline.TopologyEventsTimelineMediator;
import com.mileren.admin.webui.client.ui.views.topology.bottom.events.timeline.TopologyEventsTimelinePanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.health.HealthPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.logical.LogicalTabularPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.logs.ServicesLogPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.physical.PhysicalTabularPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.RecipesPanel;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.mediators.TopologyTabVisibilityAwarenessMediator;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyConstants;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyView;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopologyBottomTabPanel extends GSTabsControler implements TopologyConstants {

	private final WebAdmin _webAdmin;
	/**
	 * Read once at construction and used in every Cloudify branch of onRender, so a flag change
	 * after this point cannot make panels and registrations disagree.
	 */
	private final boolean _isRecipesRepositoryActive = Helper.shouldActivateRecipesRepository();
	private HealthPanel _healthPanel;
	private PhysicalTabularPanel _physicalTabularPanel;
	private LogicalTabularPanel _logicalTabularPanel;
	private ServicesLogPanel _servicesLogPanel;
	private TopologyEventsTimelinePanel _topologyEventsTimelinePanel;
	private TopologyEventsGridPanel _topologyEventsGridPanel;
	private RecipesPanel _recipesPanel;
	private InstallationProgressPanel _installationProgressPanel;
	private final TopologyContentPanel _topologyContentPanel;	
	private final TopologyBottomPanelView _topologyBottomPanelView;
	private List<LinkedToggleButtonModel> _toggleButtonModels;
	private boolean _isCloudify;
	
	public TopologyBottomTabPanel(WebAdmin webAdmin, TopologyContentPanel topologyContentPanel, TopologyBottomPanelView topologyBottomPanelView, List<LinkedToggleButtonModel> toggleButtonModels) {
		super(true);
		_webAdmin = webAdmin;
		_topologyContentPanel = topologyContentPanel;
		_topologyBottomPanelView = topologyBottomPanelView;
		_toggleButtonModels = toggleButtonModels;
		_isCloudify = webAdmin.getPlatformVersion().isCloudify();
	}
	
	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		
		// Panels are created at render time, not in the constructor, so none of them exists before
		// the first render. navigateToLogsAndSelectProcessingUnitInstance relies on
		// _servicesLogPanel being set.
		_healthPanel = new HealthPanel(_webAdmin, _topologyContentPanel);
		_physicalTabularPanel = new PhysicalTabularPanel(_webAdmin);
		_logicalTabularPanel = new LogicalTabularPanel(_webAdmin, this);
		_servicesLogPanel = new ServicesLogPanel(_webAdmin);
		_topologyEventsTimelinePanel = new TopologyEventsTimelinePanel(_webAdmin);
		_topologyEventsGridPanel = new TopologyEventsGridPanel(_webAdmin);
		if (_isCloudify) {
			_recipesPanel = new RecipesPanel(_webAdmin);
			if (_isRecipesRepositoryActive) {
				_installationProgressPanel = new InstallationProgressPanel();
			}
		}

		// Grid comes before timeline here, giving them tabs 4 and 5, which matches the model order
		// in the owning view. Creation order above differs and does not affect tab positions.
		List<LayoutContainer> innerPanels = new ArrayList<LayoutContainer>(Arrays.asList(_healthPanel, _physicalTabularPanel, _logicalTabularPanel, _servicesLogPanel,
				 _topologyEventsGridPanel, _topologyEventsTimelinePanel));

		if (_isCloudify) {
			innerPanels.add(_recipesPanel);
			if (_isRecipesRepositoryActive) {
				innerPanels.add(_installationProgressPanel);
			}
		}
		
		TopologyTabVisibilityAwarenessMediator visibilityAwarenessMediator = new TopologyTabVisibilityAwarenessMediator();
		TopologyEventsGridMediator topologyEventsGridMediator = new TopologyEventsGridMediator(_webAdmin, _topologyEventsGridPanel);
		TopologyEventsTimelineMediator topologyEventsTimelineMediator = new TopologyEventsTimelineMediator(_webAdmin, _topologyEventsTimelinePanel);
		
		// The event panels get their mediators before those mediators are registered for
		// visibility below, so each panel is linked to its mediator by the time visibility changes
		// reach it.
		_topologyEventsGridPanel.setMediator(topologyEventsGridMediator);
		_topologyEventsTimelinePanel.setMediator(topologyEventsTimelineMediator);
		
		// The event panels register through their mediators rather than directly, so visibility
		// changes for those tabs reach the mediator that drives them.
		visibilityAwarenessMediator.addDelegates(_healthPanel, _physicalTabularPanel, _logicalTabularPanel, _servicesLogPanel, 
												 topologyEventsGridMediator, topologyEventsTimelineMediator);
		
		if (_isCloudify) {
			visibilityAwarenessMediator.addDelegates(_recipesPanel);
			if (_isRecipesRepositoryActive) {
				visibilityAwarenessMediator.addDelegates(_installationProgressPanel);
			}
		}
		

		// Panels and models are built under the same Cloudify and repository conditions, so both
		// lists have the same length: 6, 7 or 8.
		Helper.addLinkedInnerTabs(_toggleButtonModels, innerPanels, this);
		
		setEnabled(true);
		Helper.styleLinkedInnerTabPanel(this);
		addTabSelectionListeners();
	}

	/**
	 * Publishes a TopologyTabSelectionChangeEvent whenever a tab is selected, whether by user
	 * click or by setSelectedIndex.
	 */
	private void addTabSelectionListeners() {
		for (final TopologyView topologyView : TopologyView.values()) {
			int index = topologyView.getIndex();
			TabItem tabItem = getItem(index);
			// Views whose index has no tab on this platform, such as the Cloudify-only tabs on a
			// non-Cloudify install, are skipped.
			if (tabItem == null){
				continue;
			}
			
			tabItem.addListener(Events.Select, new Listener<BaseEvent>() {
				
				@Override
				public void handleEvent(BaseEvent be) {
					EventsUtils.EVENT_BUS.fireEvent(new TopologyTabSelectionChangeEvent(topologyView));
				}
			});
		}
	}
	
	public void navigateToLogsAndSelectProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance) {
		// Index 3 is the services log tab; the tab is selected before the instance is passed to
		// the log panel.
		selectTabAt(3);
		_servicesLogPanel.selectProcessingUnitInstance(processingUnitInstance);
	}
	
	public void navigateToInstallationProgress() {
		// Index 7 exists only on Cloudify with the recipes repository active, since only then is
		// the installation progress panel added.
		selectTabAt(7);
	}

	/**
	 * Does nothing when the tab is already selected. Otherwise it selects the tab and toggles the
	 * view's matching button, so the button row shows the same tab.
	 */
	private void selectTabAt(int tabIndex) {
		if(getSelectedIndex() == tabIndex) {
			return;
		}
		setSelectedIndex(tabIndex);
		_topologyBottomPanelView.selectButtonAt(tabIndex);
	}
	
	public void nodeSelected(String nodeId) {
		// A node id goes to the mediator when one is set; otherwise it is stored on this
		// controller.
		if(getMediator() == null) {
			setObject(nodeId);
		} else {
			getMediator().setObject(nodeId);
		}
	}

	/**
	 * Clears the stored object in the same place nodeSelected would have set it, then calls
	 * clear().
	 */
	public void selectionCleared() {
		if(getMediator() == null) {
			setObject(null);
		} else {
			getMediator().setObject(null);
		}
		clear();
	}
}
