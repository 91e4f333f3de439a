/*
 * Singleton that supplies the CSS class strings for a details panel. The panel, header top and
 * body bottom use 3px rounded corners. Header text and the disabled state return a single space,
 * which adds no class names.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class DetailsPanelStyles implements ViewPanelStyles {

	/**
	 * Created eagerly. The private constructor makes getInstance the only way to reach this
	 * instance.
	 */
	private static DetailsPanelStyles dps = new DetailsPanelStyles();
	
	private DetailsPanelStyles() {}
	
	public static DetailsPanelStyles getInstance() {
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

}
