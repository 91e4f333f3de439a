// Stand-in for the Simile timeline's event source: the events the bands show, oldest first.
package com.netthreads.gwt.simile.timeline.client;

import java.util.ArrayList;
import java.util.List;

public class EventSource {

    private final List<EventWrapper> _events = new ArrayList<EventWrapper>();

    public void add(EventWrapper event) {
        int i = _events.size();
        while (i > 0 && _events.get(i - 1).getStart() > event.getStart()) {
            i--;
        }
        _events.add(i, event);
    }

    public void clear() {
        _events.clear();
    }

    /** Drops the events before the time. */
    public void removeBefore(long time) {
        while (!_events.isEmpty() && _events.get(0).getStart() < time) {
            _events.remove(0);
        }
    }

    public List<EventWrapper> getEvents() {
        return _events;
    }
}
