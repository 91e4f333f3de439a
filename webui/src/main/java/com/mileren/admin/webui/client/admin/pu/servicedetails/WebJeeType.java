/*
 * Two JEE container kinds: Jetty or a custom container.
 */
package com.mileren.admin.webui.client.admin.pu.servicedetails;

public enum WebJeeType {
    JETTY,
    CUSTOM
}
