/*
 * Callback given the NativeEvent stored in GSMouseClickEvent when that event is dispatched.
 */
package com.mileren.admin.webui.client.ui.utils.events.events;

import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.event.shared.EventHandler;

public interface GSMouseClickEventHandler extends EventHandler {
	public void onMouseClicked(NativeEvent event);

}
