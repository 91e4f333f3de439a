/*
 * Repository slider for the SERVICES view. The constructor hands the view to the base class and
 * then gives the slider a fixed element id.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.slider;

import com.mileren.admin.webui.client.ui.views.recipesrepository.util.RecipesRepositoryView;

public class RecipesRepositoryServicesSlider extends BaseRecipesRepositorySlider {

    public RecipesRepositoryServicesSlider() {
        
        super(RecipesRepositoryView.SERVICES);
        
        setId("gs-recipes-repo-services");
        
    }

}
