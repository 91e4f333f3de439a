/*
 * Callback that receives the whole TargetChannelLocalViewDetailsChangedEvent, from which the
 * handler reads the local views.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.google.gwt.event.shared.EventHandler;

public interface TargetChannelLocalViewDetailsChangedEventHandler extends EventHandler {

    public void localViewDetailsChanged(TargetChannelLocalViewDetailsChangedEvent event);
}
