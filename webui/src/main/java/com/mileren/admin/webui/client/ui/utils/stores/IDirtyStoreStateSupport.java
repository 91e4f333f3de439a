package com.mileren.admin.webui.client.ui.utils.stores;

/**
 * Lets callers ask a store whether it holds changes not yet committed.
 */
public interface IDirtyStoreStateSupport {

	/**
	 * @return <code>true</code> if store state has changed
	 */
	boolean isDirtyStore();
}
