// Stand-in for the Simile timeline's event: when it happened, its title, description and icon.
package com.netthreads.gwt.simile.timeline.client;

public class EventWrapper {

    private final long _start;
    private final String _title;
    private final String _description;
    private final String _icon;

    /**
     * @param start the time of the event, in ms
     * @param group the group it belongs to
     * @param title its title
     * @param instant whether it is a moment rather than a span
     * @param description its text
     * @param caption its tooltip
     * @param end the end of a span
     * @param link a link it opens
     * @param icon the URL of its icon
     * @param color its colour
     * @param textColor the colour of its text
     */
    public EventWrapper(long start, String group, String title, boolean instant, String description, String caption,
            String end, String link, String icon, String color, String textColor) {
        _start = start;
        _title = title;
        _description = description;
        _icon = icon;
    }

    public long getStart() {
        return _start;
    }

    public String getTitle() {
        return _title;
    }

    public String getDescription() {
        return _description;
    }

    public String getIcon() {
        return _icon;
    }
}
