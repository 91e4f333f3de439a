package com.mileren.admin.webui.client.ui.utils.events.timeline;

import com.netthreads.gwt.simile.timeline.client.BandInfo;
import com.netthreads.gwt.simile.timeline.client.BandOptions;
import com.netthreads.gwt.simile.timeline.client.DateTime;
import com.netthreads.gwt.simile.timeline.client.EventSource;
import com.netthreads.gwt.simile.timeline.client.ITimeLineRender;
import com.netthreads.gwt.simile.timeline.client.Theme;
import com.netthreads.gwt.simile.timeline.client.TimeLineWidget;

import java.util.ArrayList;

/**
 * Builds two bands over one shared event source: a detailed top band in seconds and a bottom
 * overview band in minutes.
 */
public class TimelineRender implements ITimeLineRender {

    // Objects used to configure the timeline.
    private BandOptions _bandTopOptions;
    private BandOptions _bandBottomOptions;

    // Used to specify hard set max system time width and height.
    private final int _initialHeight;
    private final int _initialWidth;

    public TimelineRender(int initialHeight, int initialWidth) {
        super();
        _initialHeight = initialHeight;
        _initialWidth = initialWidth;
    }

    /**
     * Appends to the widget's band list. The order matters because the bottom band syncs to index
     * 0.
     */
    @Override
    public void render(TimeLineWidget widget) {
        // Get objects
        ArrayList<BandInfo> bandInfos = widget.getBandInfos();
        EventSource eventSource = widget.getEventSource();
        Theme theme = widget.getTheme();

        // Set Maximum initial sizes.
        widget.setPixelSize(_initialWidth, _initialHeight);

        // Customize the event wrap width
        theme.setEventLabelWidth(400);

        // Set sizing options for top band, scaled in seconds.
        _bandTopOptions = BandOptions.create();
        _bandTopOptions.setIntervalUnit(DateTime.SECOND());
        // Band widths 85% and 15% add up to the full widget height.
        _bandTopOptions.setWidth("85%");
        _bandTopOptions.setIntervalPixels(65);
        _bandTopOptions.setEventSource(eventSource);

        // Set sizing options for bottom band.
        _bandBottomOptions = BandOptions.create();
        _bandBottomOptions.setIntervalUnit(DateTime.MINUTE());
        _bandBottomOptions.setWidth("15%");
        _bandBottomOptions.setIntervalPixels(80);
        _bandBottomOptions.setEventSource(eventSource);
        _bandBottomOptions.setOverview(true);

        // Create bands
        BandInfo topBandInfo = BandInfo.create(_bandTopOptions);
        BandInfo bottomBandInfo = BandInfo.create(_bandBottomOptions);

        // Sync the bottom band with the top band.
        bottomBandInfo.setSyncWith(0);
        bottomBandInfo.setHighlight(true);

        bandInfos.add(topBandInfo);
        bandInfos.add(bottomBandInfo);
    }

    /**
     * Left empty; the panel moves the view itself via shiftAndLayoutTimeline.
     */
    @Override
    public void centerData(TimeLineWidget widget, String date) {
    }

}
