/*
 * Joins lusAdded and lusRemoved into the single listener type WebLUSs stores.
 */
package com.mileren.admin.webui.client.admin.lus.listeners;

public interface LUSLifecycleEventListener extends LUSAddedEventListener, LUSRemovedEventListener {

}
