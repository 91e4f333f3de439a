/*
 * Empty layout container placed in the app editor's west region.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.editorviews.appeditor;

import com.extjs.gxt.ui.client.widget.LayoutContainer;

public class AppEditorServicesListPanel extends LayoutContainer {
}
