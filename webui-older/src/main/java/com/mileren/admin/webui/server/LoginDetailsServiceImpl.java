/*
 * Serves the login details of the caller of a GWT RPC request, taken from the request bound to the
 * calling thread.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.LoginDetailsService;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.logger.GSLogConfigLoader;

import java.util.logging.Logger;

import javax.servlet.ServletException;

public class LoginDetailsServiceImpl extends GsRemoteServiceServlet
	implements LoginDetailsService {
	private Logger	_loggerCommon;	
	
	@Override
	public void init() throws ServletException {
		super.init();
		GSLogConfigLoader.getLoader("webui");
		_loggerCommon = Logger.getLogger( "com.mileren.webui.common" );
		_loggerCommon.config("> LoginDetailsServiceImpl initialized");
	}

	@Override
	public LoginDetails getLoginDetails() {
		// getThreadLocalRequest holds the request only while an RPC call is being served on this
		// thread.
		return ServerHelper.getLoginDetails(this.getThreadLocalRequest());
	}
	
}
