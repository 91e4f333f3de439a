// Stand-in for the data grid's admin API: the tier of a custom service, from its context properties.
package org.openspaces.admin.internal.utils;

public enum ServiceTierType {
    WEB_SERVER, APP_SERVER, LOAD_BALANCER, DATABASE, NOSQL_DB, MESSAGE_BUS, ESB_SERVER, LOG_SERVER, NETWORK_SERVER, SECURITY_SERVER, UNDEFINED
}
