/*
 * Extends the shared channel constants with the id of the templates-count column used by the
 * local-view panels.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview;

import com.mileren.admin.webui.client.ui.views.dataconsole.utils.ChannelConstants;

public interface LocalViewConstants extends ChannelConstants {
	String TEMPLATES_NUMBER = "templates_number";
}
