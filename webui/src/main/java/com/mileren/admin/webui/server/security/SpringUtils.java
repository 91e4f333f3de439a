/*
 * Static helpers around the Spring web application context bound to a servlet context: bean lookup
 * by name, the active profiles, whether security is on, and the current thread's authentication.
 * Security counts as on only when at least one profile is active and none is named "nonsecure".
 */
package com.mileren.admin.webui.server.security;

import javax.servlet.GenericServlet;
import javax.servlet.ServletContext;

import org.springframework.core.env.Environment;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SpringUtils {

    private final static String PROFILE_NONSECURE = "nonsecure";

    private SpringUtils() {

    }

    public static boolean isSecurityActive(ServletContext servletContext) {
        final String[] activeProfiles = getActiveProfiles(servletContext);
        return isSecureProfileActive(activeProfiles);
    }

    /**
     * Returns null when the servlet context is null.
     */
    public static String[] getActiveProfiles(ServletContext servletContext) {
        Environment env = getEnvironment(servletContext);
        if (env == null) {
            return null;
        }
        return env.getActiveProfiles();
    }


    private static Environment getEnvironment(ServletContext servletContext) {
        if (servletContext == null) {
            return null;
        }

        // When no root web context is registered, this lookup yields null and the next line throws
        // NullPointerException.
        WebApplicationContext ctx = getWebApplicationContext(servletContext);
        Environment env = ctx.getEnvironment();
        return env;
    }

    /**
     * The authentication bound to the current thread, or null.
     */
    public static Authentication getAuthentication() {
        return SecurityContextHolder.getContext().getAuthentication();
    }

    /**
     * Shortcut that resolves the servlet's own context and then looks up by name.
     */
    public static <T> T getDao(String daoName, GenericServlet genericServlet) {
        final ServletContext context = genericServlet.getServletContext();
        return getDao(daoName, context);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getDao(String daoName, ServletContext context) {
        final WebApplicationContext applicationContext = getWebApplicationContext(context);
        // Unchecked cast: a wrong T shows up as a ClassCastException where the caller assigns the
        // result, not here. An unknown name makes getBean throw.
        return (T) applicationContext.getBean(daoName);
    }

    private static boolean isSecureProfileActive(String[] activeProfiles) {
        // Examples: null or [] gives false, ["prod"] gives true, ["prod", "nonsecure"] gives
        // false.
        if (activeProfiles == null || activeProfiles.length == 0) {
            return false; // default behavior : nonsecure
        }

        // if at least one profile is set to nonsecure --> return false
        for (String s : activeProfiles) {
            if (PROFILE_NONSECURE.equals(s)) { // one nonsecure profile is sufficient to turn it to non-secure mode
                return false;
            }
        }

        return true;

    }

    private static WebApplicationContext getWebApplicationContext(ServletContext servletContext) {
        return WebApplicationContextUtils.getWebApplicationContext(servletContext);
    }
}
