/*
 * Describes an event container service by storing its settings in the inherited attribute map
 * under the keys in Attributes and reading them back with typed getters. The constructor fills
 * four keys, and each typed getter casts whatever the map holds under its key.
 */
package com.mileren.admin.webui.client.admin.events;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainServiceDetails;

/**
 *
 * Represents an Event Container service details.
 *
 */
public class WebEventContainerServiceDetails extends WebPlainServiceDetails{

    public static final String SERVICE_TYPE="event-container";

    /**
     * Keys into the attribute map; the constructor and the getters both use these constants rather
     * than literals.
     */
    public static class Attributes {

        public static final String TEMPLATE = "template";
        public static final String QUERY_DETAILS = "query-details";
        public static final String PERFORM_SNAPSHOT = "perform-snapshot";
        public static final String GIGA_SPACE = "giga-space";
        public static final String TRANSACTION_MANAGER = "transaction-manager";

    }

    public WebEventContainerServiceDetails( String id, String serviceType, String serviceSubType, String gigaSpace, String description, String longDescription, boolean performSnapshot, String transctionManager, String spaceQueryDetails) {
        super(id, serviceType, serviceSubType, description, longDescription);
        getAttributes().put(Attributes.GIGA_SPACE, gigaSpace);
        // The boolean is boxed to Boolean here, which is the type isPerformSnapshot casts back to.
        getAttributes().put(Attributes.PERFORM_SNAPSHOT, performSnapshot);
        getAttributes().put(Attributes.TRANSACTION_MANAGER, transctionManager);
        getAttributes().put(Attributes.QUERY_DETAILS, spaceQueryDetails);
    }

    public Object getTemplate(){
        return getAttributes().get(Attributes.TEMPLATE);
    }

    public boolean isPerformSnapshot() {
        return (Boolean) getAttributes().get(Attributes.PERFORM_SNAPSHOT );
    }

    public String getGigaSpace() {
        return (String) getAttributes().get(Attributes.GIGA_SPACE);
    }

    /**
     * Transactional means only that a transaction manager value was stored; a null manager passed
     * to the constructor makes this false.
     */
    public boolean isTransactional() {
        return getAttributes().get(Attributes.TRANSACTION_MANAGER) != null;
    }

    public String getTransactionManager() {
        return (String) getAttributes().get(Attributes.TRANSACTION_MANAGER);
    }

    public String getQueryDetails() {
        return (String) getAttributes().get(Attributes.QUERY_DETAILS);
    }
}
