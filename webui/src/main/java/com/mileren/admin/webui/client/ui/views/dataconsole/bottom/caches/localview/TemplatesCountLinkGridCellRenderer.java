/*
 * Renders a grid cell as a link that opens a dialog listing the query templates of the row's local
 * view. It keeps two TemplatesDialog instances, created on first use and reused afterwards. One is
 * built with true and one with false. The spaceInstanceTemplatesOnly flag, set in the constructor
 * or through the setter, picks which one a click opens.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.mileren.admin.webui.client.ui.utils.LinkGridCellRenderer;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.models.LocalViewPropertiesProvider;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.templates.TemplatesDialog;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;

import java.util.Collection;

public class TemplatesCountLinkGridCellRenderer extends LinkGridCellRenderer {

	/**
	 * Read on each click, so changing it through the setter affects the next click without
	 * rebuilding the renderer.
	 */
	private boolean _spaceInstanceTemplatesOnly ;
	
	private TemplatesDialog _templatesDialogWithLocaion ;
	private TemplatesDialog _templatesDialogWithoutLocation ;
	
	public TemplatesCountLinkGridCellRenderer(Store store, boolean spaceInstanceTemplatesOnly) {
		super(store);
		
		_spaceInstanceTemplatesOnly = spaceInstanceTemplatesOnly ;
	}
	
	public void setSpaceInstanceTemplatesOnly(boolean spaceInstanceTemplatesOnly) {
		_spaceInstanceTemplatesOnly = spaceInstanceTemplatesOnly;
	}
	
	@Override
	protected void onLinkClick(ModelData model) {
		// Every row model must implement LocalViewPropertiesProvider, or the cast throws. A row
		// without local view details opens nothing.
		LocalViewDetailsDTO localViewDeatils = ((LocalViewPropertiesProvider) model).getLocalViewDeatils();
		if (localViewDeatils == null) return ;
		
		TemplatesDialog templatesDialog = null ;
		// When true, the dialog built with false is used, and vice versa. Each is constructed at
		// most once per renderer.
		if (_spaceInstanceTemplatesOnly) {
			if (_templatesDialogWithoutLocation == null) {
				_templatesDialogWithoutLocation = new TemplatesDialog(false) ;
			}
			templatesDialog = _templatesDialogWithoutLocation ;
		} else {
			if (_templatesDialogWithLocaion == null) {
				_templatesDialogWithLocaion = new TemplatesDialog(true) ;
			}
			templatesDialog = _templatesDialogWithLocaion ;
		}
		
		Collection<SpaceQueryDetailsDTO> queries = localViewDeatils.getQueries() ;
		// The same dialog object is reused, so each click replaces the templates it shows with the
		// clicked row's queries.
		templatesDialog.showTemplates(queries) ;
	}
}
