/*
 * Callback receiving the index of the selected tab.
 */
package com.mileren.admin.webui.client.ui.utils;

public interface GSTabSelectionListener {
	void tabSelected(int tabIndex);
}
