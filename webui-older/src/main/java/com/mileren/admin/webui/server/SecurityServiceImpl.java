package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.SecurityService;
import com.mileren.admin.webui.server.security.SecurityHelper;
import com.mileren.admin.webui.server.security.SpringHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;

/**
 * Server-side implementation of the security service.
 * 
 * @see com.mileren.admin.webui.client.SecurityService
 */
public class SecurityServiceImpl extends GsRemoteServiceServlet implements SecurityService {

	private Logger _logger;
	
	private boolean isSecurityActivated;
	private volatile boolean isSecurityActivatedFlagSet;

	public SecurityServiceImpl() {
		isSecurityActivatedFlagSet = false;

		_logger = Logger.getLogger("com.mileren.webui.common");
	}

	/**
	 * @see javax.servlet.GenericServlet#init()
	 */
	@Override
	public void init() throws ServletException {
		super.init();

		_logger.config("> SecurityServiceImpl initialized");
	}

	@Override
	public boolean isSecurityActivated() {
		
		if(_logger.isLoggable(Level.FINE)) {
			_logger.log(Level.FINE, String.format("inside method isSecurityActivated(), isSecurityActivatedFlagSet is [%s], isSecurityActivated is [%s]", isSecurityActivatedFlagSet, isSecurityActivated));
		}
			
		// TODO: the security activated flag is calculated once and cached, but it might
		// change during runtime (this flag should have an interval after which it will be checked again)
		if(!isSecurityActivatedFlagSet) {
			// Computed on the first call only. Later calls on this servlet instance return the
			// cached value.
			isSecurityActivated = SpringHelper.isSecurityActivated(getServletContext());
			isSecurityActivatedFlagSet = true;
		}
		
		return isSecurityActivated;
	}

	/**
	 * @see com.mileren.admin.webui.client.SecurityService#isActiveUserAuthorizedAs(com.mileren.admin.webui.client.SecurityService.Role[])
	 */
	@Override
	public boolean isActiveUserAuthorizedAs(Role[] roles) {

		// fast trip - if security is not activated return true
		if (!isSecurityActivated()) {
			// With security off every check passes, even for null or empty roles.
			return true;
		}

		// no roles specified - return false
		if (roles == null || roles.length == 0) {
			return false;
		}

		// All roles are required. The first role the active user lacks makes the result false.
		for (Role role : roles) {
			if (!SecurityHelper.isActiveUserAuthorizedAs(role.getAuthority())) {
				return false;
			}
		}

		return true;
	}
}
