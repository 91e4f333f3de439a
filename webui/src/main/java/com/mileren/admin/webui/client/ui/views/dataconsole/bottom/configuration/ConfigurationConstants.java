/*
 * String keys under which each configuration row stores its key text, value text and their two
 * tooltips, used as column and tooltip ids.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration;

public interface ConfigurationConstants {

	public static final String GRID_KEY_COL_ID = "configKeyCol";
	public static final String GRID_VALUE_COL_ID = "configValueCol";
	public static final String GRID_KEY_TOOLTIP_ID = "keyTooltip";
	public static final String GRID_VALUE_TOOLTIP_ID = "valueTooltip";

}
