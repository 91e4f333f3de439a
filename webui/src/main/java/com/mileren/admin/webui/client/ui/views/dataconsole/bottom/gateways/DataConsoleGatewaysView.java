/*
 * Names the outbound, inbound and graphical gateway tabs, each carrying its tab position, 0 to 2.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways;

public enum DataConsoleGatewaysView {

	OUTBOUND(0),
	INBOUND(1),
	GRAPHICAL(2);
	
	private int _index;
	
	private DataConsoleGatewaysView(int index) {
		this._index = index;
	}
	
	public int getIndex() {
		return this._index;
	}
}
