/*
 * Provides a shared ViewPanelStyles instance whose panel, body, disabled and top class names match
 * WindowPanelStyles, while its header and header-text getters return null instead.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class DataGridPanelStyles implements ViewPanelStyles {

	private static DataGridPanelStyles wps = new DataGridPanelStyles();

	private DataGridPanelStyles(){}

	public static DataGridPanelStyles getInstance(){
		return wps;
	}

	@Override
	public String getPanelStyles() {
		return "gs-window-panel";
	}

	/**
	 * Null here, where WindowPanelStyles returns header classes; header text below is null as
	 * well.
	 */
	@Override
	public String getHeaderStyles() {
		return null;
	}

	@Override
	public String getHeaderTextStyles() {
		return null;
	}

	@Override
	public String getBodyStyles() {
		return "gs-window-panel-body gs-rounded-corners-3px-bottom";
	}

	@Override
	public String getPanelDisabledStyles() {
		return "gs-window-panel-disabled";
	}

	@Override
	public String getTopComponentStyleNames() {
		return "gs-window-panel-top";
	}

}
