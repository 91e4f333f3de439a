/*
 * Callback interface with one method that receives a WebGSC reported as added.
 */
package com.mileren.admin.webui.client.admin.gsc.listeners;

import com.mileren.admin.webui.client.admin.gsc.WebGSC;

public interface GSCAddedEventListener {

    void gscAdded(WebGSC gsc);
}
