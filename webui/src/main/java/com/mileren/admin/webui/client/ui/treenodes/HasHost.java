/*
 * Marks nodes that can report the name of their host.
 */
package com.mileren.admin.webui.client.ui.treenodes;

public interface HasHost {
    public String getHostName();
}
