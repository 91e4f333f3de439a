/*
 * Common contract for components that take an object, refresh, clear and expose a mediator.
 */
package com.mileren.admin.webui.client.ui.utils;

public interface GSBasicComponentActions {

	void setObject(Object object);
	void refresh();
	void clear();

	GSBasicMediator getMediator();

}
