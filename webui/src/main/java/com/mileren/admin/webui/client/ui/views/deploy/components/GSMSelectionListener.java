package com.mileren.admin.webui.client.ui.views.deploy.components;

/**
 * Callback receiving the uid of the row selected in GSMGrid.
 */
public interface GSMSelectionListener {

	public void gsmSelected(String uid);
}
