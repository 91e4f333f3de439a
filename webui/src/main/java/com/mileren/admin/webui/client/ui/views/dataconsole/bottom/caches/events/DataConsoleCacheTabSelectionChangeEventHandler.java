/*
 * Callback contract for DataConsoleCacheTabSelectionChangeEvent; dispatch calls viewChanged with
 * the event itself.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.events;

import com.google.gwt.event.shared.EventHandler;

public interface DataConsoleCacheTabSelectionChangeEventHandler extends EventHandler {
    
    void viewChanged(DataConsoleCacheTabSelectionChangeEvent event);

}
