/*
 * Base layout container for views that keep the WebAdmin passed at construction and must implement
 * clearAndRemoveListeners.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.mileren.admin.webui.client.admin.WebAdmin;

public abstract class BasicView extends LayoutContainer {

	protected WebAdmin _webAdmin;

	public BasicView(WebAdmin webAdmin) {
		_webAdmin = webAdmin;
	}

	protected abstract void clearAndRemoveListeners();
}
