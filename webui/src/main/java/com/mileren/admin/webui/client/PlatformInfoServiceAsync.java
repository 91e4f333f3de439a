/*
 * Async pair of PlatformInfoService; the result or failure is passed to the callback instead of
 * being returned.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.PlatformInfo;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>PlatformInfoService</code>.
 */
public interface PlatformInfoServiceAsync {

    void getPlatformInfo( AsyncCallback<PlatformInfo> callback );

}
