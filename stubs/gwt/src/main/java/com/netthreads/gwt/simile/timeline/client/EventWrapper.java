// Stand-in for the timeline library's event: when it happened, its title, description and icon.
package com.netthreads.gwt.simile.timeline.client;

public class EventWrapper {
    private final long _start;
    private final String _title;
    private final String _description;
    private final String _icon;

    public EventWrapper(long start, String group, String title, boolean isInstant, String description,
            String caption, String end, String link, String icon, String color, String textColor) {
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
