/*
 * Joins the added and removed callbacks into one listener type.
 */
package com.mileren.admin.webui.client.admin.application.listeners;

public interface ApplicationLifecycleEventListener extends ApplicationAddedEventListener, ApplicationRemovedEventListener {

	
}
