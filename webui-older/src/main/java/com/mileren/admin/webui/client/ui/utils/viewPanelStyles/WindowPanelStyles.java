/*
 * Singleton that supplies the CSS class strings for a window panel. The header top and body bottom
 * use 3px rounded corners, and header text returns a single space.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class WindowPanelStyles implements ViewPanelStyles {

	/**
	 * Created eagerly. The private constructor keeps this the only instance.
	 */
	private static WindowPanelStyles wps = new WindowPanelStyles();
	
	private WindowPanelStyles() {}
	/**
	 * @return the wps
	 */
	public static WindowPanelStyles getInstance() {
		return wps;
	}
	@Override
	public String getPanelStyles() {
		return "gs-window-panel";
	}
	@Override
	public String getHeaderStyles() {
		return "gs-window-panel-header gs-rounded-corners-3px-top";
	}
	@Override
	public String getHeaderTextStyles() {
		return " ";
	}
	@Override
	public String getBodyStyles() {
		return "gs-window-panel-body gs-rounded-corners-3px-bottom";
	}
	
	@Override
	public String getPanelDisabledStyles() {
		// Unlike the details, metric, state and sub-frame styles, this style gives the disabled
		// state a real class.
		return "gs-window-panel-disabled";
	}

}
