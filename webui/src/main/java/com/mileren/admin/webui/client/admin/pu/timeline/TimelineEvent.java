/*
 * Holds one timeline event for a WebProcessingUnit in one of two shapes, chosen by constructor. In
 * the first, host, address, GSC name, service name and previous status are filled in directly. In
 * the second, a TimelineEventDataProvider stands in for them. Every field is final, and each
 * constructor sets the other shape's fields to null, so readers must check which getters carry
 * data.
 */
package com.mileren.admin.webui.client.admin.pu.timeline;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;

public class TimelineEvent {

    private final TimelineEventDataProvider _timelineEventDataProvider;
    private final long _adminTimestamp;
    private final String _hostName;
    private final String _hostAddress;
    private final String _gscName;
    private final WebProcessingUnit _processingUnit;
    private final String _serviceName;
    private final TimelineEventType _timelineEventType;
    /**
     * Typed as Object, so any caller that needs a specific status type must cast it.
     */
    private final Object _previousStatus;

    /**
     * Direct-detail form: the data provider stays null, so getTimelineEventDataProvider returns
     * null for events made here.
     */
    public TimelineEvent(long adminTimestamp, String hostName, String hostAddress, String gscName,
            WebProcessingUnit processingUnit, String serviceName, TimelineEventType timelineEventType,
            Object previousStatus) {
        _adminTimestamp = adminTimestamp;
        _hostName = hostName;
        _hostAddress = hostAddress;
        _gscName = gscName;
        _processingUnit = processingUnit;
        _serviceName = serviceName;
        _timelineEventType = timelineEventType;
        _previousStatus = previousStatus;

        _timelineEventDataProvider = null;
    }

    /**
     * Provider form: host name, host address, GSC name, service name and previous status all stay
     * null. Text for the event has to come from the provider instead.
     */
    public TimelineEvent(long adminTimestamp, WebProcessingUnit processingUnit,
            TimelineEventDataProvider timelineDataProvider, TimelineEventType timelineEventType) {
        _adminTimestamp = adminTimestamp;
        _timelineEventDataProvider = timelineDataProvider;
        _timelineEventType = timelineEventType;
        _processingUnit = processingUnit;

        _hostName = null;
        _hostAddress = null;
        _gscName = null;
        _serviceName = null;
        _previousStatus = null;
    }

    public TimelineEventDataProvider getTimelineEventDataProvider() {
        return _timelineEventDataProvider;
    }

    public long getAdminTimestamp() {
        return _adminTimestamp;
    }

    public String getHostName() {
        return _hostName;
    }

    public String getHostAddress() {
        return _hostAddress;
    }

    public String getGscName() {
        return _gscName;
    }

    public WebProcessingUnit getProcessingUnit() {
        return _processingUnit;
    }

    public String getServiceName() {
        return _serviceName;
    }

    public TimelineEventType getTimelineEventType() {
        return _timelineEventType;
    }

    public Object getPreviousStatus() {
        return _previousStatus;
    }

}
