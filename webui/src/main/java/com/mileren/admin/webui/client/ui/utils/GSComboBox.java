/*
 * Combo box that adds one style name to both its input field and its drop-down list once it is
 * attached.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.form.ComboBox;

/**
 * Customized {@link ComboBox}. Handle styles for both input field & drop-down.
 *
 */
public class GSComboBox extends ComboBox<ModelData>{

	private String _styleName; 
	
	public GSComboBox(String styleName) {
		super();
		_styleName = styleName;
	}

	@Override
	protected void onAttach() {
		super.onAttach();
		// Applied after super.onAttach on each attach, so both the input element and the list view
		// get the style.
		getInputEl().addStyleName(_styleName);
		getListView().addStyleName(_styleName);
	}
	
	
}
