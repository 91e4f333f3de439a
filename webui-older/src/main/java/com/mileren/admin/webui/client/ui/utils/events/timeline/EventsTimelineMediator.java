/*
 * Ties a timeline panel to admin events: events for applicable processing units are forwarded into
 * the panel, and the mediator decides when the panel should shift its view to the newest event.
 * Shifting is skipped while admin listeners are being added or while the page is hidden. A single
 * catch-up shift then follows listener registration or the page becoming visible. When the panel
 * is attached, addAdminListeners runs with a flag set so that this path skips its own shift.
 */
package com.mileren.admin.webui.client.ui.utils.events.timeline;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventBoardStatus;
import com.mileren.admin.webui.client.ui.utils.events.EventsMediator;
import com.google.gwt.event.logical.shared.AttachEvent;

/**
 * Used as base class for all pages coming with events timeline It is meant splitting the UI code from behavior code
 * 
 */
@SuppressWarnings("synthetic-access")
public abstract class EventsTimelineMediator extends EventsMediator {

    final protected EventsTimelinePanel _eventsTimeLinePanel;
    /**
     * True only during the addAdminListeners call made from the attach handler; read through
     * isTimelineAttaching.
     */
    private boolean _isInvokedByAttach = false;

    public EventsTimelineMediator(WebAdmin webadmin, final EventsTimelinePanel eventsTimeLinePanel) {
        super(webadmin);

        this._eventsTimeLinePanel = eventsTimeLinePanel;
        
        // Every attach of the panel, but no detach, runs onTimelineAttached, so listener
        // registration repeats each time the panel is attached again.
        _eventsTimeLinePanel.addAttachHandler(new AttachEvent.Handler() {

            @Override
            public void onAttachOrDetach(AttachEvent event) {
                if (event.isAttached()) {
                    onTimelineAttached();
                }
            }
        });
    }
    
 
    private void onTimelineAttached() {
        this._isInvokedByAttach = true;
        addAdminListeners();
        this._isInvokedByAttach = false;
    }
    
    @SuppressWarnings("unused")
    protected boolean isTimelineAttaching() {
        return this._isInvokedByAttach;
    }

  
    @Override
    public void visibilityOnScreenChanged(boolean visibleOnScreen) {
        if (visibleOnScreen) {
            this._eventsTimeLinePanel.shiftAndLayoutTimeline();
        }
        
    }


    @Override
    protected void addAdminListeners() {
        super.addAdminListeners();
        
        // Skips the shift on the attach path; on any other call it jumps once to the latest event
        // after registration.
        if (!isTimelineAttaching()) {
            this._eventsTimeLinePanel.shiftAndLayoutTimeline();
        }
    }
    

    @Override
    protected void createEvent(WebProcessingUnit processingUnit, String serviceName, String titlePrefix, String description, long adminTimestamp, TimelineEventBoardStatus status) {
        if (isProcessingUnitApplicable(processingUnit)) {
            // The shift flag is true only when admin listeners are not being added and the page is
            // visible, so events added in bulk or while hidden do not move the view one by one.
            this._eventsTimeLinePanel.createEvent(
                    processingUnit, 
                    serviceName, 
                    titlePrefix, 
                    description, 
                    adminTimestamp, 
                    status, 
                    !_addingAdminListeners && this._visibleOnScreen);
        }
    }

}
