/*
 * Supplies the value that push records as the next history entry.
 */
package com.mileren.admin.webui.client.ui.utils.historynavigator;

public interface ValueFeeder<V> {

	V getValue();

}
