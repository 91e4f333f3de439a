/*
 * Builds the community feed URL by appending build, encoded cloud name and initial-call parameters
 * read from the GXT Registry to a base URL.
 */
package com.mileren.admin.webui.client.ui.views.community;

import com.extjs.gxt.ui.client.Registry;
import com.google.gwt.http.client.URL;

public class CommunityUtils {

	public static String constructCommunityFeedUrl(final String baseUrl) {
		final StringBuilder sb = new StringBuilder();
		sb.append(baseUrl);
		sb.append('?');

		final Object buildNumberObj = Registry.get("build.number");
		String buildNumber = null;
		// Each later parameter is prefixed with '&', so with no build number the query reads
		// "base?&v=abc".
		if (buildNumberObj != null && !(buildNumber = String.valueOf(buildNumberObj)).isEmpty()) {
			sb.append("build=");
			sb.append(buildNumber.toString());
		}

		final Object cloudNameEncodedObj = Registry.get("cloud.name.encoded");
		String cloudNameEncoded = null;
		if (cloudNameEncodedObj != null && !(cloudNameEncoded = String.valueOf(cloudNameEncodedObj)).isEmpty()) {
			sb.append("&v=");
			sb.append(cloudNameEncoded);
		}

		final Object initialCallObj = Registry.get("initial.call");
		if (initialCallObj != null) {
			// The registry value must be a Boolean; any other type throws ClassCastException here.
			Boolean initialCall = (Boolean) initialCallObj;
			sb.append("&init=");
			sb.append(initialCall.booleanValue());
		}

		// Encoding runs once over the whole concatenated string, after every parameter has been
		// added.
		return URL.encode(sb.toString());
	}

}
