/*
 * Enum of the seven data console tabs. Each carries the same index as the matching TAB_INDEX
 * constant in DataConsoleConstants.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

public enum DataConsoleView {
	
	QUERIES(0), 
	TYPES(1), 
	STATISTICS(2),
	
	GATEWAYS(3), 	
	LOCALVIEWS(4), 
	LOCALCACHES(5), 
	EVENT_CONTAINERS(6);
	
	private int _index;
	
	private DataConsoleView(int index){
		this._index = index;		
	}
	
	public int getIndex(){
		return this._index;
	}
}
