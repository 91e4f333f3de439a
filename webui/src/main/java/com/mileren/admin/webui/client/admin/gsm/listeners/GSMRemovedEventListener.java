/*
 * Callback handed the WebGSM passed to a WebGSMs removal that found an entry.
 */
package com.mileren.admin.webui.client.admin.gsm.listeners;

import com.mileren.admin.webui.client.admin.gsm.WebGSM;

public interface GSMRemovedEventListener {

    void gsmRemoved(WebGSM gsm);
}
