/*
 * Service details for an async-polling event container: the inherited event container details plus
 * a receive timeout and a concurrent consumer count, both stored in the attribute map. Both
 * aggregation hooks build a WebAggregatedAsyncPollingEventContainerServiceDetails, which adds up
 * the concurrent consumers of the given details.
 */
package com.mileren.admin.webui.client.admin.pu.servicedetails;

import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebAggregatedServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;

public class WebAsyncPollingEventContainerServiceDetails extends WebEventContainerServiceDetails {

    public static final String SERVICE_SUB_TYPE = "async-polling";
    
    public static class Attributes extends WebEventContainerServiceDetails.Attributes {

        public static final String RECEIVE_TIMEOUT = "receive-timeout";
        public static final String CONCURRENT_CONSUMERS = "concurrent-consumers";
    }

    public WebAsyncPollingEventContainerServiceDetails(String id, String gigaSpace, String serviceType, 
            String serviceSubType, String description, String longDescription, 
            String spaceQueryDetails, boolean performSnapshot, String transactionManager, 
            long receiveTimeout, int concurrentConsumers) {
        
        // The superclass takes its arguments in a different order from this constructor: gigaSpace
        // moves after the subtype, and the query details go last.
        super(id, serviceType, serviceSubType, gigaSpace, description, longDescription, performSnapshot, transactionManager, spaceQueryDetails);
        
        // receiveTimeout is autoboxed to Long and concurrentConsumers to Integer; the getters'
        // casts depend on these boxed types.
        getAttributes().put(Attributes.RECEIVE_TIMEOUT, receiveTimeout);
        getAttributes().put(Attributes.CONCURRENT_CONSUMERS, concurrentConsumers);
    }
    
    public long getReceiveTimeout() {
        return (Long) getAttributes().get(Attributes.RECEIVE_TIMEOUT);
    }
    
    public int getConcurrentConsumers() {
        return (Integer) getAttributes().get(Attributes.CONCURRENT_CONSUMERS);
    }

    /**
     * Passes this instance's service type, not each element's, to the aggregate; every element
     * must be of this class or construction throws.
     */
    @Override
    public WebAggregatedServiceDetails aggregateByServiceSubType(WebServiceDetails[] servicesDetails) {
        return new WebAggregatedAsyncPollingEventContainerServiceDetails(_serviceType, servicesDetails);
    }

    @Override
    public WebAggregatedServiceDetails aggregateById(WebServiceDetails[] servicesDetails) {
        return new WebAggregatedAsyncPollingEventContainerServiceDetails(_serviceType, servicesDetails);
    }
}
