/*
 * Singleton that supplies the CSS class strings for a metric panel. The header top and body bottom
 * use 5px rounded corners, and header text is bold. The disabled state returns a single space,
 * adding no classes.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class MetricPanelStyles implements ViewPanelStyles {

	/**
	 * Created eagerly. The private constructor keeps this the only instance.
	 */
	private static MetricPanelStyles mps = new MetricPanelStyles();
	
	private MetricPanelStyles() {}

	public static MetricPanelStyles getInstance() {
		return mps;
	}
	
	@Override
	public String getPanelStyles() {
		return "gs-metric-panel";
	}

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

}
