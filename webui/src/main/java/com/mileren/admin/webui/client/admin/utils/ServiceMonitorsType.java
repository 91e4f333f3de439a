package com.mileren.admin.webui.client.admin.utils;

/**
 * Kinds of monitors a service reports. Three entries cover different event container styles.
 */
public enum ServiceMonitorsType {

	/** Asynchronous polling event container monitors */
    ASYNC_POLLING_EVENT_CONTAINER,
    
    /** Notify event container monitors */
    NOTIFY_EVENT_CONTAINER, 
    
    /** Polling event container monitors */
    POLLING_EVENT_CONTAINER, 
    
    /** Remoting monitors */
    REMOTING,  
    
    /** Memcached monitors */
    MEMCACHED, 
    
    /** Web request metrics */
    WEB_REQUESTS, 
    
    /** User defined monitors */
    CUSTOM_MONITORS, 
    
	
}
