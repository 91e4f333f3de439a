package com.mileren.admin.webui.server.security;

import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContext;
import org.springframework.core.env.Environment;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Helper class to call API on the Spring Context Handler:
 * <ul>
 * <li>Get Default Spring profiles</li>
 * <li>Get Active Spring profiles</li>
 * <li>Get Application Environment context</li>
 * <li>Find if security activated or not</li>
 * </ul>
 *
 */
public class SpringHelper {

	/**
	 * The only profile name that switches security off.
	 */
	private static final String PROFILE_NONSECURE = "nonsecure";
	
	/**
	 * Prevent creating this class as all methods are static.
	 */
	private SpringHelper() {
	}

	/**
	 * Get ServletContext and return if the spring security is activate or not.
	 * @param servletContext ServletContext
	 * @return True if security activated, False otherwise
	 * @see #isSecureProfileActive
	 */
	public static boolean isSecurityActivated(ServletContext servletContext) {
		// Security is on only if at least one profile is active and none is "nonsecure".
		String[] activeProfiles = getActiveProfiles(servletContext);
		return isSecureProfileActive(activeProfiles);
	}

	/**
	 * Get default profiles from the Environment context
	 * @param servletContext ServletContext
	 * @return List of all default profiles
	 */
	public static String[] getDefaultProfiles(ServletContext servletContext) {
		Environment env = getEnvironment(servletContext);
		// A null servletContext gives null, not an empty array.
		if (env == null) {
			return null;
		}
		return env.getDefaultProfiles();
	}
	
	/**
	 * Get active profiles from the Environment context
	 * @param servletContext ServletContext
	 * @return List of all active profiles
	 */
	public static String[] getActiveProfiles(ServletContext servletContext) {
		Environment env = getEnvironment(servletContext);
		if (env == null) {
			return null;
		}
		return env.getActiveProfiles();
	}
	
	/**
	 * Get the Environment of the application context bound to the Servlet Context
	 * @param servletContext
	 * @return The Environment context, or null if servletContext is null
	 */
	public static Environment getEnvironment(ServletContext servletContext) {
	    // A null context returns null without looking up Spring.
	    if (servletContext == null) {
	        return null;
	    }
		ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(servletContext);
		Environment env = ctx.getEnvironment();
		return env;
	}
	
	/**
	 * Analyze on the active profiles if the PROFILE_NONSECURE is there.
	 * @param activeProfiles All Active profiles defined in the application context
	 * @return True if there are active profiles and none of them is "nonsecure";
	 * False if activeProfiles is null or empty, or includes "nonsecure"
	 */
	private static boolean isSecureProfileActive(String[] activeProfiles) {
		// With no active profiles, which includes when only default profiles apply, security
		// counts as off. For example, {} gives false.
		if (activeProfiles == null || activeProfiles.length == 0) {
			return false;
		}
		// For example, {"secure"} gives true, but {"secure", "nonsecure"} gives false, because
		// "nonsecure" wins regardless of its position.
		for(String s : activeProfiles) {
			if (PROFILE_NONSECURE.equals(s)) {
				return false;
			}
		}
		return true;
	}
	
}
