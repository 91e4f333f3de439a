/*
 * View panel for configuration content, built with a heading and style and passing true as the
 * parent's third argument.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.ViewPanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;

public class ConfigurationViewPanel extends ViewPanel {

    public ConfigurationViewPanel(String headingText, ViewPanelStyles style) {
        super(headingText, style, true);
    }
}
