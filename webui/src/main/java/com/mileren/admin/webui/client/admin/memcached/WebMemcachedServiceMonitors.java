/*
 * Keeps four memcached counters as entries in the monitor map inherited from
 * WebPlainServiceMonitors, keyed by the attribute names below; the constructor writes all four,
 * and each getter reads one back by key.
 */
package com.mileren.admin.webui.client.admin.memcached;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainServiceMonitors;

/**
 * The counters of a memcached service: get and set commands, get hits and misses, as Long monitors.
 */
public class WebMemcachedServiceMonitors extends WebPlainServiceMonitors {

    /**
     * These keys link each put in the constructor to its getter, so one key changed in one place
     * only leaves that getter without its value.
     */
    public static class Attributes {
        public static final String GET_CMDS = "get-cmds";
        public static final String SET_CMDS = "set-cmds";
        public static final String GET_HITS = "get-hits";
        public static final String GET_MISSES = "get-misses";
    }

    public WebMemcachedServiceMonitors(String id, long getCmds, long setCmds, long getHits, long getMisses) {
        super(id);
        // Each long is autoboxed to a Long here, which is the type the getters cast back to.
        getMonitors().put(Attributes.GET_CMDS, getCmds);
        getMonitors().put(Attributes.SET_CMDS, setCmds);
        getMonitors().put(Attributes.GET_HITS, getHits);
        getMonitors().put(Attributes.GET_MISSES, getMisses);
    }

    public long getGetCmds() {
        // Cast to Long, then unboxed to long; an absent entry would fail on unboxing.
        return (Long) getMonitors().get(Attributes.GET_CMDS);
    }

    public long getSetCmds() {
        return (Long) getMonitors().get(Attributes.SET_CMDS);
    }

    public long getGetHits() {
        return (Long) getMonitors().get(Attributes.GET_HITS);
    }

    public long getGetMisses() {
        return (Long) getMonitors().get(Attributes.GET_MISSES);
    }
}
