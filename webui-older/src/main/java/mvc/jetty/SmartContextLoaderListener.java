/*
 * Chooses the Spring XML config locations for the web application context before it refreshes. Two
 * fixed locations come first, then one or more default-context entries: an override file under the
 * JSHOMEDIR config folder if it exists, else the com.gs.webui.context system property or
 * environment variable, else a built-in classpath file picked by the AdminHelper version flag.
 */
package mvc.jetty;

import com.mileren.admin.webui.server.AdminHelper;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.ContextLoaderListener;

public class SmartContextLoaderListener extends ContextLoaderListener {

	private static Logger logger = LoggerFactory.getLogger(SmartContextLoaderListener.class);
	
	protected void customizeContext(ServletContext servletContext, ConfigurableWebApplicationContext applicationContext) {

        boolean cloudifyVersion = AdminHelper.isCloudifyVersion();

        logger.info("initializing smart context loader. isCloudifyVersion = [{}]", cloudifyVersion);

        // find the default context. if JSHOMEDIR is available, try it first
        String defaultContext = null;
        // first try the cloudify conf folder
        String jsHomeDir = System.getProperty("JSHOMEDIR", System.getenv("JSHOMEDIR"));
        if (!StringUtils.isEmpty(jsHomeDir)){
            File f = new File(jsHomeDir, "config/cloudify-webui-context-override.xml");
            // A missing file leaves defaultContext null, so the property lookup below still runs.
            if (f.exists())
                defaultContext = "file:" + f.getAbsolutePath();
        }

        // otherwise fall back to the JVM flag, then to the built-in context
        if (defaultContext != null){
            logger.info("found context override under cloudify conf, using it");
        }else{
            logger.info("reading override for context from JVM flag com.gs.webui.context");
            defaultContext = System.getProperty("com.gs.webui.context", System.getenv("com.gs.webui.context"));
            // With neither property nor variable set, the version flag picks between two classpath
            // files; a value that is set is kept as is.
            defaultContext = defaultContext == null ? (!cloudifyVersion ? "classpath:xap-webui-context.xml" : "classpath:cloudify-webui-context.xml") : defaultContext;
        }

        logger.info("default context is : [{}] ", defaultContext);

        List<String> locations = new LinkedList<String>();
        locations.add("META-INF/spring/security-app-context.xml");
        locations.add("WEB-INF/web-context.xml");

		// The value may list several locations separated by semicolons, e.g. "a.xml;b.xml" gives
		// [security-app-context, web-context, a.xml, b.xml]; the file: path from JSHOMEDIR is
		// split the same way.
		CollectionUtils.addAll(locations,defaultContext.split(";"));

		logger.info("using the following locations [{}]",locations);

		// Overwrites any locations set on the context earlier, keeping the list order built above.
		applicationContext.setConfigLocations(locations.toArray(new String[CollectionUtils.size(locations)]));
	}
}
