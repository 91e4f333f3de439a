/*
 * Sends HTTP requests from the GWT client to paths relative to the module base URL. The login,
 * logout, form, get and post helpers all funnel into request, which sets headers, body and
 * callback and sends asynchronously, so results arrive only through the callback. buildRelativeUrl
 * separately assembles a path with query parameters and sends nothing.
 */
package com.mileren.admin.webui.client.utils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestBuilder.Method;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.URL;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class RequestUtils {

    private RequestUtils() {}

    public static void springSecurityLogout(RequestCallback callback) throws RequestException {
        
        // Sends a POST with no body and no extra headers to the logout path.
        post(RequestConstants.J_SPRING_SECURITY_LOGOUT, null, null, callback);
    }
    
    public static void springSecurityCheck(String userName, String password, RequestCallback callback) throws RequestException {

        // Both credentials are query-string encoded so that characters such as & or = inside them
        // stay inside their own field; null becomes an empty value rather than the text null.
        if (userName == null) {
            userName = "";
        }
        else {
            userName = URL.encodeQueryString(userName);
        }
        
        if (password == null) {
            password = "";
        }
        else {
            password = URL.encodeQueryString(password);
        }
        
        final String data = new StringBuilder()
            .append(RequestConstants.J_USERNAME).append("=").append(userName).append("&")
            .append(RequestConstants.J_PASSWORD).append("=").append(password)
            .toString();
        
        form(RequestBuilder.POST, RequestConstants.J_SPRING_SECURITY_CHECK, data, callback);
    }
    
    /**
     * Always sends the data as form-urlencoded, as the body for POST and as the query string for GET. Only POST and GET are handled; any other method
     * sends nothing and does not throw.
     */
    public static void form(Method method, String moduleRelativeUrl, String data, RequestCallback callback) throws RequestException {
        
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        
        if (method.equals(RequestBuilder.POST)) {
            post(moduleRelativeUrl, headers, data, callback);
        }
        else if (method.equals(RequestBuilder.GET)) {
            // For GET the data goes into the URL: for example path x?a=1 with data b=2 becomes
            // x?a=1&b=2, and path x becomes x?b=2.
            if (data != null && !data.isEmpty()) {
                moduleRelativeUrl += (moduleRelativeUrl.indexOf('?') < 0 ? "?" : "&") + data;
            }
            get(moduleRelativeUrl, headers, null, callback);
        }
    }
    
    public static void get(String moduleRelativeUrl, RequestCallback callback) throws RequestException {

        request(RequestBuilder.GET, moduleRelativeUrl, null, null, callback);
    }
    
    public static void get(String moduleRelativeUrl, Map<String, String> headers, String data, RequestCallback callback) throws RequestException {
        
        request(RequestBuilder.GET, moduleRelativeUrl, headers, data, callback);
    }
    
    public static void post(String moduleRelativeUrl, Map<String, String> headers, String data, RequestCallback callback) throws RequestException {
        
        request(RequestBuilder.POST, moduleRelativeUrl, headers, data, callback);
    }
    
    public static void request(Method method, String moduleRelativeUrl, Map<String, String> headers, String data, RequestCallback callback) throws RequestException {
        
        // The URL is the module base URL plus the given path, so callers pass a path relative to
        // the module, without a host.
        final RequestBuilder rb = new RequestBuilder(method, GWT.getModuleBaseURL() + moduleRelativeUrl);
        
        if (headers != null && !headers.isEmpty()) {
            
            final Set<Entry<String, String>> headersEntrySet = headers.entrySet();
            
            for (Entry<String, String> e : headersEntrySet) {
                
                rb.setHeader(e.getKey(), e.getValue());
            }
        }
        
        if (data != null) {
            rb.setRequestData(data);
        }
        
        rb.setCallback(callback);
        
        // send may throw RequestException, which propagates out of every helper above; response
        // and transport errors go to the callback.
        rb.send();
    }
    
    public static String buildRelativeUrl(String relativePath, Map<String, String> reqParams) {
        
        final StringBuilder sb = new StringBuilder(relativePath);
        
        // Values are appended as given, and only the whole string passes through URL.encode
        // afterwards; parameter order follows the map's iteration order.
        if (reqParams != null && !reqParams.isEmpty()) {
            sb.append('?');
            for (Entry<String, String> e : reqParams.entrySet()) {
                sb.append(e.getKey());
                sb.append('=');
                sb.append(e.getValue());
                sb.append('&');
            }
            // Removes the trailing & left by the last pair; for path p and one parameter a=1 the
            // result is p?a=1.
            sb.deleteCharAt(sb.length() - 1);
        }
        
        String url = sb.toString();
        
        url = URL.encode(url);
        
        return url;
    }
}
