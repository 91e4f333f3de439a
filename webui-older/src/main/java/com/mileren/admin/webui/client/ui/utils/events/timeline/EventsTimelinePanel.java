/*
 * Hosts a timeline widget inside a centered layout and turns admin events into timeline entries
 * with a status icon. onRender builds the widget, and onAttach initializes and lays it out.
 * createEvent adds entries while tracking the largest timestamp seen. shiftAndLayoutTimeline uses
 * that timestamp to move the view to the newest event, and the mediator calls it after event
 * bursts or visibility changes.
 */
package com.mileren.admin.webui.client.ui.utils.events.timeline;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventBoardStatus;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Element;
import com.netthreads.gwt.simile.timeline.client.EventWrapper;
import com.netthreads.gwt.simile.timeline.client.TimeLineWidget;

/**
 * Panel containing timeline object
 *
 */
public abstract class EventsTimelinePanel extends LayoutContainer {

    private TimeLineWidget _timeLineWidget;
    protected WebAdmin _webAdmin;
    /**
     * Largest adminTimestamp passed to createEvent; it starts at 0, so no shift happens until an
     * event with a positive timestamp arrives. For example, events at 5000 then 3000 leave it at
     * 5000.
     */
    private long _latestAdminTimestamp;
    @SuppressWarnings("unused")
    private boolean _addingAdminListeners;

    public EventsTimelinePanel(WebAdmin webadmin) {
        this._webAdmin = webadmin;

    }

    /**
     * This function is called by the GXT API when the widget is rendered.
     */
    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        // The initial size comes from the parent element's client height and width at render time.
        _timeLineWidget = new TimeLineWidget("50%", "50%", new TimelineRender(parent.getClientHeight(), parent.getClientWidth()));

        _timeLineWidget.setMaxHistoryTime(12);

        setLayout(new CenterLayout());
        add(_timeLineWidget);

    }

    /**
     * Relies on onRender having already created _timeLineWidget; attaching before render would
     * dereference a null field.
     */
    @Override
    protected void onAttach() {
        super.onAttach();

        // Initialize Timeline.

        _timeLineWidget.getTimeLine().init();

        _timeLineWidget.layout();
    }

    @Override
    protected void onResize(int width, int height) {
        super.onResize(width, height);
        // A resize can arrive before render or before the timeline exists, hence both null checks.
        if (_timeLineWidget != null) {
            if (_timeLineWidget.getTimeLine() != null) {
                _timeLineWidget.resize(width, height);
            }
        }
    }

    /**
     * Clear data from timeline.
     */
    public void clearData() {
        if (_timeLineWidget != null) {
            _timeLineWidget.clearData();
        }
    }

    /**
     * Builds the title as prefix, colon and service name, so "Deployed" and "svc" give "Deployed:
     * svc". It uses the processing unit's application name, passes the description for both
     * description arguments and takes the icon URL from the status.
     */
    void createEvent(WebProcessingUnit processingUnit, String serviceName, String titlePrefix, String description, long adminTimestamp,
                     TimelineEventBoardStatus status, boolean isPerformTimeShift) {

        ImageResource statusIcon = Helper.retrieveEventStatusIcon(status);

        // Get url for the current ImageResource.
        String iconUrl = statusIcon.getURL();

        EventWrapper eventWrapper = new EventWrapper(
                adminTimestamp, processingUnit.getApplicationName(),
                titlePrefix + ": " + serviceName,
                true, description, description, null, null, iconUrl, null, null);

        // Keeps the maximum rather than the last value, so an older event that arrives late does
        // not pull the view back.
        if (adminTimestamp > _latestAdminTimestamp) {
            _latestAdminTimestamp = adminTimestamp;
        }

        _timeLineWidget.createEvent(eventWrapper);

        if (isPerformTimeShift) {
            shiftAndLayoutTimeline();
        }
    }

    void shiftAndLayoutTimeline() {
        // Does nothing until some event has set a positive latest timestamp.
        if (!_addingAdminListeners && _latestAdminTimestamp > 0) {
            _timeLineWidget.getTimeLine().shiftToVisibleDate(_latestAdminTimestamp, 0.9);
            _timeLineWidget.layout();
        }
    }

}
