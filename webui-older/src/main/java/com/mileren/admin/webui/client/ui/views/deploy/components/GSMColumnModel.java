/*
 * Defines the three visible columns used by GSMGrid: host name and host address at 150 px each and
 * PID at 100 px.
 */
package com.mileren.admin.webui.client.ui.views.deploy.components;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;

import java.util.ArrayList;
import java.util.List;

public class GSMColumnModel extends ColumnModel {

	/**
	 * The list is static and filled once, so every instance passes the same list to the
	 * superclass.
	 */
	private static List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
	
	static{
	    ColumnConfig hostNameColumn = new ColumnConfig("hostName", "Host Name", 150);
	    configs.add(hostNameColumn);
	    
	    ColumnConfig hostAddressColumn = new ColumnConfig("hostAddress", "Host Address", 150);
	    configs.add(hostAddressColumn);
	    
	    ColumnConfig pidColumn = new ColumnConfig("pid", "PID", 100);
	    configs.add(pidColumn);
	}
	
	public GSMColumnModel() {
		super(configs);
	}
	
}
