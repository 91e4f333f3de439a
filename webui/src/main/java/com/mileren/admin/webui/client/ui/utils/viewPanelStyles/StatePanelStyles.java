/*
 * Serves the class names for state panels as one eagerly created ViewPanelStyles instance; header
 * and body carry top and bottom 5px rounding classes.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class StatePanelStyles implements ViewPanelStyles {

	private static StatePanelStyles sps = new StatePanelStyles();

	private StatePanelStyles(){}

	public static StatePanelStyles getInstance(){
		return sps;
	}

	@Override
	public String getPanelStyles() {
		return "gs-state-panel";
	}

	/**
	 * A single space instead of a text class; the disabled-state getter returns the same.
	 */
	@Override
	public String getHeaderTextStyles() {
		return " ";
	}

	@Override
	public String getHeaderStyles() {
		return "gs-state-panel-header gs-rounded-corners-5px-top";
	}

	@Override
	public String getBodyStyles() {
		return "gs-state-panel-body gs-rounded-corners-5px-bottom";
	}

	@Override
	public String getPanelDisabledStyles() {
		return " ";
	}

	@Override
	public String getTopComponentStyleNames() {
		return "gs-state-panel-top";
	}
}
