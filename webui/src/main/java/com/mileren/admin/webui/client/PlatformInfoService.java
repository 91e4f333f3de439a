/*
 * Declares the GWT RPC call that delivers platform info, including the license message, version,
 * security flag and session timeout that Gs_webui reads at startup. App builds a single async
 * proxy with GWT.create and configures it through Helper.setRpcRequestBuilder in a static
 * initializer, so every caller shares that proxy.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.PlatformInfo;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

@RemoteServiceRelativePath("rpc/permitted/platformInfoService")
public interface PlatformInfoService extends RemoteService {

    PlatformInfo getPlatformInfo( );

    /**
     * Utility/Convenience class. Use PlatformInfoService.App.getInstance() to
     * access static instance of PlatformInfoServiceAsync
     */
    public static class App {
        private static final PlatformInfoServiceAsync instance = (PlatformInfoServiceAsync) GWT.create(
                PlatformInfoService.class
        );

        static {
            Helper.setRpcRequestBuilder((ServiceDefTarget) instance);
        }

        public static PlatformInfoServiceAsync getInstance() {
            return instance;
        }
    }
}
