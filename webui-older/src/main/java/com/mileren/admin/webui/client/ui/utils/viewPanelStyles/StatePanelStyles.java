/*
 * Singleton that supplies the CSS class strings for a state panel. The header top and body bottom
 * use 5px rounded corners. Header text and the disabled state return a single space, so they add
 * no class names.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class StatePanelStyles implements ViewPanelStyles {

	/**
	 * Created eagerly. The private constructor keeps this the only instance.
	 */
	private static StatePanelStyles sps = new StatePanelStyles();
	
	private StatePanelStyles() {}
	
	public static StatePanelStyles getInstance() {
		return sps;
	}
	@Override
	public String getPanelStyles() {
		return "gs-state-panel";
	}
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
	
}
