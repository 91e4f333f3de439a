/*
 * Receives every dispatched MaskingEvent, whatever its masking flag.
 */
package com.mileren.admin.webui.client.ui.utils.applicationcontext.events;

import com.google.gwt.event.shared.EventHandler;

public interface MaskingEventHandler extends EventHandler {
    public void maskingActivated(MaskingEvent event);
}
