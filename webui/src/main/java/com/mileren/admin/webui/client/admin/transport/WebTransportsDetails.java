/*
 * Sums thread counts over a fixed array of transport details; for example, maximums of 10 and 20
 * give 30, and an empty array gives 0.
 */
package com.mileren.admin.webui.client.admin.transport;

public class WebTransportsDetails {

	private final WebTransportDetails[] _details;

	public WebTransportsDetails(WebTransportDetails[]  details) {
		this._details = details;
	}
	
	public int getMinThreads() {
		int total = 0;
		for (WebTransportDetails detail : _details) {
			total += detail.getMinThreads();
		}
		return total;
	}

	public int getMaxThreads() {
		int total = 0;
		for (WebTransportDetails detail : _details) {
			total += detail.getMaxThreads();
		}
		return total;
	}
}
