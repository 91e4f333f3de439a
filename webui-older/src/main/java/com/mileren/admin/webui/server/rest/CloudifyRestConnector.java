/*
 * Finds the "rest" processing unit through the Admin API, caches the host and JEE port of its
 * first instance as static connection details, and sends HTTP requests to it.
 * initConnectionDetails must run, with a request whose Admin can see that unit, before send does
 * anything; until then send returns null. send builds the URL from the cached details, writes a
 * payload for POST or PUT, and returns the full response body only on HTTP 200, otherwise null.
 */
package com.mileren.admin.webui.server.rest;

import com.mileren.admin.webui.server.ServerHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.openspaces.admin.Admin;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;

/**
* Helper class used for making HTTP requests against the Cloudify REST service.
* 
*/
public class CloudifyRestConnector {

    private static final Logger _loggerRest = Logger.getLogger("com.mileren.webui.rest");

    /**
     * Shared by all callers. It is null until initConnectionDetails finds the rest unit, and it is
     * never replaced once set.
     */
    private static ConnectionDetails _connectionDetails;

    /**
     * There is no reason to create instances of this class since all methods are static.
     */
    private CloudifyRestConnector() {}

    /**
     * Initializes Cloudify REST service connection details.
     * 
     * @param req
     *            The HttpServletRequest instance, used for initializing Cloudify REST service
     *            connection details.
     */
    public static void initConnectionDetails(HttpServletRequest req) {
        // Only the first successful lookup is kept. While the lookup keeps returning null, each
        // later call tries again, so a call can still succeed once the unit becomes visible.
        if (_connectionDetails == null) {
            _connectionDetails = retrieveConnectionDetails(req);
            if (_connectionDetails != null) {
                _loggerRest.config("CloudifyRestConnector is set with the following connection details: "
                                   + _connectionDetails.toString());
            }
        }
    }

    public static ConnectionDetails getConnectionDetails() {
        return _connectionDetails;
    }

    private static ConnectionDetails retrieveConnectionDetails(HttpServletRequest request) {
        ConnectionDetails connectionDetails = null;
        Admin admin = ServerHelper.getAdmin(request);
        if (admin != null) {
            // A missing Admin, a missing unit or a unit with no instances all leave the result
            // null.
            ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit("rest");
            if (processingUnit != null) {
                ProcessingUnitInstance[] instances = processingUnit.getInstances();
                if (instances.length > 0) {
                    // We only rely on the first PU instance we found
                    ProcessingUnitInstance instance = instances[0];
                    Integer port = instance.getJeeDetails().getPort();
                    String host = instance.getMachine().getHostAddress();
                    // An empty host or a port of -1 gives null. For example, host "hostA" with
                    // port 8100 gives the details ("http", "hostA", 8100).
                    if (host != null && port != null && !host.isEmpty() && port != -1) {
                        connectionDetails = new ConnectionDetails("http", host, port);
                    }
                }
            }
        }

        return connectionDetails;
    }

    /**
     * Makes a request to Cloudify REST service.
     * 
     * @param method
     *            http request method (GET, POST, etc)
     * @param urlPath
     *            URL path (after port number)
     * @param payload
     *            Optional payload request parameters and values.
     * @return
     *         The response data as a string in case of success, otherwise null.
     */
    public static String send(String method, String urlPath, String payload) {
        String responseText = null;

        if (_connectionDetails == null) {
            return responseText;
        }

        HttpURLConnection conn = null;
        try {
            // urlPath becomes the file part of the URL, so it must start with a slash to follow
            // the port, as in "/service/x".
            URL url = new URL(_connectionDetails.getProtocol(),
                    _connectionDetails.getHost(),
                    _connectionDetails.getPort(),
                    urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            // The body is written only for POST or PUT with a non-empty payload. For GET or DELETE
            // any payload is ignored.
            if (("POST".equals(method) || "PUT".equals(method)) && payload != null && !payload.isEmpty()) {
                writePayloadData(payload, conn);
            }
            conn.connect();
            // Only status 200 counts as success. Any other code, including 201 or 204, is logged
            // and yields null.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                responseText = readResponseText(conn);
                if (_loggerRest.isLoggable(Level.FINE)) {
                    _loggerRest.fine("request from the Cloudify REST service succeed, response text:\n" + responseText);
                }
            } else {
                _loggerRest.severe("request from the Cloudify REST service succeed failed.");
            }
        } catch (IOException e) {
            _loggerRest.log(Level.SEVERE, "IO exception was thrown during a request from the Cloudify REST service: "
                               + e, e);
            // Any IO failure, including one while reading the body, makes send return null.
            responseText = null;
        } finally {
            if (conn != null) {
                // Runs on every path, so the connection is released whether or not the request
                // succeeded.
                conn.disconnect();
            }
        }

        return responseText;
    }

    private static void writePayloadData(String payload, HttpURLConnection conn) throws IOException {
        OutputStream os = null;
        OutputStreamWriter osw = null;
        try {
            // setDoOutput must come before getOutputStream, which also opens the connection, so
            // the later connect call in send does nothing further.
            conn.setDoOutput(true);
            os = conn.getOutputStream();
            // The writer uses the platform default charset.
            osw = new OutputStreamWriter(os);
            osw.write(payload);
            osw.flush();
        } finally {
            if (osw != null) {
                osw.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    private static String readResponseText(HttpURLConnection conn) throws IOException {
        String responseText = null;
        InputStream is = null;
        Scanner s = null;
        try {
            is = conn.getInputStream();
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token, and an empty body gives "".
            s = new Scanner(is).useDelimiter("\\A");
            responseText = s.hasNext() ? s.next() : "";
        } finally {
            if (is != null) {
                is.close();
            }
            if (s != null) {
                s.close();
            }
        }

        return responseText;
    }
}
