package com.mileren.admin.webui.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.google.gwt.user.server.rpc.SerializationPolicy;

import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GsRemoteServiceServlet extends RemoteServiceServlet {

    private Logger _logger = LoggerFactory.getLogger("com.mileren.webui.common");

    @Override
    protected SerializationPolicy doGetSerializationPolicy(
            HttpServletRequest request, String moduleBaseURL,
            String strongName) {

        // Rebuild the module base URL from the request's context path and the
        // last segment of the original module path

        String reconstructedUrl = null;
        try {
            URL url = new URL(moduleBaseURL);
            StringBuilder sb = new StringBuilder(url.getPath());

            // Trim extra trailing '/' if at end
            if (sb.charAt(sb.length() - 1) == '/')
                sb.deleteCharAt(sb.length() - 1);

            // Keep only the last path segment (the module name)
            String path = sb.substring(sb.lastIndexOf("/"));

            // path still starts with '/', because the substring begins at the last slash.
            String newPath = request.getContextPath() + path + '/';

            // Reconstruct
            url =
                    new URL(url.getProtocol(), url.getHost(),
                            url.getPort(), newPath);
            reconstructedUrl = url.toString();
        } catch (MalformedURLException e) {
            _logger.error(String.format(
                    "could not reconstruct URL from module base URL [%s] with strong name [%s]",
                    moduleBaseURL, strongName));
            e.printStackTrace();
        }

        // If the module base URL could not be parsed, null is passed on in its place.
        return super.doGetSerializationPolicy(request, reconstructedUrl, strongName);
    }
}
