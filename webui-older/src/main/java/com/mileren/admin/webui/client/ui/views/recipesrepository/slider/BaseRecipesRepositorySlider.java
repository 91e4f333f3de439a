/*
 * Base for the recipe-repository sliders. A subclass passes in the repository view, and this class
 * keeps it along with an on-screen visibility flag. Each time the slider is attached it fires a
 * BROWSE_REPO repository action on the shared event bus, with itself as the source.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.slider;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.mileren.admin.webui.client.ui.views.recipesrepository.events.RepositoryActionEvent;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.RecipesRepositoryView;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.RepositoryAction;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.VisibilityAwareRecipesRepositoryView;

import java.util.List;

public abstract class BaseRecipesRepositorySlider extends Slider implements
        VisibilityAwareRecipesRepositoryView {

    /**
     * Written only through setVisibleOnScreen and read back by isVisibleOnScreen;
     * visibilityOnScreenChanged does not touch it.
     */
    private boolean _isVisibleOnScreen;
    private RecipesRepositoryView _view;
    
    
    public BaseRecipesRepositorySlider(RecipesRepositoryView view) {
        _view = view;
    }
    
    @Override
    protected void onAttach() {
        super.onAttach();
        // Fired after super.onAttach, so every attach, including a re-attach, asks for a browse
        // with this slider as the event source.
        EventsUtils.EVENT_BUS.fireEvent(new RepositoryActionEvent(this,RepositoryAction.BROWSE_REPO));
    }
    
    
    @Override
    protected List<SliderNode> provideNodes() {
        return null;
    }
    
    //------------- VISIBILITY ON SCREEN ---------------//
    
    @Override
    public boolean isVisibleOnScreen() {
        return _isVisibleOnScreen;
    }
    
    @Override
    public void setVisibleOnScreen(boolean visibleOnScreen) {
        _isVisibleOnScreen = visibleOnScreen;
    }
    
    @Override
    public void visibilityOnScreenChanged(boolean visibleOnScreen) {
        
    }
    
    @Override
    public RecipesRepositoryView getRecipesRepositoryView() {
        return _view;
    }

}
