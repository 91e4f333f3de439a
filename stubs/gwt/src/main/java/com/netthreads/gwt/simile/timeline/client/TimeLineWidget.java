// Stand-in for the Simile timeline widget: draws the events up to the visible time as an HTML list, newest first.
package com.netthreads.gwt.simile.timeline.client;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;

public class TimeLineWidget extends Composite {

    private static final long HOUR = 3600 * 1000L;

    private final HTML _html = new HTML();
    private final ArrayList<BandInfo> _bandInfos = new ArrayList<BandInfo>();
    private final EventSource _eventSource = new EventSource();
    private final Theme _theme = new Theme();
    private final ITimeLineRender _render;
    private final TimeLine _timeLine;
    private int _maxHistoryHours;

    public TimeLineWidget(String width, String height, ITimeLineRender render) {
        initWidget(_html);
        setStyleName("timeline-default");
        setSize(width, height);
        _render = render;
        _render.render(this);
        _timeLine = new TimeLine(this);
    }

    public TimeLine getTimeLine() {
        return _timeLine;
    }

    public ArrayList<BandInfo> getBandInfos() {
        return _bandInfos;
    }

    public EventSource getEventSource() {
        return _eventSource;
    }

    public Theme getTheme() {
        return _theme;
    }

    /** Events older than this many hours before the newest are dropped; 0 keeps all. */
    public void setMaxHistoryTime(int hours) {
        _maxHistoryHours = hours;
    }

    public void createEvent(EventWrapper event) {
        _eventSource.add(event);
        List<EventWrapper> events = _eventSource.getEvents();
        if (_maxHistoryHours > 0) {
            _eventSource.removeBefore(events.get(events.size() - 1).getStart() - _maxHistoryHours * HOUR);
        }
    }

    public void clearData() {
        _eventSource.clear();
        layout();
    }

    public void resize(int width, int height) {
        setPixelSize(width, height);
    }

    public void layout() {
        long visible = _timeLine.getVisibleDate() == 0 ? Long.MAX_VALUE : _timeLine.getVisibleDate();
        List<EventWrapper> events = _eventSource.getEvents();
        StringBuilder sb = new StringBuilder("<ul class=\"timeline-events\">");
        for (int i = events.size() - 1; i >= 0; i--) {
            EventWrapper event = events.get(i);
            if (event.getStart() > visible) {
                continue;
            }
            sb.append("<li style=\"width:").append(_theme.getEventLabelWidth()).append("px\" title=\"")
                    .append(SafeHtmlUtils.htmlEscape(event.getDescription() == null ? "" : event.getDescription()))
                    .append("\">");
            if (event.getIcon() != null) {
                sb.append("<img src=\"").append(SafeHtmlUtils.htmlEscape(event.getIcon())).append("\"/> ");
            }
            sb.append(SafeHtmlUtils.htmlEscape(event.getTitle() == null ? "" : event.getTitle())).append("</li>");
        }
        _html.setHTML(sb.append("</ul>").toString());
    }
}
