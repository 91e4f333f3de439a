/*
 * Grid column configuration whose constructors set the hidden flag directly; the three-argument
 * form makes a visible column.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;

public class BasicColumnConfig extends ColumnConfig {

	public BasicColumnConfig(String id, String name, int width) {
		this(id, name, width, false);
	}

	public BasicColumnConfig(String id, String name, int width, boolean isHidden) {
		super(id, name, width);
		setHidden(isHidden);
	}
}
