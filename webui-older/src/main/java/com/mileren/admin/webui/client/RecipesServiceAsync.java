/*
 * Async mirror of RecipesService; the boolean result arrives boxed as Boolean in the callback.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.recipes.RecipeAddress;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface RecipesServiceAsync {
	
	void fetchServiceFile(RecipeAddress address, long clientID, AsyncCallback<Boolean> callback);
	
}
