/*
 * The constructor boxes both counts into the inherited monitor map under the Attributes keys, and
 * the getters cast and unbox them, so the map is their only store.
 */
package com.mileren.admin.webui.client.admin.remoting;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainServiceMonitors;

/**
 * The counters of a remoting service: remote calls processed and failed, as Long monitors.
 */
public class WebRemotingServiceMonitors extends WebPlainServiceMonitors {

    public static class Attributes {
        public static final String PROCESSED = "processed";
        public static final String FAILED = "failed";
    }

    public WebRemotingServiceMonitors(String id, long processed, long failed) {
        super(id);
        getMonitors().put(Attributes.PROCESSED, processed);
        getMonitors().put(Attributes.FAILED, failed);
    }

    public long getProcessed() {
        // The cast matches the Long stored by the constructor, and putting another type under this
        // key through getMonitors makes it throw.
        return (Long) getMonitors().get(Attributes.PROCESSED);
    }

    public long getFailed() {
        return (Long) getMonitors().get(Attributes.FAILED);
    }
}
