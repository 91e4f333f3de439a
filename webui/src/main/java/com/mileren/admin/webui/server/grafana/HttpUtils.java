/*
 * Thin wrappers over HttpURLConnection for the Grafana calls. post sends a JSON body, while delete
 * and get send none. Each call opens a fresh connection, sets headers through
 * initHttpURLConnection, reads the status code, and disconnects in a finally block. Non-200
 * replies are logged at warn level with any error-stream body rather than thrown, so only I/O
 * failures reach callers as exceptions. Only get returns the response body along with the code.
 */
package com.mileren.admin.webui.server.grafana;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtils {

    private final static Logger logger = LoggerFactory.getLogger(HttpUtils.class.getName());

    private static final String APPLICATION_JSON_TYPE = "application/json;charset=UTF-8";
    private static final String TEXT_PLAIN_TYPE = "text/plain;charset=UTF-8";
    private static final String ANY_TYPE = "*/*";

    private static final String ENCODING_PROPERTY = "gzip, deflate, sdch";
    /**
     * UTF-8 is used to encode request bodies, matching the charset declared in the JSON content
     * type.
     */
    private static final Charset DEFAULT_ENCODING = Charset.forName("UTF-8");

    public static int post(String urlStr, String content, String authorization) throws IOException {
        URL url = new URL(urlStr);
        byte[] data = content.getBytes(DEFAULT_ENCODING);

        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        try {
            String requestMethod = "POST";
            // doOutput must be true before getOutputStream can be used to write the body.
            HttpUtils.initHttpURLConnection(con, requestMethod, authorization, APPLICATION_JSON_TYPE, APPLICATION_JSON_TYPE, true);
            OutputStream output = con.getOutputStream();
            output.write(data);
            output.flush();
            // The request is completed and the status read here; the body has already been written
            // to the output stream.
            int ret = con.getResponseCode();
            con.getResponseMessage();

            if (ret != HttpURLConnection.HTTP_OK) {
                logger.warn(requestMethod + " url:\n" + url + " return HTTP CODE " + ret + ", set logger InfluxDBHttpReporter to finest to view post data");
                // getErrorStream can return null when the server sent no error body, hence the
                // check.
                InputStream err = con.getErrorStream();
                if (err != null) {
                    String wholeErrorMessage = readFromInputStream(err);
                    logger.warn(wholeErrorMessage);
                }
            }
            return ret;
        }
        finally {
            con.disconnect();
        }
    }

    public  static int delete(String urlStr, String authorization)  throws  IOException{
       URL url = new URL(urlStr);

        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        try {
            String requestMethod = "DELETE";
            HttpUtils.initHttpURLConnection(con, requestMethod, authorization, APPLICATION_JSON_TYPE, ANY_TYPE, false);

            int ret = con.getResponseCode();
            con.getResponseMessage();
            if (ret != HttpURLConnection.HTTP_OK) {
                logger.warn(" delete url:\n" + url + " return HTTP CODE " + ret + ", set logger InfluxDBHttpReporter to finest to view post data");
                InputStream err = con.getErrorStream();
                if (err != null) {
                    String wholeErrorMessage = readFromInputStream(err);
                    logger.warn(wholeErrorMessage);
                }
            }
            return ret;
        }
        finally {
            con.disconnect();
        }
    }

    public static HTTPResponse get(String urlStr, String authorization) throws IOException{
        URL url = new URL(urlStr);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        try {
            StringBuilder responseMessage = new StringBuilder();
            String requestMethod = "GET";
            HttpUtils.initHttpURLConnection(con, requestMethod, authorization, TEXT_PLAIN_TYPE, ANY_TYPE, false);

            responseMessage = new StringBuilder();
            int ret = con.getResponseCode();
            con.getResponseMessage();
            // The stream is chosen by status because getInputStream throws on error codes. Error
            // bodies come from getErrorStream, and successful ones from getInputStream.
            if (ret != HttpURLConnection.HTTP_OK) {
                InputStream err = con.getErrorStream();
                if(err != null){
                    responseMessage.append(readFromInputStream(err));
                }
                logger.warn(requestMethod + " url:\n" + url + " return HTTP CODE " + ret + ", responseMessage:" + responseMessage);
            }else {
                InputStream inputStream = con.getInputStream();
                responseMessage = new StringBuilder();
                responseMessage.append(readFromInputStream(inputStream));
            }
            // On a non-200 reply without an error stream, the message is the empty string.
            return new HTTPResponse(ret,responseMessage.toString());
        }
        finally {
            con.disconnect();
        }

    }

    /**
     * Every line, including the last, is followed by "\n", and bytes are decoded with the platform
     * default charset. A null stream yields "".
     */
    private static String readFromInputStream(InputStream is) throws IOException {
        StringBuilder response = new StringBuilder();
        if (is != null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                response.append(line);
                response.append("\n");
            }
            br.close();
        }
        return response.toString();
    }

    /**
     * All headers and the method must be set before the connection is used, because
     * getOutputStream or getResponseCode connects and then settings can no longer be changed. A
     * null authorization sends no Authorization header.
     */
    private static void initHttpURLConnection(HttpURLConnection con, String requestMethod, String authorization, String contentTypePropertyValue, String acceptPropertyValue, boolean doOutput) throws ProtocolException {
        con.setRequestProperty("Content-Type", contentTypePropertyValue);
        con.setRequestProperty("Accept", acceptPropertyValue);

        if (authorization != null) {
            con.setRequestProperty("Authorization", authorization);
        }

        con.setRequestProperty("User-Agent", "Mozilla/5.0");
        con.setDoOutput(doOutput);
        con.setRequestMethod(requestMethod);
    }
}
