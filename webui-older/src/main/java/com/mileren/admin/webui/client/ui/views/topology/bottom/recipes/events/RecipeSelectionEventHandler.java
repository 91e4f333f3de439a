package com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Implemented by views that react to recipe selection changes; called once for each dispatched
 * RecipeSelectionEvent.
 */
public interface RecipeSelectionEventHandler extends EventHandler{

	/**
	 * Handler for the recipe selection changed event.
	 */
	public void selectionChanged(RecipeSelectionEvent event);

}
