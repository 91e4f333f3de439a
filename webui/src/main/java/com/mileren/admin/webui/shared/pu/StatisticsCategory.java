/*
 * Kinds of statistics sources, from VM and OS through space, replication, mirror, event
 * containers, remoting and web requests to custom.
 */
package com.mileren.admin.webui.shared.pu;

public enum StatisticsCategory {
    VM,
    SPACE,
    SPACE_REPLICATION,
    MIRROR,
    ASYNC_POLLING_EVENT_CONTAINER,
    NOTIFY_EVENT_CONTAINER,
    POLLING_EVENT_CONTAINER,
    MEMCACHED,
    REMOTING,
    WEB_REQUESTS,
    CUSTOM,
    OS 
}
