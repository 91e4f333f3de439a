/*
 * Wraps one event container's details as a grid row model and keeps its status, processed count
 * and failed count in step with monitor snapshots. The constructor copies the description, id and
 * transactional flag into the model. update compares each incoming value with a private copy and
 * writes only the values that differ. Each private setter changes the copy and the model property
 * together, so the two cannot drift apart. A change counts as reported only when the caller says
 * the grid is visible.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers;

import com.mileren.admin.webui.client.admin.events.EventContainerStatus;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.ui.gridnodes.BasicGridNode;
import com.mileren.admin.webui.shared.statistics.servicemonitors.EventContainerServiceMonitorsDTO;

public abstract class AbstractEventContainerGridNode extends BasicGridNode
		implements EventContainersViewConstants {

	protected WebEventContainerServiceDetails _eventContainerServiceDetails;
	/**
	 * -1 marks "no snapshot yet", so the first snapshot with any other count is stored as a
	 * change.
	 */
	private long _failedEvents = -1;
	private long _processedEvents = -1;
	/**
	 * The empty string marks "no status yet"; in total mode update still accepts a new status
	 * while it is empty.
	 */
	private String _status = "";

	public AbstractEventContainerGridNode(
			WebEventContainerServiceDetails eventContainerServiceDetails) {
		super(eventContainerServiceDetails.getDescription(),
				eventContainerServiceDetails.getId());
		_eventContainerServiceDetails = eventContainerServiceDetails;
		setTransactional(eventContainerServiceDetails.isTransactional());
		setId(eventContainerServiceDetails.getId());
	}
	
	public WebEventContainerServiceDetails getEventContainerServiceDetails()
	{
		return _eventContainerServiceDetails;
	}

	private void setId(String id) {
		set(ID, id);
	}

	private void setTransactional(boolean isTransactional) {
		set(TRANSACTIONAL, isTransactional);
	}

	/**
	 * @return <code>true</code> if the backed model has been changed.
	 */
	protected boolean update(
			EventContainerServiceMonitorsDTO eventContainerServiceMonitor,
			boolean isVisible, boolean isTotalMode) {
		boolean isChanged = false;
		if (eventContainerServiceMonitor != null) {
			long failedEvents = eventContainerServiceMonitor.getFailedEvents();
			long processedEvents = eventContainerServiceMonitor
					.getProcessedEvents();
			String status = eventContainerServiceMonitor.getStatusName();

			// In total mode the status is replaced only while the current one is empty or STARTED
			// (ignoring case), so "" then "STARTED" then "STOPPED" are taken, but a later
			// "STARTED" is ignored. Outside total mode any differing status replaces it.
			if ((isTotalMode && !_status.equalsIgnoreCase(status) && (_status
					.equalsIgnoreCase(EventContainerStatus.STARTED.toString()) || _status.isEmpty()))
					|| (!isTotalMode && !_status.equalsIgnoreCase(status))) {
				setStatus(status);
				// The value is stored even when the grid is hidden. Only the returned flag depends
				// on visibility, so a hidden change is kept in the model without the caller being
				// told.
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
		set(STATUS, status);
	}

	private void setFailedEvents(long failedEvents) {
		_failedEvents = failedEvents;
		set(FAILED_EVENTS, failedEvents);
	}

	private void setProcessedEvents(long processedEvents) {
		_processedEvents = processedEvents;
		set(PROCESSED_EVENTS, processedEvents);
	}
}
