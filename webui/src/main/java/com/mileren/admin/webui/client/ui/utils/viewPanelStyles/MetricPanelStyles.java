/*
 * Gives metric panels their CSS class lists via ViewPanelStyles from a single static instance;
 * header and body carry top and bottom 5px rounding classes.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class MetricPanelStyles implements ViewPanelStyles {

	private static MetricPanelStyles mps = new MetricPanelStyles();

	private MetricPanelStyles(){}

	public static MetricPanelStyles getInstance(){
		return mps;
	}

	@Override
	public String getPanelStyles() {
		return "gs-metric-panel";
	}

	/**
	 * Header text uses the bold content text class, not a heading class such as
	 * MainHeadingPanelStyles uses.
	 */
	@Override
	public String getHeaderTextStyles() {
		return "gs-text-content-1-bold";
	}

	@Override
	public String getHeaderStyles() {
		return "gs-metric-panel-header gs-rounded-corners-5px-top";
	}

	@Override
	public String getBodyStyles() {
		return "gs-metric-panel-body gs-rounded-corners-5px-bottom";
	}

	@Override
	public String getPanelDisabledStyles() {
		return " ";
	}

	@Override
	public String getTopComponentStyleNames() {
		return "gs-metric-panel-top";
	}
}
