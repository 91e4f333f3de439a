/*
 * Holds the recipes view panel passed to its constructor and does nothing else with it.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.mediators;

import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.RecipesViewPanel;

public class AppEditorMediator {

    private RecipesViewPanel _viewPanel;

    public AppEditorMediator(RecipesViewPanel viewPanel) {
        _viewPanel = viewPanel;
    }

}
