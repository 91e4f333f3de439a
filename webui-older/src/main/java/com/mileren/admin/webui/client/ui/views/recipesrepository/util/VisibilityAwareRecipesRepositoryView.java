/*
 * A visibility-aware view that can also report which recipes repository tab it belongs to.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.util;

import com.mileren.admin.webui.client.ui.utils.VisibilityAware;

public interface VisibilityAwareRecipesRepositoryView extends VisibilityAware {

	public RecipesRepositoryView getRecipesRepositoryView();
}
