/*
 * Declares what a visibility-aware event-container view must expose: the view kind it represents
 * and the mediator that refreshes its data.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers;

import com.mileren.admin.webui.client.ui.utils.VisibilityAware;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.mediators.EventContainersMediator;

public interface VisibilityAwareDataConsoleEventContainersView extends VisibilityAware {
    DataConsoleEventContainersView getEventContainerView();

    EventContainersMediator getEventContainerMediator();
}
