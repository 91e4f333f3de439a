/*
 * Sends HTTP requests to a REST service that runs as the processing unit named "rest" and returns
 * the response body as text. initConnectionDetails() finds the host and port of the first instance
 * of that unit through the admin API and keeps them in a static field shared by all callers.
 * send() reads that field and returns null until it has been set. A lookup runs only while the
 * field is null, so a failed lookup is retried on a later request, but a found one is never
 * refreshed. Errors are logged, not thrown.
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

import javax.servlet.http.HttpServletRequest;

import org.openspaces.admin.Admin;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudifyRestConnector {

    private static final Logger _loggerRest = LoggerFactory.getLogger("com.mileren.webui.rest");

    /**
     * Protocol, host and port of the REST service. Null until a lookup succeeds.
     */
    private static ConnectionDetails _connectionDetails;

    private CloudifyRestConnector() {}

    public static void initConnectionDetails(HttpServletRequest req) {
        // Only the first lookup that succeeds is stored. Later calls reuse it.
        if (_connectionDetails == null) {
            _connectionDetails = retrieveConnectionDetails(req);
            if (_connectionDetails != null) {
                _loggerRest.debug("CloudifyRestConnector is set with the following connection details: " + _connectionDetails.toString());
            }
        }
    }

    public static ConnectionDetails getConnectionDetails() {
        return _connectionDetails;
    }

    /**
     * Returns null when there is no admin, no "rest" unit or no running instance, or when the host
     * is null or empty, or the port is null or -1.
     */
    private static ConnectionDetails retrieveConnectionDetails(HttpServletRequest request) {
        ConnectionDetails connectionDetails = null;

        Admin admin = ServerHelper.getAdmin(request);
        if (admin != null) {
            ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit("rest");
            if (processingUnit != null) {
                ProcessingUnitInstance[] instances = processingUnit.getInstances();
                if (instances.length > 0) {
                    // Only the first instance is used, even when several are running.
                    ProcessingUnitInstance instance = instances[0];
                    Integer port = instance.getJeeDetails().getPort();
                    String host = instance.getMachine().getHostAddress();
                    if (host != null && port != null && !host.isEmpty() && port != -1) {
                        connectionDetails = new ConnectionDetails("http", host, port);
                    }
                }
            }
        }

        return connectionDetails;
    }

    public static String send(String method, String urlPath, String payload) {
        String responseText = null;
        if (_connectionDetails == null) {
            return responseText;
        }

        HttpURLConnection conn = null;
        try {
            URL url = new URL(_connectionDetails.getProtocol(), _connectionDetails.getHost(), _connectionDetails.getPort(), urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);

            // A body is written only for POST or PUT with a non-empty payload. Other methods send
            // none.
            if (("POST".equals(method) || "PUT".equals(method)) && payload != null && !payload.isEmpty()) {
                writePayloadData(payload, conn);
            }

            // When a payload was written, getOutputStream already opened the connection, and
            // connect() then does nothing.
            conn.connect();
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {

                responseText = readResponseText(conn);

                if (_loggerRest.isDebugEnabled()) {
                    _loggerRest.debug("request from the Cloudify REST service succeed, response text:\n" + responseText);
                }
            } else {
                // unexpected response code
                _loggerRest.error("request from the Cloudify REST service succeed failed.");
            }
        } catch (IOException e) {
            _loggerRest.error("IO exception was thrown during a request from the Cloudify REST service: " + e.getMessage(), e);
        } finally {
            if (conn != null) {
                // Runs on every path, including errors, so the connection is always released.
                conn.disconnect();
            }
        }
        return responseText;
    }

    private static void writePayloadData(String payload, HttpURLConnection conn) throws IOException {
        OutputStream os = null;
        OutputStreamWriter osw = null;
        try {
            // Must come before getOutputStream, which otherwise throws. The writer uses the
            // platform default charset.
            conn.setDoOutput(true);
            os = conn.getOutputStream();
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

    @SuppressWarnings("resource")
    private static String readResponseText(HttpURLConnection conn) throws IOException {
        String responseText = null;
        InputStream is = null;
        Scanner s = null;
        try {
            is = conn.getInputStream();
            // The "\\A" delimiter (start of input) makes the scanner return the whole stream as
            // one token. An empty body gives "".
            s = new java.util.Scanner(is).useDelimiter("\\A");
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
