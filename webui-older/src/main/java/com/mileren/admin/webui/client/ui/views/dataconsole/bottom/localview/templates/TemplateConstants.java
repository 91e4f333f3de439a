/*
 * Property keys under which template grid rows store their shown name and location.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.templates;

public interface TemplateConstants {

	public static final String NAME = "name";
	public static final String LOCATION = "location";
	
}
