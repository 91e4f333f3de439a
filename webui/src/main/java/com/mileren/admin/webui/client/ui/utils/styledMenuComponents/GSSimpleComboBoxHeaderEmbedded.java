/*
 * Styles a string SimpleComboBox for use inside a header: the constructor names separate CSS
 * classes for the field, its input, trigger, drop-down list and selected entry, and onRender then
 * styles the list's parent widget.
 */
package com.mileren.admin.webui.client.ui.utils.styledMenuComponents;

import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.mileren.admin.webui.client.ui.utils.StyleConstantsClassnames;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

public class GSSimpleComboBoxHeaderEmbedded extends SimpleComboBox<String> implements StyleConstantsClassnames {

	public GSSimpleComboBoxHeaderEmbedded() {
		super();
		addStyleName("gs-combo-header-embedded");
		addInputStyleName("gs-combo-input-header-embedded");
		setTriggerStyle("gs-combo-trigger-header-embedded");
		setListStyle("gs-combo-list-header-embedded");
		setSelectedStyle("gs-combo-selected-header-embedded");
	}

	/**
	 * Looks up the list view's parent only after super.onRender, then gives that parent rounded
	 * corners and an opacity class.
	 */
	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		Widget listParent = getListView().getParent();
		listParent.addStyleName("gs-rounded-corners-5px");
		listParent.addStyleName("gs-opacity-80");
	}


}
