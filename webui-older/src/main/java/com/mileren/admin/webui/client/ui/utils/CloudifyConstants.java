package com.mileren.admin.webui.client.ui.utils;

/**
 * Common interface for all Cloudify related constants.
 */
public interface CloudifyConstants {

    /**
     * Names of attributes inside InstanceDetails class, specific for Cloudify details.
     */
    public final static String USM_DETAILS_PUBLIC_IP = "Cloud Public IP";
    public final static String USM_DETAILS_PRIVATE_IP = "Cloud Private IP";

    /**
     * Name of attribute inside InstanceDetails class, holding url of deployed application's endpoint.
     */
    public final static String USM_DETAILS_URL = "url";

    /**
     * Name of attribute inside InstanceDetails class, holding cloud machine Id.
     */
    public final static String USM_DETAILS_MACHINE_ID = "Machine ID";

    /**
     * Key of the deployment context property that holds the authorization groups.
     */
    public final static String CONTEXT_PROPERTY_AUTH_GROUPS = "com.gs.deployment.auth.groups";

    /**
     * Name for the same authorization groups when given outside the deployment context properties.
     */
    public final static String MILEREN_AUTH_GROUPS = "MILEREN_AUTH_GROUPS";
}
