// Stand-in for the grid's Formatter: the export codebase a service's proxy was loaded from.
package com.mileren.admin.cli;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;

public class Formatter {
    public static String getExportCodebase(Object service) {
        if (service == null)
            return "";
        if (service instanceof org.jini.rio.standin.RioGrid.Proxy)
            return org.jini.rio.standin.RioGrid.codebase();
        ClassLoader cl = service.getClass().getClassLoader();
        if (cl instanceof URLClassLoader && ((URLClassLoader) cl).getURLs().length > 0) {
            StringBuilder sb = new StringBuilder();
            for (URL url : ((URLClassLoader) cl).getURLs())
                sb.append(sb.length() == 0 ? "" : " ").append(url.toExternalForm());
            return sb.toString();
        }
        CodeSource cs = service.getClass().getProtectionDomain().getCodeSource();
        return cs == null || cs.getLocation() == null ? "" : cs.getLocation().toExternalForm();
    }
}
