// Stand-in for the Simile timeline's band options: unit, width and events of a band.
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

    public void setIntervalUnit(int intervalUnit) {
        _intervalUnit = intervalUnit;
    }

    public void setWidth(String width) {
        _width = width;
    }

    public void setIntervalPixels(int intervalPixels) {
        _intervalPixels = intervalPixels;
    }

    public void setEventSource(EventSource eventSource) {
        _eventSource = eventSource;
    }

    public void setOverview(boolean overview) {
        _overview = overview;
    }

    public EventSource getEventSource() {
        return _eventSource;
    }

    /** An overview band shows marks only, no labels. */
    public boolean isOverview() {
        return _overview;
    }

    public String getWidth() {
        return _width;
    }
}
