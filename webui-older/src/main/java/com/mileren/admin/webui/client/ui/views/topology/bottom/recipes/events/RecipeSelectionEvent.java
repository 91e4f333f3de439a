/*
 * Event object carrying the selected recipe's address, a flag telling whether the selection was
 * cleared, and a last-modified time; dispatch passes the event itself to the handler's
 * selectionChanged method.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.shared.recipes.RecipeAddress;

public class RecipeSelectionEvent extends GSEvent<RecipeSelectionEventHandler>{

	/**
	 * Shared static type key returned by getAssociatedType, so handlers registered under TYPE
	 * receive these events.
	 */
	public static GSEvent.Type<RecipeSelectionEventHandler> TYPE = new GSEvent.Type<RecipeSelectionEventHandler>();
	
	private RecipeAddress _recipeAddress;
	private boolean _selectionCleared;
	private long _lastModified;
	
	public RecipeSelectionEvent(RecipeAddress recipeAddress, boolean selectionCleared, long lastModified) {
		_recipeAddress = recipeAddress;
		_selectionCleared = selectionCleared;
		_lastModified = lastModified;
	}
	
	@Override
	public Type<RecipeSelectionEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(RecipeSelectionEventHandler handler) {
		handler.selectionChanged(this);
	}

	public RecipeAddress getRecipeAddress() {
		return _recipeAddress;
	}

	public boolean isSelectionCleared() {
		return _selectionCleared;
	}

	public long getLastModified() {
		return _lastModified;
	}

	
	
}
