/*
 * Outer view panel for the recipes repository, with fit layout. Toggle button models for the apps
 * and services inner tabs are created in the constructor. The tab panel, a
 * RecipesRepositoryTabVisibilityMediator and the linked buttons are built only when the panel
 * renders. setSelectedViewAt then keeps tab and button in step.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository;

import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.MainNavigation;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.recipesrepository.mediators.RecipesRepositoryTabVisibilityMediator;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.RecipesRepositoryLinkedToggleButtonModel;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecipesRepositoryTabWrapPanel extends ViewPanel {

	private RecipesRepositoryTabPanel _tabPanel;
	private ToggleButton[] _buttons;
	private List<LinkedToggleButtonModel> _toggleButtonModels;
	private MainNavigation _mainNavigation;

	public RecipesRepositoryTabWrapPanel(MainNavigation mainNavigation) {
		super(null, SubFramePanelStyles.getInstance(), "gs-app-background");
		_mainNavigation = mainNavigation;
		//create models
		_toggleButtonModels = new ArrayList<LinkedToggleButtonModel>(
				Arrays.asList(new RecipesRepositoryLinkedToggleButtonModel[] {
						new RecipesRepositoryLinkedToggleButtonModel(0, "gs-tab-item-recipes-repo-apps-toggler-button", I18N.CONSTANTS.recipesRepositoryInnerTabApps(), "gs-tab-item-recipes-repo-apps"),
						new RecipesRepositoryLinkedToggleButtonModel(1, "gs-tab-item-recipes-repo-services-toggler-button", I18N.CONSTANTS.recipesRepositoryInnerTabServices(), "gs-tab-item-recipes-repo-services")
				}));
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);

		setLayout(new FitLayout());

		// The tab panel is built at render time, so _tabPanel and _buttons stay null until
		// onRender has run.
		_tabPanel = new RecipesRepositoryTabPanel(_toggleButtonModels, _mainNavigation);
		add(_tabPanel);
		// The mediator gets the same array of slider views that the tab panel exposes.
		new RecipesRepositoryTabVisibilityMediator(_tabPanel.getVisibilityAwareRecipesRepositoryViews());

		// Buttons are created from the same models as the inner tabs, so button index i belongs to
		// tab index i.
		_buttons = Helper.createLinkedInnerTabPanelButtons(_toggleButtonModels, _tabPanel, this);

		Helper.buildLinkedInnerTabPanelHeaderToolbox(this);
	}
	
	/**
	 * Selects the tab and toggles the matching button. Index must be 0 (apps) or 1 (services); any
	 * other value overflows _buttons, and calling this before render dereferences null fields.
	 */
	public void setSelectedViewAt(int index) {
		_tabPanel.setSelectedIndex(index);
		_buttons[index].toggle(true);
	}
}
