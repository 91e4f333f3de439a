/*
 * Names the two inner network tabs; each constant carries its tab position, 0 or 1.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network;

public enum DataConsoleNetworkView {
	INBOUND_ACTIVITY(0),
	NOTIFICATION_ACTIVITIES(1);
	
	private int _index;
	private DataConsoleNetworkView(int index) {
		_index = index;
	}
	public int getIndex() {
		return _index;
	}
}
