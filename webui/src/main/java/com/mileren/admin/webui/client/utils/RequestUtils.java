/*
 * Static helpers that send asynchronous HTTP requests through GWT's RequestBuilder to URLs
 * relative to the module base. form picks POST or GET and adds a form-urlencoded content type,
 * while get and post fix the method. All of them end in request, which resolves the URL, copies
 * headers, attaches any body and sends it, with the outcome delivered to the caller's callback.
 * buildRelativeUrl separately assembles and encodes a path with its query parameters.
 */
package com.mileren.admin.webui.client.utils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.URL;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestUtils {
	
	private RequestUtils() {
		// Statics only
	}
	
	/**
	 * Sends the data with a form-urlencoded content type, by POST or GET; other methods are ignored.
	 * @param method
	 * @param moduleRelativeUrl
	 * @param data
	 * @param requestCallback
	 * @throws RequestException
	 */
	public static void form(final RequestBuilder.Method method, final String moduleRelativeUrl, final String data, final RequestCallback requestCallback) throws RequestException {		
		Map<String, String> headers = new HashMap<String, String>();
		// With GET the form data goes into the query string, since browsers send no body for GET.
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		if (method.equals(RequestBuilder.POST)) {
			post(moduleRelativeUrl, headers, data, requestCallback);
		} else if (method.equals(RequestBuilder.GET)) {
			String url = moduleRelativeUrl;
			if (data != null && !data.isEmpty()) {
				// "list" with "a=1" becomes "list?a=1", and "list?k=2" becomes "list?k=2&a=1";
				// data is appended as is, so it must already be encoded.
				url += (url.indexOf('?') < 0 ? "?" : "&") + data;
			}
			get(url, headers, null, requestCallback);
		}
	}
	
	public static void get(final String moduleRelativeUrl, final RequestCallback requestCallback) throws RequestException {
		request(RequestBuilder.GET, moduleRelativeUrl, null, null, requestCallback);
	}
	
	public static void get(final String moduleRelativeUrl, final Map<String, String> headers,
						   final String data, final RequestCallback requestCallback) throws RequestException {
		request(RequestBuilder.GET, moduleRelativeUrl, headers, data, requestCallback);
	}
	
	public static void post(final String moduleRelativeUrl, final Map<String, String> headers,
							final String data, final RequestCallback requestCallback) throws RequestException {
		request(RequestBuilder.POST, moduleRelativeUrl, headers, data, requestCallback);
	}
	
	public static void request(final RequestBuilder.Method method, final String moduleRelativeUrl, final Map<String, String> headers,
			final String data, final RequestCallback requestCallback) throws RequestException {
		// The module base URL ends with "/", so a relative path like "data" yields "<base>data"
		// and should not start with a slash.
		RequestBuilder rb = new RequestBuilder(method, GWT.getModuleBaseURL() + moduleRelativeUrl);
		if (headers != null && !headers.isEmpty()) {
			Set<Map.Entry<String, String>> headersEntrySet = headers.entrySet();
			for (Map.Entry<String, String> e : headersEntrySet) {
				rb.setHeader(e.getKey(), e.getValue());
			}
		}
		// With null data no body is set.
		if (data != null){
			rb.setRequestData(data);
		}
		rb.setCallback(requestCallback);
		// Returns at once, and the response or error arrives later through the callback;
		// RequestException is thrown only if the request cannot be started.
		rb.send();
	}
	
	/**
	 * Example: path "search" with {q=a b} gives "search?q=a%20b". With several parameters, their
	 * order follows the map's iteration order.
	 */
	public static String buildRelativeUrl(final String relativePath, final Map<String, String> reqParams) {
		StringBuilder sb = new StringBuilder(relativePath);
		if (reqParams != null && !reqParams.isEmpty()) {
			sb.append('?');
			for (Map.Entry<String, String> e : reqParams.entrySet()) {
				sb.append(e.getKey());
				sb.append('=');
				sb.append(e.getValue());
				sb.append('&');
			}
			// Drops the '&' that the loop leaves after the last pair.
			sb.deleteCharAt(sb.length() - 1);
		}
		String url = sb.toString();
		// URL.encode keeps reserved characters such as '?', '&' and '=' as they are and escapes
		// characters such as spaces.
		url = URL.encode(url);
		return url;
	}
}
