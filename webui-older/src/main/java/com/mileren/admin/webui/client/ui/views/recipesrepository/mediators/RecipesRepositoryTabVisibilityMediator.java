/*
 * Shows or hides the recipes repository sub-views based on two event streams: main navigation tab
 * changes and recipes repository tab changes. Each event updates the matching field and then
 * recomputes visibility for every registered delegate. A delegate counts as visible only when the
 * main tab is RECIPES_REPO and its own view is the selected sub-view. Delegates can be added or
 * removed after construction.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.mediators;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.recipesrepository.events.RecipesRepositoryTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.recipesrepository.events.RecipesRepositoryTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.RecipesRepositoryView;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.VisibilityAwareRecipesRepositoryView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecipesRepositoryTabVisibilityMediator implements MainNavigationTabSelectionChangeEventHandler,
        RecipesRepositoryTabSelectionChangeEventHandler {

    /**
     * Both current-view fields start as null, so until the first events arrive every delegate
     * computes as hidden.
     */
    private MainNavigationView _curMainNavigationView;
    private RecipesRepositoryView _curRecipesRepositoryView;
    private final List<VisibilityAwareRecipesRepositoryView> delegates = new ArrayList<VisibilityAwareRecipesRepositoryView>(2);

    public RecipesRepositoryTabVisibilityMediator(VisibilityAwareRecipesRepositoryView... views) {
        addDelegates(views);
        addListeners();
    }

    private void addListeners() {
        EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(RecipesRepositoryTabSelectionChangeEvent.TYPE, this);
    }

    public void addDelegates(VisibilityAwareRecipesRepositoryView... views) {
        delegates.addAll(Arrays.asList(views));
    }

    public void removeDelegates(VisibilityAwareRecipesRepositoryView... views) {
        if (delegates.isEmpty()) {
            return;
        }

        // removeAll drops every occurrence of each given view, not just the first.
        delegates.removeAll(Arrays.asList(views));
    }

    @Override
    public void viewChanged(RecipesRepositoryTabSelectionChangeEvent event) {
        _curRecipesRepositoryView = event.getRecipesRepositoryView();
        invoke();
    }

    @Override
    public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
        _curMainNavigationView = event.getMainNavigationView();
        invoke();
    }

    /**
     * Nothing happens when no delegates are registered.
     */
    private void invoke() {
        if (delegates.isEmpty()) {
            return;
        }
        
        boolean recipesRepositoryVisibleOnScreen = (_curMainNavigationView == MainNavigationView.RECIPES_REPO);

        for (VisibilityAwareRecipesRepositoryView view : delegates) {
            // For example, with the main tab on RECIPES_REPO and sub-view X selected, the delegate
            // for X becomes visible and all others are hidden. Leaving the main tab hides them
            // all.
            boolean visibleOnScreen = (recipesRepositoryVisibleOnScreen && (_curRecipesRepositoryView == view.getRecipesRepositoryView()));
            // Delegates are notified only when their state actually flips, so repeated events with
            // the same selection trigger no callbacks.
            if (view.isVisibleOnScreen() != visibleOnScreen) {
                view.setVisibleOnScreen(visibleOnScreen);
                view.visibilityOnScreenChanged(visibleOnScreen);
            }
        }
    }

}
