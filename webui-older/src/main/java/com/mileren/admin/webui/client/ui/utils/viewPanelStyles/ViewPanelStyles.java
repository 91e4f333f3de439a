/*
 * CSS class strings a style supplies for each part of a view panel.
 */
package com.mileren.admin.webui.client.ui.utils.viewPanelStyles;

public interface ViewPanelStyles {

String getPanelStyles();
	
	String getHeaderStyles();
	
	String getHeaderTextStyles(); 
	
	String getBodyStyles();
	
	String getPanelDisabledStyles();
	
}
