/*
 * Combines the agent added and removed callbacks into one listener type.
 */
package com.mileren.admin.webui.client.admin.gsa.listeners;

public interface GSALifecycleEventListener extends GSAAddedEventListener, GSARemovedEventListener
{
}
