// Stand-in for the Simile timeline itself: the time its view is centred on.
package com.netthreads.gwt.simile.timeline.client;

public class TimeLine {

    private final TimeLineWidget _widget;
    private long _visibleDate;

    TimeLine(TimeLineWidget widget) {
        _widget = widget;
    }

    public void init() {
        _widget.layout();
    }

    /** Shows the events up to the time; the fraction places it in the view and is not kept. */
    public void shiftToVisibleDate(long time, double fraction) {
        _visibleDate = time;
    }

    public long getVisibleDate() {
        return _visibleDate;
    }
}
