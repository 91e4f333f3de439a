package com.mileren.admin.webui.client.ui.views;

/**
 * The callback takes no arguments, so implementations must find the newly selected tab themselves.
 */
public interface ITabSelectionListener {

	/**
	 * Invoked when a tab has been selected.
	 */
	public void tabSelected();
	
}
