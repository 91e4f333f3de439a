/*
 * Defines three grid columns (host name, host address and PID, at 150, 150 and 100 pixels) keyed
 * by GSMGrid's column ids, so each cell reads the property of the same name that GSMGrid sets on
 * its rows.
 */
package com.mileren.admin.webui.client.ui.views.deploy.components;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.mileren.admin.webui.client.ui.i18n.I18N;

import java.util.ArrayList;
import java.util.List;

public class GSMColumnModel extends ColumnModel {

	/**
	 * A static list built once when the class loads and passed to every instance. The uid property
	 * has no column.
	 */
	private static List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
	
	static {
		ColumnConfig column = new ColumnConfig(GSMGrid.GSM_COLUMN_ID_HOST_NAME, I18N.CONSTANTS.gsmTableHeadingHostName(), 150);
		configs.add(column);

		column = new ColumnConfig(GSMGrid.GSM_COLUMN_ID_HOST_ADDRESS, I18N.CONSTANTS.gsmTableHeadingHostAddress(), 150);
		configs.add(column);
		
		column = new ColumnConfig(GSMGrid.GSM_COLUMN_ID_PID, I18N.CONSTANTS.gsmTableHeadingPID(), 100);
		configs.add(column);
	}
	
	public GSMColumnModel() {
		super(configs);
	}
}
