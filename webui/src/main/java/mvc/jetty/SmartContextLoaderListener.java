/*
 * Before Spring builds the web application context, checks the license and, when security is
 * enabled, touches the authentication provider service, then optionally instantiates a credentials
 * provider class; a failure in any of these ends the JVM. It then sets the context's config
 * locations. The parent ContextLoaderListener calls customizeContext before the context is
 * refreshed, so these locations are the ones that get loaded. After startup, the active Spring
 * profiles are logged.
 */
package mvc.jetty;

import com.mileren.admin.webui.server.security.SpringUtils;
import com.mileren.admin.webui.server.security.XAPAuthenticationProviderService;
import com.mileren.internal.license.LicenseManager;
import com.mileren.internal.license.LicenseType;
import com.mileren.license.LicenseException;
import com.mileren.security.service.SecurityResolver;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.ContextLoaderListener;

public class SmartContextLoaderListener
        extends
        ContextLoaderListener {

    private static Logger logger = LoggerFactory.getLogger(SmartContextLoaderListener.class);

    @Override
    protected void customizeContext(ServletContext servletContext, ConfigurableWebApplicationContext applicationContext) {
        try {
            LicenseManager.getInstance().validate("Web Management Console", LicenseType.PREMIUM);

            if (SecurityResolver.isSecurityEnabled()) {
                // The returned instance is discarded; the call is made only when security is
                // enabled.
                XAPAuthenticationProviderService.getInstance();
            }
        } catch (IllegalArgumentException exception) {
            logger.error(exception.getMessage() != null ? exception.getMessage() : exception.toString());
            System.exit(1);
        } catch (LicenseException exception) {
            logger.error(exception.getMessage() != null ? exception.getMessage() : exception.toString());
            System.exit(1);
        }

        // The named class is only instantiated through its no-arg constructor and the object is
        // dropped, so a missing class, an inaccessible constructor or a throwing constructor all
        // stop the JVM.
        final String customCredentialsProviderClass = System.getProperty("user-details-provider");
        if (customCredentialsProviderClass != null) {
            try {
                final Class<?> aClass = Class.forName(customCredentialsProviderClass);
                aClass.newInstance();
            } catch (Exception e) {
                logger.error("Failed to load credentials provider class - " + e.toString(), e);
                System.exit(1);
            }
        }

        logger.info("reading override for context from JVM flag com.gs.webui.context");
        // A JVM system property wins over an environment variable of the same name.
        String defaultContext = System.getProperty("com.gs.webui.context", System.getenv("com.gs.webui.context"));

        defaultContext = defaultContext == null ? "classpath:xap-webui-context.xml" : defaultContext;

        logger.info("default context is : [{}] ", defaultContext);

        List<String> locations = new LinkedList<String>();
        locations.add("WEB-INF/web-context.xml");
        // WEB-INF/web-context.xml always comes first, then each semicolon-separated part in order;
        // e.g. "a.xml;b.xml" gives [WEB-INF/web-context.xml, a.xml, b.xml]. split drops only
        // trailing empty parts, so "a.xml;;b.xml" keeps an empty entry.
        Collections.addAll(locations, defaultContext.split(";"));

        logger.info("using the following locations [{}]", (Object) locations);
        applicationContext.setConfigLocations(locations.toArray(new String[locations.size()]));
    }

    @Override
    public void contextInitialized(ServletContextEvent event) {
        // Runs first so the context exists before its profiles are read; a failure while reading
        // them is only logged and startup continues.
        super.contextInitialized(event);
        try {
            String[] activeProfiles = SpringUtils.getActiveProfiles(event.getServletContext());
            // Cast to Object so the array is logged as one argument instead of being spread over
            // the varargs.
            logger.info("loaded active profiles [{}]", (Object) activeProfiles);
        } catch (Exception e) {
            logger.error(e.toString(), e);
        }
    }
}
