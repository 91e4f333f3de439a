/*
 * Grid row model built from one RepositoryTree entry. The name and type go into the "name" and
 * "type" properties that the grid columns use. The directory flag, recipe type and slider are kept
 * in fields that the renderers read.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.slider.nodes;

import com.mileren.admin.webui.client.rest.dto.RepositoryTree;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;

public class RepositoryTreeModelData extends BaseSliderModelData{
    
    private Slider _slider;
    private boolean _isDirectory;
    private RecipeType _recipeType;

    public enum RecipeType {
        APPLICATION,
        SERVICE
    }
    
    public RepositoryTreeModelData(RepositoryTree repositoryTree, Slider slider) {
        super(repositoryTree.name(), true,slider);
        _slider = slider;
        _isDirectory = repositoryTree.isDirectory();
        
        setName(repositoryTree.name());
        setType(repositoryTree.type());
        
        String recipeTypeStr = repositoryTree.recipeType();
        if(recipeTypeStr != null) {
            // valueOf accepts only the exact constant names APPLICATION and SERVICE, and any other
            // non-null string throws IllegalArgumentException. A null string leaves _recipeType
            // null, which the renderers treat as no recipe type.
            _recipeType = RecipeType.valueOf(recipeTypeStr);
        }
    }

    private void setName(String name) {
        set("name", name);
    }


    private void setType(String type) {
        set("type", type);
    }

    public String getName() {
        return (String) get("name");
    }

    public String getType() {
        return (String) get("type");
    }

    public boolean isDirectory() {
        return _isDirectory;
    }
    
    public RecipeType getRecipeType() {
        return _recipeType;
    }
    
    public Slider getSlider() {
        return _slider;
    }
}
