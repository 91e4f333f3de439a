/*
 * Combines the added and removed callbacks so one object can receive both events.
 */
package com.mileren.admin.webui.client.admin.esm.listeners;

public interface ESMLifecycleEventListener extends ESMAddedEventListener,ESMRemovedEventListener{
}
