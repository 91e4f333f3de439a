/*
 * Supplies sub-frame panel classes from a single static ViewPanelStyles instance; the header
 * carries full 2px rounding plus the app background class, and the body only bottom rounding.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class SubFramePanelStyles implements ViewPanelStyles {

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

	/**
	 * Two classes: a transparent h1 text style and an opacity class.
	 */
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

	@Override
	public String getTopComponentStyleNames() {
		return "gs-sub-frame-panel-top";
	}
}
