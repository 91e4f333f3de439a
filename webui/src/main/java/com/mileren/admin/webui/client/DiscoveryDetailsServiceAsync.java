/*
 * Async mirror of DiscoveryDetailsService; the DiscoveryDetails result arrives in onSuccess.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.DiscoveryDetails;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface DiscoveryDetailsServiceAsync {

	void getDiscoveryDetails(AsyncCallback<DiscoveryDetails> callback);

}
