/*
 * Answers the GWT RPC call for login details by delegating to ServerHelper with the current
 * thread's request.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.LoginDetailsService;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.logger.GSLogConfigLoader;

import javax.servlet.ServletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginDetailsServiceImpl extends GsRemoteServiceServlet implements
		LoginDetailsService {

	private Logger _loggerCommon;
	
	@Override
	public void init() throws ServletException {
		super.init();
		// Webui log configuration is loaded after the parent servlet's init and before the logger
		// is fetched.
		GSLogConfigLoader.getLoader("webui");
		_loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");
		_loggerCommon.debug("> LoginDetailsServiceImpl initialized");		
	}
	
	@Override
	public LoginDetails getLoginDetails() {
		return ServerHelper.getLoginDetails(this.getThreadLocalRequest());
	}

}
