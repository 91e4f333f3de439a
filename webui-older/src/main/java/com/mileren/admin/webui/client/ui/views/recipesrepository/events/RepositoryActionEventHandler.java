/*
 * Callback contract for handlers of repository action events.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoryActionEventHandler extends EventHandler {

    public void actionFired(RepositoryActionEvent event);

}
