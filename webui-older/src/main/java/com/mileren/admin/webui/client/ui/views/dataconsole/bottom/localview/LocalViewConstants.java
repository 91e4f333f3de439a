/*
 * Adds the templates-number column key to the shared channel constants for local view panels.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview;

import com.mileren.admin.webui.client.ui.views.dataconsole.utils.ChannelConstants;

public interface LocalViewConstants extends ChannelConstants {
	
	public static final String TEMPLATES_NUMBER = "templates_number";	

}
