/*
 * Decides which JVMs and processing units an admin view may show, based on the logged-in user.
 * Spring passes each successful interactive login to onApplicationEvent, which stores the
 * authentication in a field that all later calls on this bean read. The accept methods take a
 * group list from the JVM environment or from the processing unit context. They then ask the
 * injected PermissionEvaluator whether that user has "view" permission on those groups. Without a
 * call to setCustomPermissionEvaluator, neither accept method returns true; forUser builds a copy
 * bound to one fixed user.
 */
package com.mileren.admin.webui.server.adminfilter;

import com.mileren.logger.GSLogConfigLoader;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openspaces.security.AdminFilter;
import org.springframework.context.ApplicationListener;
import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.authentication.event.InteractiveAuthenticationSuccessEvent;
import org.springframework.security.core.Authentication;

/**
 * the implementation of {@link org.openspaces.security.AdminFilter}. 
 */
	public class GSAdminFilterImpl implements AdminFilter, ApplicationListener<InteractiveAuthenticationSuccessEvent>{	
		
		private static final Logger _logger;
		
		static {
			// The webui log configuration is loaded first so that it is in place when the logger
			// is obtained.
			GSLogConfigLoader.getLoader("webui");
			_logger = Logger.getLogger("com.mileren.webui.security");
		}
		
		
		/**
		 * The bean's field is overwritten on each interactive login; a filter from forUser keeps
		 * the authentication of its user.
		 */
		private Authentication _authentication;
		
		private PermissionEvaluator customPermissionEvaluator; 
		
		private static final String VIEW = "view";
		
		public GSAdminFilterImpl()
		{
			_logger.fine("--- GSAdminFilterImpl constructor, before initializing CustomPermissionEvaluator instance---");
			// At construction the evaluator has not been set yet, because Spring or forUser sets
			// it afterwards, so this line logs null.
			_logger.fine("--- GSAdminFilterImpl constructor ---, customPermissionEvaluator=" + customPermissionEvaluator);		
		}
			
		@Override
		public void onApplicationEvent(InteractiveAuthenticationSuccessEvent event) {			
			 // The stored user is replaced even when the event carries null, and later checks then
			 // run with a null authentication.
			 _authentication = event.getAuthentication();
			 _logger.fine("> onApplicationEvent, authentication:" + _authentication);
			 if (_authentication!=null)
			 {
				// obtain authentication info
				 _logger.fine("> onApplicationEvent, authentication class:"+ _authentication.getClass().getName());
				 _logger.fine("> onApplicationEvent, authentication name:"+ _authentication.getName());
				 _logger.fine("> onApplicationEvent, authentication authorities:"+ _authentication.getAuthorities());
				 _logger.fine("> onApplicationEvent, authentication details:"+ _authentication.getDetails());
				 _logger.fine("> onApplicationEvent, authentication principal:"+ _authentication.getPrincipal());
			 }
			 
		 }
		
		@SuppressWarnings("rawtypes")
		public boolean acceptJavaVirtualMachine(Map<String, String> envVariables,
				Map<String, String> sysProperties) {		
			// The groups come from the target JVM's environment; when the variable is absent, null
			// is passed to the evaluator, which decides.
			String authGroups = envVariables.get("MILEREN_AUTH_GROUPS");
			boolean hasPermission = hasPermission(_authentication, authGroups, VIEW);
			
			if(_logger.isLoggable(Level.FINE))
			{
				_logger.fine("--- GSAdminFilterImpl , method acceptJavaVirtualMachine, authGroups=" + authGroups +  ", hasPermission=" + hasPermission);
			}
			return hasPermission;	
		}

		/**
		 * Returns false when no evaluator is set or when it throws; the exception is logged at
		 * WARNING, so a failing check counts as a denial instead of propagating.
		 */
		private boolean hasPermission(Authentication authentication,
				String authGroups, String view) {
			boolean hasPermission = false;			
			try
			{
				hasPermission = customPermissionEvaluator!=null && customPermissionEvaluator.hasPermission(authentication, authGroups, view);				
			}catch(Exception t)
			{
				_logger.log(Level.WARNING,t.toString(), t);	
			}
			
			return hasPermission;			
		}
				
		
	    @SuppressWarnings("rawtypes")
		public boolean acceptProcessingUnit(Map<String, String> contextProperties) {
	    	// The groups come from the deployment context property, and the evaluator is called
	    	// directly here, without the null and exception guard of hasPermission.
	    	String puAuthGroups = contextProperties.get("com.gs.deployment.auth.groups");
	    	boolean hasPermission = customPermissionEvaluator.hasPermission(_authentication, puAuthGroups ,VIEW);
	    	if(_logger.isLoggable(Level.FINE))
			{
	    		_logger.fine("--- GSAdminFilterImpl , method acceptProcessingUnit, puAuthGroups=" + puAuthGroups + ", hasPermission=" + hasPermission);	
			}
	    	return hasPermission;	    	
	    }
	    
	    public void setCustomPermissionEvaluator(PermissionEvaluator customPermissionEvaluator)
	    {
	    	this.customPermissionEvaluator = customPermissionEvaluator;
	    }

	    /**
	     * A filter with this one's evaluator that checks for the given user, for an admin of that
	     * user: the admin calls it from any thread, not only from the user's requests.
	     */
	    public GSAdminFilterImpl forUser(Authentication authentication)
	    {
	    	GSAdminFilterImpl filter = new GSAdminFilterImpl();
	    	filter.setCustomPermissionEvaluator(customPermissionEvaluator);
	    	filter._authentication = authentication;
	    	return filter;
	    }
	    		
	}
