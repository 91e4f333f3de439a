/*
 * Supplies CSS class lists for configuration group headers through ViewPanelStyles, as one eagerly
 * created instance behind a private constructor; only the header getter names classes.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public class ConfigGroupHeaderStyles implements ViewPanelStyles {

	private static ConfigGroupHeaderStyles dps = new ConfigGroupHeaderStyles();

	private ConfigGroupHeaderStyles(){}

	public static ConfigGroupHeaderStyles getInstance(){
		return dps;
	}

	@Override
	public String getPanelStyles() {
		return "";
	}

	@Override
	public String getHeaderTextStyles() {
		return "";
	}

	@Override
	public String getHeaderStyles() {
		return "gs-dictionary-group-header-key gs-rounded-corners-5px-top";
	}

	@Override
	public String getBodyStyles() {
		return "";
	}

	@Override
	public String getPanelDisabledStyles() {
		// Returns a single space, unlike the panel, header-text, body and top getters here.
		return " ";
	}

	@Override
	public String getTopComponentStyleNames() {
		return "";
	}
}
