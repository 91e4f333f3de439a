/*
 * Adapts the platform's security manager to Spring Security. authenticate() passes user details to
 * the manager and turns the result into a UsernamePasswordAuthenticationToken whose authorities
 * are the user's authority strings. A single instance is created when the class is initialized,
 * and its constructor loads the security properties for the "webui" component and builds the
 * manager from them.
 */
package com.mileren.admin.webui.server.security;

import com.mileren.security.Authority;
import com.mileren.security.SecurityFactory;
import com.mileren.security.directory.UserDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public class XAPAuthenticationProviderService {

	private com.mileren.security.SecurityManager securityManager;
	
    private final String COMPONENT_NAME = "webui";

	private static Logger _loggerSecurity = LoggerFactory.getLogger("com.mileren.webui.security");
	
	/**
	 * Built during class initialization, so the security configuration is read once, when the
	 * class is first used.
	 */
	private final static XAPAuthenticationProviderService instance = new XAPAuthenticationProviderService();
	
	private XAPAuthenticationProviderService () {
		if ( _loggerSecurity.isDebugEnabled() ) {
			_loggerSecurity.debug("XAPAuthenticationProvider initializing, within constructor XAPAuthenticationProvider");
		}
		try {
			init ();
		} catch ( Exception e ) {
			if ( _loggerSecurity.isErrorEnabled () ) {
				_loggerSecurity.error(e.toString(), e);
				System.exit(1);
			}
		}
	}
	
	public static XAPAuthenticationProviderService getInstance ( ) {
		return instance;
	}
	
	private void init ( ) throws Exception {
    	Properties securityProperties = SecurityFactory.loadComponentSecurityProperties(COMPONENT_NAME, false);
    	
        if (_loggerSecurity.isDebugEnabled())
            _loggerSecurity.debug("securityProperties:" + securityProperties );

    	securityManager = SecurityFactory.createSecurityManager(securityProperties);
	}

	public  Authentication authenticate (UserDetails userDetails) throws AuthenticationException {
	try {
			
		// Each call goes straight to the shared manager built in init().
		com.mileren.security.Authentication auth = securityManager.authenticate(userDetails);	
		List<GrantedAuthority> list = new ArrayList<GrantedAuthority>();
		// Each authority is copied by its string name into a SimpleGrantedAuthority, so checks
		// such as SecurityHelper.isActiveUserAuthorizedAs match on those exact strings.
		for(Authority authority: auth.getUserDetails().getAuthorities()){
			list.add(new SimpleGrantedAuthority(authority.getAuthority()));
		}
		// The three-argument constructor marks the token as authenticated.
		return new UsernamePasswordAuthenticationToken(auth.getUserDetails().getUsername(),auth.getUserDetails().getPassword(), list);
	} catch (com.mileren.security.AuthenticationException exception) {
		// Only the manager's AuthenticationException becomes BadCredentialsException, Spring's
		// type for rejected credentials. Other exceptions propagate unchanged.
		throw new BadCredentialsException("Bad credentials from " + COMPONENT_NAME);
	}
	}
}
