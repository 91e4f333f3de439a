/*
 * Single RPC that returns PlatformInfo. With no App holder here, Gs_webui creates the async proxy
 * directly with GWT.create.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.PlatformInfo;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("rpc/permitted/platformInfoService")
public interface PlatformInfoService extends RemoteService {
	public PlatformInfo getPlatformInfo();
}
