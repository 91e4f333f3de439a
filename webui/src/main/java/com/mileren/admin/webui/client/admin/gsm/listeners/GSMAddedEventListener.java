/*
 * Callback handed each WebGSM that WebGSMs reports as added or already present.
 */
package com.mileren.admin.webui.client.admin.gsm.listeners;

import com.mileren.admin.webui.client.admin.gsm.WebGSM;

public interface GSMAddedEventListener {

    void gsmAdded(WebGSM gsm);
}
