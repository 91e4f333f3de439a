/*
 * The four operations that the recipes repository views can request: browse, read, update and
 * install.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.util;

public enum RepositoryAction {

	BROWSE_REPO,
	READ_FILE,
	UPDATE_FILE,
	INSTALL_RECIPE;
}
