/*
 * Async mirror of AppContextService whose results arrive in the callbacks; it is obtained through
 * AppContextService.App.getInstance().
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.beans.ActiveFeatures;
import com.mileren.admin.webui.shared.beans.Conf;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface AppContextServiceAsync {

	void getActiveFeatures(AsyncCallback<ActiveFeatures> callback);

	void getConf(AsyncCallback<Conf> callback);

}
