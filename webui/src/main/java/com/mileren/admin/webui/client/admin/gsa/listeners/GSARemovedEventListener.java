package com.mileren.admin.webui.client.admin.gsa.listeners;

import com.mileren.admin.webui.client.admin.gsa.WebGSA;

/**
 * WebGSAs calls this only when the uid was actually present at removal.
 */
public interface GSARemovedEventListener
{
    /**
     * Invoked when a Grid Service Agent event is raised.
     *
     * @param gsa A reference to the Grid Service Agent proxy which has been removed.
     */
    public void gsaRemoved(WebGSA gsa);

}
