/*
 * Callback for being told that an application has been added.
 */
package com.mileren.admin.webui.client.admin.application.listeners;

import com.mileren.admin.webui.client.admin.application.WebApplication;

public interface ApplicationAddedEventListener {

    void applicationAdded(WebApplication application);

}
