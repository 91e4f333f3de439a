/*
 * Shared constants for the recipes repository views: three property keys and the tab positions of
 * the apps and services tabs.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.util;

public interface RecipesRepositoryConstants {
	
	final static String PROP_KEY_TYPE = "type";
	final static String PROP_KEY_NAME = "name";
	final static String PROP_KEY_INSTALL = "install";
	
	final static int TAB_INDEX_APPS = 0;
	final static int TAB_INDEX_SERVICES = 1;
}
