/*
 * Declares one RPC, fetchServiceFile, which takes a RecipeAddress and a client id and returns a
 * boolean. App supplies the shared async proxy, created once by GWT.create.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.recipes.RecipeAddress;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("rpc/recipesService")
public interface RecipesService extends RemoteService {
	
	boolean fetchServiceFile(RecipeAddress address, long clientID);
	
	public static class App {
		private static final RecipesServiceAsync instance = (RecipesServiceAsync) GWT.create(RecipesService.class);
		public static RecipesServiceAsync getInstance() {
			return instance;
		}
	} 
}
