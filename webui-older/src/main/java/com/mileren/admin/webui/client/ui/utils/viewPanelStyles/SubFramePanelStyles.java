/*
 * Singleton that supplies the CSS class strings for a sub-frame panel. The header takes 2px
 * rounded corners and the app background, and its text is transparent at 70 percent opacity. The
 * body bottom is rounded, and the disabled state returns a single space.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class SubFramePanelStyles implements ViewPanelStyles {
	
	/**
	 * Created eagerly. The private constructor keeps this the only instance.
	 */
	private static SubFramePanelStyles sps = new SubFramePanelStyles();
	
	private SubFramePanelStyles() {}
	
	public static SubFramePanelStyles getInstance() {
		return sps;
	}
	
	@Override
	public String getPanelStyles() {
		return "gs-sub-frame-panel";
	}

	@Override
	public String getHeaderStyles() {
		return "gs-sub-frame-panel-header gs-rounded-corners-2px gs-app-background";
	}

	@Override
	public String getHeaderTextStyles() {
		return "gs-text-h1-transparent gs-opacity-70";
	}

	@Override
	public String getBodyStyles() {
		return "gs-sub-frame-panel-body gs-rounded-corners-2px-bottom";
	}

	@Override
	public String getPanelDisabledStyles() {
		return " ";
	}

}
