package com.mileren.admin.webui.client.admin.esm.listeners;

import com.mileren.admin.webui.client.admin.esm.WebESM;

/**
 * WebESMs calls this only when a held uid is removed.
 */
public interface ESMRemovedEventListener {
    /**
     * Called whenever the specified elastic service manager has been removed.
     */
    void esmRemoved(WebESM esm);
}
