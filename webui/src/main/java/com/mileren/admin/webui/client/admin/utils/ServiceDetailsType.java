package com.mileren.admin.webui.client.admin.utils;

/**
 * Kinds of service details. DOT_NET sits under the Space comment but is a separate constant.
 */
public enum ServiceDetailsType {

	/** Space Service Details */
    SPACE, DOT_NET,
    /** Jee Service details */
    JEE,
    /** Remoting service details */
    REMOTING,
    /** Transaction super service details */
    TX_MANAGER, 
    /**Event containers super service details */
    EVENT_CONTAINER,
    /** Memcached service details */
    MEMCACHED, 
    /** Gateway service details */
    GATEWAY,
    /** Custom service details */
    CUSTOM,
}
