/*
 * Holds the protocol, host and port of the REST processing unit, fixed at construction, and
 * toString joins them into a URL prefix.
 */
package com.mileren.admin.webui.server.rest;

/**
 * Where the REST processing unit answers: protocol, host and port.
 */
public class ConnectionDetails {

    private final String protocol;
    private final String host;
    private final int port;

    public ConnectionDetails(String protocol, String host, int port) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return protocol + "://" + host + ":" + port;
    }
}
