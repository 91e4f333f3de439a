/*
 * Declares six getters, each returning the CSS class names a panel applies to one of its parts or
 * states.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public interface ViewPanelStyles {
	public String getPanelStyles();
	public String getHeaderStyles();
	public String getHeaderTextStyles();
	public String getBodyStyles();
	public String getPanelDisabledStyles();
	public String getTopComponentStyleNames();
}
