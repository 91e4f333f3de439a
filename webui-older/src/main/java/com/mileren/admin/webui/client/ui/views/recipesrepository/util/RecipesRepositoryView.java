/*
 * The two recipes repository tabs, each tied to its tab position from RecipesRepositoryConstants:
 * APPS is 0 and SERVICES is 1.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.util;

public enum RecipesRepositoryView {

	APPS(RecipesRepositoryConstants.TAB_INDEX_APPS),
	SERVICES(RecipesRepositoryConstants.TAB_INDEX_SERVICES);
	
	private int _index;
	private RecipesRepositoryView(int index) {
		_index = index;
	}
	
	public int getIndex() {
		return _index;
	}
}
