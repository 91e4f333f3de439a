package com.mileren.admin.webui.client.admin.transport;

/**
 * An object that holds transport information.
 */
public interface WebTransportAware {

	WebTransport getTransport();

	/**
	 * An implementation holds one WebTransport, which each call replaces.
	 */
	void setTransport(WebTransport transport);

}
