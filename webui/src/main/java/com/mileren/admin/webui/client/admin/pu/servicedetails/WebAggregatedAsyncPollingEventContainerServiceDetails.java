/*
 * Merges several async-polling event container details into one aggregate by summing their
 * concurrent consumer counts into the attribute map. Every input must be the async-polling type,
 * and any other type stops construction with IllegalArgumentException.
 */
package com.mileren.admin.webui.client.admin.pu.servicedetails;

import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebPlainAggregatedServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;

public class WebAggregatedAsyncPollingEventContainerServiceDetails extends WebPlainAggregatedServiceDetails {

    /**
     * Uses the same key strings as the per-container class, so single and aggregated details share
     * attribute names.
     */
    public static class Attributes extends WebEventContainerServiceDetails.Attributes {
        public static final String RECEIVE_TIMEOUT = "receive-timeout";
        public static final String CONCURRENT_CONSUMERS = "concurrent-consumers";
    }

    public WebAggregatedAsyncPollingEventContainerServiceDetails(String serviceType, WebServiceDetails[] details) {
        super(serviceType, details);
        // Worked sum: inputs with 2, 3 and 5 consumers give 10; an empty array gives 0.
        int concurrentConsumers = 0;
        for (WebServiceDetails detail : details) {
            // Checked before the cast so a wrong type fails with a message naming its class
            // instead of a ClassCastException.
            if (!(detail instanceof WebAsyncPollingEventContainerServiceDetails)) {
                throw new IllegalArgumentException("Details ["+detail.getClass().getName()+"] is of wrong type");
            }
            WebAsyncPollingEventContainerServiceDetails asyncPOllingServiceDetails = (WebAsyncPollingEventContainerServiceDetails)detail;
            concurrentConsumers += asyncPOllingServiceDetails.getConcurrentConsumers();
        }
        
        // The int is autoboxed to Integer, matching the Integer cast in getConcurrentConsumers.
        getAttributes().put(Attributes.CONCURRENT_CONSUMERS, concurrentConsumers);
    }
    
    public long getReceiveTimeout() {
        return (Long) getAttributes().get(Attributes.RECEIVE_TIMEOUT);
    }
    public int getConcurrentConsumers() {
        // Returns the sum stored by the constructor.
        return (Integer) getAttributes().get(Attributes.CONCURRENT_CONSUMERS);
    }
}
