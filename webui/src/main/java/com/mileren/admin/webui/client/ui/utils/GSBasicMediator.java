/*
 * Mediator contract with a single setter for the object it handles.
 */
package com.mileren.admin.webui.client.ui.utils;

public interface GSBasicMediator {

	void setObject(Object object);
}
