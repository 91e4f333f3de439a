/*
 * Holds window panel class lists in one eagerly created ViewPanelStyles singleton; header and body
 * take top and bottom 3px rounding classes.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class WindowPanelStyles implements ViewPanelStyles {

	private static WindowPanelStyles wps = new WindowPanelStyles();

	private WindowPanelStyles(){}

	public static WindowPanelStyles getInstance(){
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

	/**
	 * One of the few implementations naming a real disabled class; DataGridPanelStyles returns
	 * this same value.
	 */
	@Override
	public String getPanelDisabledStyles() {
		return "gs-window-panel-disabled";
	}

	@Override
	public String getTopComponentStyleNames() {
		return "gs-window-panel-top";
	}

}
