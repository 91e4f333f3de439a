/*
 * Callback for being told that an application has been removed.
 */
package com.mileren.admin.webui.client.admin.application.listeners;

import com.mileren.admin.webui.client.admin.application.WebApplication;

public interface ApplicationRemovedEventListener {

    void applicationRemoved(WebApplication application);

}
