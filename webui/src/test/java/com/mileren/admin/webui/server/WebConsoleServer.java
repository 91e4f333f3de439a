package com.mileren.admin.webui.server;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web console as tests run it: the web application of src/main/webapp (plus the GWT output
 * target/webui-1.0-SNAPSHOT when it exists, plus any extra folders) under the test descriptor
 * src/test/resources/web-test.xml, at context path / on 127.0.0.1 and a free port. Run from the
 * module folder (webui), as Maven runs tests.
 */
public class WebConsoleServer {

    private final Server server = new Server();
    private final ServerConnector connector = new ServerConnector(server);

    public WebConsoleServer(File... extraRoots) {
        List<Resource> roots = new ArrayList<Resource>();
        roots.add(Resource.newResource(new File("src/main/webapp").getAbsoluteFile()));
        File gwtOutput = new File("target/webui-1.0-SNAPSHOT");
        if (gwtOutput.isDirectory()) {
            roots.add(Resource.newResource(gwtOutput.getAbsoluteFile()));
        }
        for (File root : extraRoots) {
            roots.add(Resource.newResource(root.getAbsoluteFile()));
        }
        WebAppContext webApp = new WebAppContext();
        webApp.setContextPath("/");
        webApp.setBaseResource(new ResourceCollection(roots.toArray(new Resource[roots.size()])));
        webApp.setDescriptor(new File("src/test/resources/web-test.xml").getAbsolutePath());
        webApp.setParentLoaderPriority(true);
        // JSP support (the login view)
        webApp.setAttribute("org.eclipse.jetty.containerInitializers",
                Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        webApp.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        webApp.addBean(new ServletContainerInitializersStarter(webApp), true);
        webApp.setThrowUnavailableOnStartupException(true);

        connector.setHost("127.0.0.1");
        connector.setPort(0);
        server.addConnector(connector);
        server.setHandler(webApp);
    }

    public void start() throws Exception {
        server.start();
    }

    public void stop() throws Exception {
        server.stop();
    }

    /** For example http://127.0.0.1:41234 (no slash at the end). */
    public String baseUrl() {
        return "http://127.0.0.1:" + connector.getLocalPort();
    }
}
