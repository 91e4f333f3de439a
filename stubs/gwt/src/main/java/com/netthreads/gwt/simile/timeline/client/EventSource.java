// Stand-in for the timeline library's event source: the events a timeline shows.
package com.netthreads.gwt.simile.timeline.client;

import java.util.ArrayList;
import java.util.List;

public class EventSource {
    private final List<EventWrapper> _events = new ArrayList<EventWrapper>();

    public void add(EventWrapper event) {
        _events.add(event);
    }

    public void clear() {
        _events.clear();
    }

    public List<EventWrapper> getEvents() {
        return _events;
    }
}
