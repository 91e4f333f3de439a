package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreFilter;
import com.extjs.gxt.ui.client.widget.form.StoreFilterField;
import com.google.gwt.user.client.Element;

/**
 * This class extends existing {@link StoreFilterField}, hidden by default and keeping its own filter value.
 * 
 *
 */
public abstract class GSStoreFilterField extends StoreFilterField<ModelData> {


	private String _filterValue;
	
	
	/**
	 * The store is bound at construction.
	 */
	public GSStoreFilterField(Store<ModelData> store) {
		bind(store);
	}

	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);

		//sets the field to be not visible, this can be over-ridden by setting to visible
		setVisible(false);
	}

	
	@Override
	protected abstract boolean doSelect(Store<ModelData> store, ModelData parent, ModelData record, String property, String filter);
	
	/**
	 * Returns the inherited store filter.
	 */
	public StoreFilter<ModelData> getFilter() {
		return filter;
	}
	
	/**
	 * Separate from the field's text; it changes only through setFilterValue.
	 */
	public String getFilterValue() {
		return _filterValue;
	}

	protected void setFilterValue(String filterValue) {
		_filterValue = filterValue;
	}
}
