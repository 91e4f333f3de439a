/*
 * Repository slider for the APPS view. The constructor hands the view to the base class and then
 * gives the slider a fixed element id.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.slider;

import com.mileren.admin.webui.client.ui.views.recipesrepository.util.RecipesRepositoryView;

public class RecipesRepositoryAppsSlider extends BaseRecipesRepositorySlider {

    public RecipesRepositoryAppsSlider() {
        
        super(RecipesRepositoryView.APPS);
        
        setId("gs-recipes-repo-apps");
        
    }
    

}
