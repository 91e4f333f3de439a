/*
 * App editor container in border layout: services list on the west, services map in the center and
 * a RecipesViewPanel to the south. The child panels and an AppEditorMediator bound to the view
 * panel are created in the constructor; the regions are laid out at render.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.editorviews.appeditor;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.ui.views.recipesrepository.mediators.AppEditorMediator;
import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.RecipesViewPanel;
import com.google.gwt.user.client.Element;

public class AppEditorPanel extends LayoutContainer {

	private AppEditorServicesMapPanel _recipeMap;
	private AppEditorServicesListPanel _listPanel;
	private RecipesViewPanel _viewPanel;

	public AppEditorPanel() {
		_recipeMap = new AppEditorServicesMapPanel();
		_listPanel = new AppEditorServicesListPanel();
		_viewPanel = new RecipesViewPanel();
		// Only the south view panel is handed to the mediator; the list and map panels are not.
		new AppEditorMediator(_viewPanel);
	}
	
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		setLayout(new BorderLayout());
		// In GXT border layout a size of 1 or less counts as a fraction, so west takes 25 percent
		// and south 20 percent; center fills the rest.
		BorderLayoutData westData = new BorderLayoutData(Style.LayoutRegion.WEST, .25f);
		BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		BorderLayoutData southData = new BorderLayoutData(Style.LayoutRegion.SOUTH, .20f);
		// One 3 pixel margin object is shared by all three regions.
		Margins margins = new Margins(3);
		westData.setMargins(margins);
		centerData.setMargins(margins);
		southData.setMargins(margins);
		add(_listPanel, westData);
		add(_recipeMap, centerData);
		add(_viewPanel, southData);
	}

	public RecipesViewPanel getViewPanel() {
		return _viewPanel;
	}
	
}
