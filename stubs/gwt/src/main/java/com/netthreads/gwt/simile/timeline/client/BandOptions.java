// Stand-in for the timeline library's band options: time unit, height share, scale, events and overview flag.
package com.netthreads.gwt.simile.timeline.client;

public class BandOptions {
    private int _intervalUnit;
    private String _width;
    private int _intervalPixels;
    private EventSource _eventSource;
    private boolean _overview;

    public static BandOptions create() {
        return new BandOptions();
    }

    public void setIntervalUnit(int unit) {
        _intervalUnit = unit;
    }

    public void setWidth(String width) {
        _width = width;
    }

    public void setIntervalPixels(int pixels) {
        _intervalPixels = pixels;
    }

    public void setEventSource(EventSource eventSource) {
        _eventSource = eventSource;
    }

    public void setOverview(boolean overview) {
        _overview = overview;
    }
}
