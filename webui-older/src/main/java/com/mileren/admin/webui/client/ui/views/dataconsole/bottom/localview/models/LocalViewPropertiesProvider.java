package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.models;

import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;

/**
 * Lets the templates link renderer read a row's local-view details and templates count without
 * knowing the model class.
 */
public interface LocalViewPropertiesProvider {
	
	int getTemplatesNum();
	LocalViewDetailsDTO getLocalViewDeatils();
	

}
