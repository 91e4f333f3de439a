/*
 * Fixed set of tier kinds a service can be labeled with.
 */
package com.mileren.admin.webui.client.admin.pu;

public enum WebServiceTierType {
    UNDEFINED, LOAD_BALANCER, WEB_SERVER, SECURITY_SERVER, 
    APP_SERVER, ESB_SERVER, MESSAGE_BUS, DATABASE, 
    NOSQL_DB, CACHE;
}
