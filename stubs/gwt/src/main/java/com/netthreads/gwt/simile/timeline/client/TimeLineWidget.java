// Stand-in for the timeline library's widget: keeps events for a number of hours and lists them newest first.
package com.netthreads.gwt.simile.timeline.client;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.HTML;

public class TimeLineWidget extends HTML {

    /** The timeline inside the widget: set up once, then shown from a given time backwards. */
    public class TimeLine {
        public void init() {
            if (_bandInfos.isEmpty()) {
                _render.render(TimeLineWidget.this);
            }
        }

        public void shiftToVisibleDate(long time, double position) {
            _visibleDate = time;
        }
    }

    private final ITimeLineRender _render;
    private final ArrayList<BandInfo> _bandInfos = new ArrayList<BandInfo>();
    private final EventSource _eventSource = new EventSource();
    private final Theme _theme = new Theme();
    private final TimeLine _timeLine = new TimeLine();
    private int _maxHistoryHours = 24;
    private long _visibleDate;

    public TimeLineWidget(String width, String height, ITimeLineRender render) {
        _render = render;
        setSize(width, height);
        setStyleName("timeline-default");
    }

    public void setMaxHistoryTime(int hours) {
        _maxHistoryHours = hours;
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

    public void resize(int width, int height) {
        setPixelSize(width, height);
    }

    public void clearData() {
        _eventSource.clear();
        layout();
    }

    /** Adds the event and drops those older than the history kept before the newest one. */
    public void createEvent(EventWrapper event) {
        List<EventWrapper> events = _eventSource.getEvents();
        events.add(event);
        long oldest = event.getStart() - _maxHistoryHours * 3600000L;
        for (Iterator<EventWrapper> it = events.iterator(); it.hasNext();) {
            if (it.next().getStart() < oldest) {
                it.remove();
            }
        }
    }

    /** Lists the events up to the visible date (all when none was set), newest first. */
    public void layout() {
        DateTimeFormat format = DateTimeFormat.getFormat("HH:mm:ss");
        StringBuilder sb = new StringBuilder("<table style=\"width:" + _theme.getEventLabelWidth() + "px\">");
        List<EventWrapper> events = _eventSource.getEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            EventWrapper e = events.get(i);
            if (_visibleDate == 0 || e.getStart() <= _visibleDate) {
                sb.append("<tr title=\"").append(SafeHtmlUtils.htmlEscape(String.valueOf(e.getDescription())))
                        .append("\"><td>").append(format.format(new Date(e.getStart()))).append("</td><td>")
                        .append(e.getIcon() == null ? "" : "<img src=\"" + SafeHtmlUtils.htmlEscape(e.getIcon()) + "\">")
                        .append("</td><td>").append(SafeHtmlUtils.htmlEscape(e.getTitle())).append("</td></tr>");
            }
        }
        setHTML(sb.append("</table>").toString());
    }
}
