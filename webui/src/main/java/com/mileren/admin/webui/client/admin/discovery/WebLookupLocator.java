package com.mileren.admin.webui.client.admin.discovery;

import java.io.Serializable;

/**
 * A lookup locator as the client shows and sends it back: "host:port".
 */
public class WebLookupLocator implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _host;
	private int _port;

	public WebLookupLocator() {
	}

	public WebLookupLocator(String host, int port) {
		_host = host;
		_port = port;
	}

	@Override
	public String toString() {
		return _host + ":" + _port;
	}
}
