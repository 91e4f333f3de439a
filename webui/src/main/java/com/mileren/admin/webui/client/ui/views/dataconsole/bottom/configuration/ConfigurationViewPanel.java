/*
 * A view panel for configuration that forwards heading and style to ViewPanel and passes true as
 * its third constructor argument.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration;

import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.ViewPanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;

public class ConfigurationViewPanel extends ViewPanel {

	public ConfigurationViewPanel(String headingText, ViewPanelStyles style) {
		super(headingText, style, true);
	}

}
