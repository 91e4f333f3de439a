/*
 * Inner tab panel of the recipes repository, holding an apps slider and a services slider. The
 * constructor builds both sliders, exposes them as an array of visibility-aware views, and wires
 * them to a RecipesRepositoryMediator together with the main navigation. Rendering adds the
 * sliders as linked inner tabs that follow the toggle button models. It then attaches a Select
 * listener per RecipesRepositoryView value, so choosing a tab fires a
 * RecipesRepositoryTabSelectionChangeEvent on the shared event bus.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSTabsControler;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.views.MainNavigation;
import com.mileren.admin.webui.client.ui.views.recipesrepository.events.RecipesRepositoryTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.recipesrepository.mediators.RecipesRepositoryMediator;
import com.mileren.admin.webui.client.ui.views.recipesrepository.slider.BaseRecipesRepositorySlider;
import com.mileren.admin.webui.client.ui.views.recipesrepository.slider.RecipesRepositoryAppsSlider;
import com.mileren.admin.webui.client.ui.views.recipesrepository.slider.RecipesRepositoryServicesSlider;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.RecipesRepositoryView;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.VisibilityAwareRecipesRepositoryView;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecipesRepositoryTabPanel extends GSTabsControler {

	private final RecipesRepositoryAppsSlider _recipesRepoAppsSlider;
	private final RecipesRepositoryServicesSlider _recipesRepoServicesSlider;
	private final List<LinkedToggleButtonModel> _toggleButtonModels;
	private final VisibilityAwareRecipesRepositoryView[] _visibilityAwareRecipesRepositoryViews;

	public RecipesRepositoryTabPanel(List<LinkedToggleButtonModel> toggleButtonModels,
										MainNavigation mainNavigation) {
		super(true);
		_toggleButtonModels = toggleButtonModels;
		_recipesRepoAppsSlider = new RecipesRepositoryAppsSlider();
		_recipesRepoServicesSlider = new RecipesRepositoryServicesSlider();
		// The list fixes the order apps then services, and the array copied from it keeps that
		// order for whoever reads getVisibilityAwareRecipesRepositoryViews.
		List<VisibilityAwareRecipesRepositoryView> repoViewsList = new ArrayList<VisibilityAwareRecipesRepositoryView>();
		repoViewsList.add(_recipesRepoAppsSlider);
		repoViewsList.add(_recipesRepoServicesSlider);
		_visibilityAwareRecipesRepositoryViews = new VisibilityAwareRecipesRepositoryView[repoViewsList.size()];
		repoViewsList.toArray(_visibilityAwareRecipesRepositoryViews);
		// The mediator receives both sliders and the navigation, and no reference to it is kept
		// here.
		new RecipesRepositoryMediator(_recipesRepoAppsSlider, _recipesRepoServicesSlider, mainNavigation);
	}
	
	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		// Panel order must line up with the toggle button models, which the wrap panel creates
		// with indexes 0 for apps and 1 for services.
		final List<LayoutContainer> innerPanels = new ArrayList<LayoutContainer>(Arrays
				.asList(new BaseRecipesRepositorySlider[] {
						_recipesRepoAppsSlider, 
						_recipesRepoServicesSlider}));
		Helper.addLinkedInnerTabs(_toggleButtonModels, innerPanels, this);
		setEnabled(true);
		Helper.styleLinkedInnerTabPanel(this);
		// Runs after the inner tabs are added, because the listeners look tabs up by index with
		// getItem.
		addTabSelectionListeners();
	}

	public VisibilityAwareRecipesRepositoryView[] getVisibilityAwareRecipesRepositoryViews() {
		return _visibilityAwareRecipesRepositoryViews;
	}
	

	private void addTabSelectionListeners() {
		// Each view constant's getIndex is used as a tab position, so the enum's indexes must
		// match the apps-then-services order above, or getItem returns the wrong tab or null.
		for (final RecipesRepositoryView recipeRepositoryView : RecipesRepositoryView.values()) {
			final int index = recipeRepositoryView.getIndex();
			TabItem tabItem = (TabItem) getItem(index);
			tabItem.addListener(Events.Select, new Listener<BaseEvent>() {
				
				@Override
				public void handleEvent(BaseEvent be) {
					// The final loop variable is captured, so each tab's listener reports its own
					// view constant.
					EventsUtils.EVENT_BUS.fireEvent(new RecipesRepositoryTabSelectionChangeEvent(recipeRepositoryView));
				}
			});
		}
	}
}
