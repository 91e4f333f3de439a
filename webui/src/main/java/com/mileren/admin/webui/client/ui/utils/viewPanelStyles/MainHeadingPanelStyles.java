/*
 * Returns the style classes for main heading panels from one static instance kept unique by the
 * private constructor; header and body take top and bottom 5px rounding, and header text takes the
 * h1 text class.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class MainHeadingPanelStyles implements ViewPanelStyles {

	private static MainHeadingPanelStyles dps = new MainHeadingPanelStyles();

	private MainHeadingPanelStyles(){}

	public static MainHeadingPanelStyles getInstance(){
		return dps;
	}

	@Override
	public String getPanelStyles() {
		return "gs-main-heading-panel";
	}

	@Override
	public String getHeaderTextStyles() {
		return "gs-text-h1";
	}

	@Override
	public String getHeaderStyles() {
		return "gs-main-heading-panel-header gs-rounded-corners-5px-top";
	}

	@Override
	public String getBodyStyles() {
		return "gs-main-heading-panel-body gs-rounded-corners-5px-bottom";
	}

	/**
	 * Only a single space; no disabled-state class is named for this panel.
	 */
	@Override
	public String getPanelDisabledStyles() {
		return " ";
	}

	@Override
	public String getTopComponentStyleNames() {
		return "gs-main-heading-panel-top";
	}
}
