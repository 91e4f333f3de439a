// Stand-in for the grid's GSMControl: warns when an http codebase cannot be reached.
package com.mileren.admin.cli;

import java.net.HttpURLConnection;
import java.net.URL;

public class GSMControl {
    /** true when the URL is http(s) and does not answer 200; other schemes are not checked. */
    public static boolean httpdWarning(String url) {
        try {
            URL u = new URL(url);
            if (!u.getProtocol().startsWith("http"))
                return false;
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            c.setRequestMethod("HEAD");
            return c.getResponseCode() != HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return true;
        }
    }
}
