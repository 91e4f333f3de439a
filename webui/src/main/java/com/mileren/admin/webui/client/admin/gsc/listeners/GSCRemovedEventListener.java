/*
 * Callback interface with one method that receives a WebGSC reported as removed.
 */
package com.mileren.admin.webui.client.admin.gsc.listeners;

import com.mileren.admin.webui.client.admin.gsc.WebGSC;

public interface GSCRemovedEventListener {

    void gscRemoved(WebGSC gsc);
}
