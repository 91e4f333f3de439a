// Stand-in for Rio's ClassBundle: a class name with the JARs (relative to a codebase) that hold it.
package org.jini.rio.core;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ClassBundle implements java.io.Serializable {
    private final String className;
    private final List<String> jarNames = new ArrayList<String>();
    private String codebase;

    public ClassBundle(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setCodebase(String codebase) {
        this.codebase = codebase;
    }

    public void addJAR(String jarName) {
        jarNames.add(jarName);
    }

    public String[] getJARNames() {
        return jarNames.toArray(new String[jarNames.size()]);
    }

    public URL[] getJARs() throws MalformedURLException {
        URL[] urls = new URL[jarNames.size()];
        for (int i = 0; i < urls.length; i++) {
            String base = codebase == null ? "" : (codebase.endsWith("/") ? codebase : codebase + "/");
            urls[i] = new URL(base + jarNames.get(i));
        }
        return urls;
    }
}
