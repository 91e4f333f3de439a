/*
 * Merges gsmAdded and gsmRemoved into the single listener type WebGSMs stores.
 */
package com.mileren.admin.webui.client.admin.gsm.listeners;

public interface GSMLifecycleEventListener extends GSMAddedEventListener, GSMRemovedEventListener {

}
