/*
 * Combines the gscAdded and gscRemoved callbacks so one object can implement both.
 */
package com.mileren.admin.webui.client.admin.gsc.listeners;

public interface GSCLifecycleEventListener extends GSCAddedEventListener, GSCRemovedEventListener {

}
