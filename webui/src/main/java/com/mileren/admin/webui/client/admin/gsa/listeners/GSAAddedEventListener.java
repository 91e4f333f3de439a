package com.mileren.admin.webui.client.admin.gsa.listeners;

import com.mileren.admin.webui.client.admin.gsa.WebGSA;

/**
 * WebGSAs calls this for each newly added uid, and also for every held agent when the listener is
 * registered.
 */
public interface GSAAddedEventListener
{
    /**
     * Invoked when a Grid Service Agent event is raised.
     *
     * @param gridServiceAgent A reference to the Grid Service Agent proxy which has been added.
     */
    public void gsaAdded(WebGSA gridServiceAgent);
}
