/*
 * Describes one polling event container. The shared values go to the superclass, and the seven
 * polling settings are boxed into the inherited attribute map under the Attributes keys, where the
 * getters read them back.
 */
package com.mileren.admin.webui.client.admin.pu.servicedetails;

import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;

/**
 * Event container details for the polling sub type; its own values live in the attribute map under
 * the keys in Attributes.
 */
public class WebPollingEventContainerServiceDetails extends WebEventContainerServiceDetails {

    public static final String SERVICE_SUB_TYPE = "polling";

    /**
     * Because this extends the parent's Attributes, the inherited keys can also be reached through
     * this nested class. These hyphenated strings differ from ServerEvent's sd_poll_ keys, so the
     * two sets cannot be swapped.
     */
    public static class Attributes extends WebEventContainerServiceDetails.Attributes {
        public static final String RECEIVE_TIMEOUT = "receive-timeout";
        public static final String RECEIVE_OPERATION_HANDLER = "receive-operation-handler";
        public static final String TRIGGER_OPERATION_HANDLER = "trigger-operation-handler";
        public static final String CONCURRENT_CONSUMERS = "concurrent-consumers";
        public static final String MAX_CONCURRENT_CONSUMERS = "max-concurrent-consumers";
        public static final String PASS_ARRAY_AS_IS = "pass-array-as-is";
        public static final String DYNAMIC_TEMPLATE = "dynamic-template";
    }

    public WebPollingEventContainerServiceDetails(String id, String gigaSpace, String serviceType,
            String serviceSubType, String description, String longDescription, String spaceQueryDetails,
            boolean performSnapshot, String transactionManager, long receiveTimeout,
            String receiveOperationHandler, String triggerOperationHandler, int concurrentConsumers,
            int maxConcurrentConsumers, boolean passArrayAsIs, boolean dynamicTemplate) {
        // The superclass takes its arguments in a different order from this constructor's
        // parameters: gigaSpace follows serviceSubType and spaceQueryDetails comes last, so keep
        // that order when editing.
        super(id, serviceType, serviceSubType, gigaSpace, description, longDescription, performSnapshot, transactionManager, spaceQueryDetails);
        // Autoboxing stores receiveTimeout as a Long, the two ints as Integer and the booleans as
        // Boolean, and the getters' casts depend on exactly these types.
        getAttributes().put(Attributes.RECEIVE_TIMEOUT, receiveTimeout);
        getAttributes().put(Attributes.RECEIVE_OPERATION_HANDLER, receiveOperationHandler);
        getAttributes().put(Attributes.TRIGGER_OPERATION_HANDLER, triggerOperationHandler);
        getAttributes().put(Attributes.CONCURRENT_CONSUMERS, concurrentConsumers);
        getAttributes().put(Attributes.MAX_CONCURRENT_CONSUMERS, maxConcurrentConsumers);
        getAttributes().put(Attributes.PASS_ARRAY_AS_IS, passArrayAsIs);
        getAttributes().put(Attributes.DYNAMIC_TEMPLATE, dynamicTemplate);
    }

    public long getReceiveTimeout() {
        // getAttributes returns the live map, so if this entry is replaced with another type this
        // cast throws ClassCastException, and if it is removed unboxing throws
        // NullPointerException.
        return (Long) getAttributes().get(Attributes.RECEIVE_TIMEOUT);
    }

    public String getReceiveOperationHandler() {
        return (String) getAttributes().get(Attributes.RECEIVE_OPERATION_HANDLER);
    }

    public int getMaxConcurrentConsumers() {
        return (Integer) getAttributes().get(Attributes.MAX_CONCURRENT_CONSUMERS);
    }

    public boolean isPassArrayAsIs() {
        return (Boolean) getAttributes().get(Attributes.PASS_ARRAY_AS_IS);
    }
}
