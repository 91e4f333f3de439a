/*
 * View panel for the app editor's center region, built with a null first argument, sub-frame panel
 * styles and the gs-app-background style.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.editorviews.appeditor;

import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;

public class AppEditorServicesMapPanel extends ViewPanel {

	public AppEditorServicesMapPanel() {
        super(null, SubFramePanelStyles.getInstance(), "gs-app-background");
	}
}
