/*
 * Row model for one event container in a grid. Static details (description, id, transactional
 * flag) are set once at construction. Status and the processed and failed counts are refreshed
 * from monitor snapshots through update. The property keys set here are the column ids used by
 * AbstractEventContainersGridPanel. update both records new values and reports whether a visible
 * row changed, so the panel can decide when to push the row to its store.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers;

import com.mileren.admin.webui.client.admin.events.EventContainerStatus;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;
import com.mileren.admin.webui.client.ui.gridnodes.BasicGridNode;

public abstract class AbstractEventContainerGridNode extends BasicGridNode implements EventContainersViewConstants {

    protected WebEventContainerServiceDetails _eventContainerServiceDetails;
    /**
     * -1 and the empty status mean "not yet set", so the first snapshot records its counters
     * unless it reports -1 itself.
     */
    private long _failedEvents = -1;
    private long _processedEvents = -1;
    private String _status = "";

    public AbstractEventContainerGridNode(WebEventContainerServiceDetails eventContainerServiceDetails, WebEventContainerServiceMonitors eventContainerServiceMonitors) {
        super(eventContainerServiceDetails.getDescription(), eventContainerServiceDetails.getId());
        _eventContainerServiceDetails = eventContainerServiceDetails;
        setTransactional(eventContainerServiceDetails.isTransactional());
        setId(eventContainerServiceDetails.getId());
        // The first update runs visible and in single-instance mode, so any differing status is
        // taken. A null monitor leaves the counters at -1 and the status empty.
        update(eventContainerServiceMonitors, true, false);
    }

    public WebEventContainerServiceDetails getEventContainerServiceDetails() {
        return _eventContainerServiceDetails;
    }

    private void setId(String id) {
        set("event-container-id", id);
    }

    private void setTransactional(boolean isTransactional) {
        set("event-container-is-transactional", isTransactional);
    }

    protected boolean update(WebEventContainerServiceMonitors eventContainerServiceMonitor, boolean isVisible, boolean isTotalMode) {
        boolean isChanged = false;
        if (eventContainerServiceMonitor != null) {
            long failedEvents = eventContainerServiceMonitor.getFailedEvents();
            long processedEvents = eventContainerServiceMonitor.getProcessedEvents();
            String status = eventContainerServiceMonitor.getStatusName();
            // In total mode a new status is taken only while the current one is STARTED or unset.
            // For example, once STOPPED is recorded, a later STARTED is ignored. In
            // single-instance mode any difference is taken. The comparison ignores case.
            if (//Total mode and status has been changed from STARTED (or was not set yet)
                    (isTotalMode && !_status.equalsIgnoreCase(status) && (_status.equalsIgnoreCase(EventContainerStatus.STARTED.toString()) || _status.isEmpty()))
                    //or single pu instance mode and status has been changed
                    || (!isTotalMode && !_status.equalsIgnoreCase(status))) {
                setStatus(status);
                // Values are stored even while hidden, but only a visible row reports a change.
                if (isVisible) {
                    isChanged = true;
                }
            }
            if (_failedEvents != failedEvents) {
                setFailedEvents(failedEvents);
                if (isVisible) {
                    isChanged = true;
                }
            }
            if (_processedEvents != processedEvents) {
                setProcessedEvents(processedEvents);
                if (isVisible) {
                    isChanged = true;
                }
            }
        }
        return isChanged;
    }

    private void setStatus(String status) {
        _status = status;
        set("event-container-status", status);
    }

    private void setFailedEvents(long failedEvents) {
        _failedEvents = failedEvents;
        set("failed-events", failedEvents);
    }

    private void setProcessedEvents(long processedEvents) {
        _processedEvents = processedEvents;
        set("processed-events", processedEvents);
    }
}
