/*
 * A grid row model that keeps a fixed id outside the property map and stores the key, the value
 * and both tooltips as properties under the shared column and tooltip ids.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration;

import com.extjs.gxt.ui.client.data.BaseModelData;

public class ConfigurationModelData extends BaseModelData implements ConfigurationConstants {

	private final String _id;

	public ConfigurationModelData(final String id, final String key, final String value, final String keyTooltip, final String valueTooltip) {

		_id = id;

		init(key, value, keyTooltip, valueTooltip);
	}

	/**
	 * Only the key is fixed after construction; the value and the tooltips have public setters, so
	 * a row can be updated in place.
	 */
	private void init(final String key, final String value, final String keyTooltip, final String valueTooltip) {

		setKey(key);
		setValue(value);
		setKeyTooltip(keyTooltip);
		setValueTooltip(valueTooltip);
	}

	public String getId() {
		return _id;
	}
	private void setKey(final String text) {
		set(GRID_KEY_COL_ID, text);
	}

	public void setValue(final String text) {
		set(GRID_VALUE_COL_ID, text);
	}

	public void setKeyTooltip(final String tooltip) {
		set(GRID_KEY_TOOLTIP_ID, tooltip);
	}

	public void setValueTooltip(final String tooltip) {
		set(GRID_VALUE_TOOLTIP_ID, tooltip);
	}
}
