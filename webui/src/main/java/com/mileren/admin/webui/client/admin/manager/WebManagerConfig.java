/*
 * Immutable holder for a single host string set once at construction.
 */
package com.mileren.admin.webui.client.admin.manager;

public class WebManagerConfig {
    private final String host;

    public WebManagerConfig(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
