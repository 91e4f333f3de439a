/*
 * Callback contract for handlers of recipes repository tab selection change events.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.events;

import com.google.gwt.event.shared.EventHandler;

public interface RecipesRepositoryTabSelectionChangeEventHandler extends EventHandler {

    public void viewChanged(RecipesRepositoryTabSelectionChangeEvent event);

}
