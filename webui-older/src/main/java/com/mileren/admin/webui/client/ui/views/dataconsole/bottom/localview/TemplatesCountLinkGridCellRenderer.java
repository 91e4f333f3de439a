/*
 * Grid cell renderer whose link click opens a dialog listing the templates (queries) of the
 * clicked row's local view. The row model must implement LocalViewPropertiesProvider. The flag
 * from the constructor or setter picks one of two lazily created dialogs, one without a location
 * column and one with it. Each dialog is kept and reused on later clicks.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.mileren.admin.webui.client.ui.utils.LinkGridCellRenderer;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.models.LocalViewPropertiesProvider;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.templates.TemplatesDialog;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;

import java.util.Collection;

public class TemplatesCountLinkGridCellRenderer extends LinkGridCellRenderer {
	
	private TemplatesDialog _templatesDialogWithLocaion;
	private TemplatesDialog _templatesDialogWithoutLocation;
	private boolean _spaceInstanceTemplatesOnly;

	public TemplatesCountLinkGridCellRenderer(Store store, boolean spaceInstanceTemplatesOnly) {
		super(store);
		_spaceInstanceTemplatesOnly = spaceInstanceTemplatesOnly;
	}

	public void setSpaceInstanceTemplatesOnly(boolean spaceInstanceTemplatesOnly) {
		_spaceInstanceTemplatesOnly = spaceInstanceTemplatesOnly;
	}
	
	@Override
	protected void onLinkClick(ModelData model) {
		
		// The cast throws ClassCastException if the row model is not a
		// LocalViewPropertiesProvider.
		LocalViewDetailsDTO localViewDeatils = ((LocalViewPropertiesProvider) model).getLocalViewDeatils();
		// The models return null details until their update has run, so a click on such a row does
		// nothing.
		if (localViewDeatils == null) {
			return;
		}
		
		TemplatesDialog templatesDialog = null;
		// When the flag is true, the dialog is built with includeLocation false, so its grid has
		// no location column.
		if (_spaceInstanceTemplatesOnly) {
			if (_templatesDialogWithoutLocation == null) {
				_templatesDialogWithoutLocation = new TemplatesDialog(false);
			}
			templatesDialog = _templatesDialogWithoutLocation;
		} else {
			if (_templatesDialogWithLocaion == null) {
				_templatesDialogWithLocaion = new TemplatesDialog(true);
			}
			templatesDialog = _templatesDialogWithLocaion;
		}
		 
		Collection<SpaceQueryDetailsDTO> queries = localViewDeatils.getQueries();
		// Refills the cached dialog's grid with this row's queries before showing it.
		templatesDialog.showTemplates(queries);
	}

}
