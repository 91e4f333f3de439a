/*
 * Defines the event fired when the selected recipes repository sub-view changes; it carries the
 * newly selected view. Handlers registered under the shared static TYPE receive it through
 * viewChanged. The visibility mediator in this document is one such handler.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.RecipesRepositoryView;

public class RecipesRepositoryTabSelectionChangeEvent extends GSEvent<RecipesRepositoryTabSelectionChangeEventHandler> {

    public static Type<RecipesRepositoryTabSelectionChangeEventHandler> TYPE = new Type<RecipesRepositoryTabSelectionChangeEventHandler>();

    private RecipesRepositoryView _recipesRepositoryView;

    public RecipesRepositoryTabSelectionChangeEvent(RecipesRepositoryView recipesRepositoryView) {
        _recipesRepositoryView = recipesRepositoryView;
    }

    public RecipesRepositoryView getRecipesRepositoryView() {
        return _recipesRepositoryView;
    }

    @Override
    public Type<RecipesRepositoryTabSelectionChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(RecipesRepositoryTabSelectionChangeEventHandler handler) {
        // Dispatch passes the event itself, so a handler reads the selected view through
        // getRecipesRepositoryView.
        handler.viewChanged(this);
    }

}
