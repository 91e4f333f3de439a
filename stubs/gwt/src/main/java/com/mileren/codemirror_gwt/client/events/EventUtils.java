// Stand-in for the query editor library's event bus holder.
package com.mileren.codemirror_gwt.client.events;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;

public class EventUtils {

    /** The bus every editor fires its content changes on. */
    public static final EventBus CODE_MIRROR_EVENT_BUS = new SimpleEventBus();
}
