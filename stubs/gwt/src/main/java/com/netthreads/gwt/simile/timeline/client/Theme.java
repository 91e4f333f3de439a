// Stand-in for the timeline library's theme: the width of an event's label.
package com.netthreads.gwt.simile.timeline.client;

public class Theme {
    private int _eventLabelWidth = 200;

    public void setEventLabelWidth(int width) {
        _eventLabelWidth = width;
    }

    public int getEventLabelWidth() {
        return _eventLabelWidth;
    }
}
