/*
 * Holds the class names for details panels in one eagerly built ViewPanelStyles singleton: the
 * panel takes the full 3px rounding class, while header and body take its top and bottom variants.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class DetailsPanelStyles implements ViewPanelStyles {

	private static DetailsPanelStyles dps = new DetailsPanelStyles();

	private DetailsPanelStyles(){}

	public static DetailsPanelStyles getInstance(){
		return dps;
	}

	@Override
	public String getPanelStyles() {
		return "gs-details-panel gs-rounded-corners-3px";
	}

	@Override
	public String getHeaderStyles() {
		return "gs-details-panel-header gs-rounded-corners-3px-top";
	}

	/**
	 * A single space rather than a class name, the same value the disabled-state getter returns.
	 */
	@Override
	public String getHeaderTextStyles() {
		return " ";
	}

	@Override
	public String getBodyStyles() {
		return "gs-details-panel-body gs-rounded-corners-3px-bottom";
	}

	@Override
	public String getPanelDisabledStyles() {
		return " ";
	}

	@Override
	public String getTopComponentStyleNames() {
		return "gs-details-panel-top";
	}

}
