/*
 * Collects a name in a small dialog and appends it to the semicolon-separated favorite search list
 * kept in ClientCache under "favorite_search". After the new list is stored, it fires
 * FavoriteSearchParametersChangedEvent on the shared event bus so listeners can react. A caller
 * can prefill the name through setCurrentValue before showing the dialog. Save stores the name and
 * then hides the dialog, Close only hides it, and Edit opens an EditFavoriteSearchDialog that is
 * created on first use and reused afterwards.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.EditFavoriteSearchDialog;
import com.mileren.admin.webui.client.ui.utils.events.events.FavoriteSearchParametersChangedEvent;
import com.mileren.admin.webui.client.utils.ClientCache;

public class SaveFavoriteSearchDialog extends Dialog {
	private TextField _propNameField;
	private EditFavoriteSearchDialog _editPropDialog;

	public SaveFavoriteSearchDialog() {
		setBodyBorder(false);
		setHeadingHtml("");
		setWidth(400);
		setHeight(125);
		setButtons("");
		addStyleName("gs-window-save-favorites");
		
		BorderLayout layout = new BorderLayout();
		setLayout(layout);
		
        FormPanel formPanel = new FormPanel();
        formPanel.setHeaderVisible(false);
        add(formPanel, new BorderLayoutData(Style.LayoutRegion.CENTER));

		_propNameField = new TextField();
		_propNameField.setFieldLabel(I18N.CONSTANTS.favoritesSearchName());
		_propNameField.setSelectOnFocus(true);
		// The "-10" anchor makes the field span the form width minus 10 pixels.
		FormData formData = new FormData("-10");  
		formPanel.add(_propNameField, formData);
		
		Button _saveButton = new Button(I18N.CONSTANTS.favoritesSearchSaveBtn());
		Button _editButton = new Button(I18N.CONSTANTS.favoritesSearchEditBtn());
		Button _closeButton = new Button(I18N.CONSTANTS.favoritesSearchCloseBtn());
		
		_saveButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent buttonEvent) {
				// The name is saved before the dialog is hidden. The dialog also closes when the
				// name is blank; in that case nothing is stored.
				saveFavoriteSearch();
				hide();
			}
		});
		
		_editButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent buttonEvent) {
				// The edit dialog is built once and kept in the field. init() still runs on every
				// click, not only when the dialog is created.
				if (_editPropDialog == null) {
					_editPropDialog = new EditFavoriteSearchDialog();
				}

				_editPropDialog.init();
				_editPropDialog.show();
			}
		});
		
		_closeButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent buttonEvent) {
				hide();
			}
		});
		
		addButton(_saveButton);
        addButton(_editButton);
        addButton(_closeButton);
	}
	
	private void saveFavoriteSearch() {
		String name = (String) _propNameField.getValue();
		
		// A null, empty or whitespace-only name is ignored, so there is no cache write and no
		// event.
		if (name != null && name.trim().length() > 0) {
			String currentFavoriteSearch = ClientCache.get("favorite_search");
			String delimeter;
			
			// The separator is added only when a list already exists. For example, an empty cache
			// and the input "  foo " give "foo"; then saving "bar" gives "foo;bar". A
			// whitespace-only cached value is replaced by "". Duplicates are not checked, so
			// saving "foo" again gives "foo;bar;foo".
			if (currentFavoriteSearch == null || currentFavoriteSearch.trim().length() == 0) {
				currentFavoriteSearch = "";
				delimeter = "";
			} else {
				delimeter = ";";
			}
		    
			String newFavoriteSearchVal = currentFavoriteSearch + delimeter + name.trim();
		    ClientCache.set("favorite_search", newFavoriteSearchVal);
		    // The event fires only after the cache already holds the extended list, so listeners
		    // that read it see the new name.
		    EventsUtils.EVENT_BUS.fireEvent(new FavoriteSearchParametersChangedEvent());
		}
	}
	
	/**
	 * A null value is ignored, so the field keeps its previous text.
	 */
	public void setCurrentValue(String value) {
		if (value != null) { 
			_propNameField.setValue(value);
		}
	}
}
