package com.mileren.admin.webui.client.admin.esm.listeners;

import com.mileren.admin.webui.client.admin.esm.WebESM;

/**
 *
 * Listener for elastic service manager added event.
 *
 */
public interface ESMAddedEventListener {
    /**
     * Called whenever the specified elastic service manager has been added.
     */
    void esmAdded(WebESM esm);
}
