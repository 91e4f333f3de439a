/*
 * Builds one grid row for an async polling event container: the common fields come from the base
 * node, and the concurrent consumer count and receive timeout are then stored under the keys the
 * async polling columns read.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.asyncpolling.models;

import com.mileren.admin.webui.client.admin.events.asyncpolling.WebAsyncPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebAsyncPollingEventContainerServiceDetails;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainerGridNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.asyncpolling.AsyncPollingEventContainersViewConstants;

public class AsyncPollingEventContainerGridNode extends AbstractEventContainerGridNode implements AsyncPollingEventContainersViewConstants {

    public AsyncPollingEventContainerGridNode(WebAsyncPollingEventContainerServiceDetails eventContainerServiceDetails, WebAsyncPollingEventContainerServiceMonitors eventContainerServiceMonitors) {
        // The base constructor runs first, so the two async polling values are added on top of the
        // common row data.
        super(eventContainerServiceDetails);

        setConcurConsumers(eventContainerServiceDetails.getConcurrentConsumers());
        setReceiveTimeout(eventContainerServiceDetails.getReceiveTimeout());
    }

    private void setConcurConsumers(int concurConsumers) {
        this.set(CONCURRENT_CONSUMERS, concurConsumers);
    }

    private void setReceiveTimeout(long receiveTimeout) {
        this.set(RECEIVE_TIMEOUT, receiveTimeout);
    }
}
