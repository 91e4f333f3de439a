/*
 * Keeps one event-container grid in step with the processing unit or processing unit instance
 * passed to setObject. Selecting an object moves the instance-added listener to the new unit and
 * refreshes. Instance-added callbacks rebuild the grid rows from service details that match the
 * configured subtype. The timer, admin-change events and the visibility mediator call updateData,
 * which fetches statistics asynchronously only while the grid is on screen. At most one of
 * _curProcessingUnit and _curProcessingUnitInstance is non-null, and that one decides both which
 * listener is attached and which statistics call is made.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.mediators;

import com.mileren.admin.webui.client.StatisticsProviderService;
import com.mileren.admin.webui.client.admin.events.EventContainerStatus;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceAddedEventListener;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.TimerRefresh;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainersGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.EventContainersViewConstants;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEvent;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEventHandler;
import com.mileren.admin.webui.shared.statistics.ProcessingUnitStatisticsDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EventContainersMediator implements GSBasicMediator, EventContainersViewConstants, ProcessingUnitInstanceAddedEventListener, AdminObjectsChangedEventHandler, TimerRefreshAware {

    private final AbstractEventContainersGridPanel _eventContainersGridPanel;
    /**
     * Service details whose sub type equals this string are the only ones shown in this grid.
     */
    private final String _eventContainerSubType;
    private Object _curObject;
    private WebProcessingUnit _curProcessingUnit;
    private WebProcessingUnitInstance _curProcessingUnitInstance;

    /**
     * In processing unit mode, this limits row rebuilding to the first instance-added callback
     * after each setObject call.
     */
    private boolean _puInstanceServiceDetailsHandled = false;
    /**
     * Keyed by service id, so details sharing an id collapse to the last one seen; cleared and
     * refilled on every handled instance-added callback.
     */
    private Map<String, WebEventContainerServiceDetails> _relevantEventContainerServiceDetails = new HashMap<String, WebEventContainerServiceDetails>();

    public EventContainersMediator(AbstractEventContainersGridPanel eventContainersGridPanel, String eventContainerSubType) {
        _eventContainersGridPanel = eventContainersGridPanel;
        _eventContainerSubType = eventContainerSubType;

        // The mediator subscribes to admin-change events and timer ticks at construction, so
        // updateData can run before any object is set; with neither field set, it fetches nothing.
        EventsUtils.EVENT_BUS.addHandler(AdminObjectsChangedEvent.TYPE, this);
        TimerRefresh.addRefreshComponent(this);
    }

    @Override
    public void setObject(Object object) {
        // Resetting the flag lets the next instance-added callback rebuild rows for the newly
        // selected unit.
        _puInstanceServiceDetailsHandled = false;

        if (object == null) {
            _eventContainersGridPanel.clearData();
            removeAdminListeners();

            _curObject = null;
            _curProcessingUnit = null;
            _curProcessingUnitInstance = null;
        }
        //Only react when a different object is set
        if (_curObject == null || !_curObject.equals(object)) {

            // _curObject is replaced here, but the unit and instance fields are still the old
            // ones, which lets the setters below detach the listener from the previous unit.
            _curObject = object;
            _eventContainersGridPanel.clearData();

            if (object instanceof WebProcessingUnit) {
                setProcessingUnit((WebProcessingUnit) object);
            } else if (object instanceof WebProcessingUnitInstance) {
                setProcessingUnitInstance((WebProcessingUnitInstance) object);
            }
        }
    }

    private void setProcessingUnit(WebProcessingUnit processingUnit) {
        // The listener must be removed before the fields change, because removeAdminListeners
        // finds the unit through those fields.
        removeAdminListeners();

        _curProcessingUnit = processingUnit;
        _curProcessingUnitInstance = null;

        addAdminListeners();
    }

    private void setProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance) {
        removeAdminListeners();

        _curProcessingUnitInstance = processingUnitInstance;
        _curProcessingUnit = null;

        addAdminListeners();
    }

    private void addAdminListeners() {
        // For an instance, the listener goes on its parent unit, because instance-added
        // notifications are raised per unit.
        WebProcessingUnit pu = null;

        if (_curProcessingUnit != null) {
            pu = _curProcessingUnit;
        } else if (_curProcessingUnitInstance != null) {
            pu = _curProcessingUnitInstance.getProcessingUnit();
        }

        if (pu != null) {
            pu.getProcessingUnitInstances().getProcessingUnitInstanceAdded().addListener(this);
        }
        // Refreshes statistics immediately for the new selection; updateData itself does nothing
        // while the grid is hidden.
        updateData();
    }

    private void removeAdminListeners() {
        WebProcessingUnit pu = null;

        if (_curProcessingUnit != null) {
            pu = _curProcessingUnit;
        } else if (_curProcessingUnitInstance != null) {
            pu = _curProcessingUnitInstance.getProcessingUnit();
        }

        if (pu != null) {
            pu.getProcessingUnitInstances().getProcessingUnitInstanceAdded().removeListener(this);
        }
    }

    @Override
    public void processingUnitInstanceAdded(WebProcessingUnitInstance processingUnitInstance) {

        // In instance mode, rows are rebuilt only when the callback is for the selected instance.
        // In unit mode, only the first callback after selection is used, so later instances do not
        // replace the rows.
        if ((_curProcessingUnitInstance != null && _curProcessingUnitInstance.equals(processingUnitInstance)) || (_curProcessingUnit != null && !_puInstanceServiceDetailsHandled)) {
            _puInstanceServiceDetailsHandled = true;

            WebServiceDetails[] serviceDetails = processingUnitInstance.getServiceDetails();
            _relevantEventContainerServiceDetails.clear();

            for (WebServiceDetails webServiceDetails : serviceDetails) {
                String serviceSubType = webServiceDetails.getServiceSubType();

                // Each service's sub type is compared directly, so a service detail with a null
                // sub type would throw here.
                if (serviceSubType.equals(_eventContainerSubType)) {
                    _relevantEventContainerServiceDetails.put(webServiceDetails.getId(), (WebEventContainerServiceDetails) webServiceDetails);
                }
            }

            // The rows shown are a view of the map's values, which the next handled callback
            // clears and refills.
            _eventContainersGridPanel.showEventContainers(_relevantEventContainerServiceDetails.values());
        }
    }

    @Override
    public void adminObjectsChanged(AdminObjectsChangedEvent event) {
        // Admin changes refresh only in processing unit mode and only while the grid is visible;
        // instance mode relies on the timer and visibility changes.
        if (_curProcessingUnit != null && _eventContainersGridPanel.isVisibleOnScreen()) {
            updateData();
        }
    }

    /**
     * Adds the new counts to the monitor's running totals, for example 3 failed plus 2 gives 5. A
     * parsed STARTED status keeps the current status; any other parsed status replaces it.
     */
    private static void updateEventContainerServiceMonitorProperties(WebEventContainerServiceMonitors eventContainerServiceMonitors, long processedEvents, long failedEvents, String statusValue) {
        eventContainerServiceMonitors.setFailedEvents(eventContainerServiceMonitors.getFailedEvents() + failedEvents);
        eventContainerServiceMonitors.setProcessedEvents(eventContainerServiceMonitors.getProcessedEvents() + processedEvents);

        EventContainerStatus curStatus = eventContainerServiceMonitors.getStatus();
        EventContainerStatus status = Helper.parseEventContainerStatus(statusValue);

        eventContainerServiceMonitors.setStatus(status == EventContainerStatus.STARTED ? curStatus : status);
    }

    @Override
    public void timerRefresh() {
        // Called on each TimerRefresh tick, since the constructor registers this mediator; the
        // visibility check inside updateData keeps hidden grids from polling.
        updateData();
    }

    /**
     * Package-private so the visibility mediator in this package can force a refresh when a grid
     * becomes visible. The call is asynchronous, so the grid updates only when the callback runs,
     * and on failure the error is printed and the grid keeps its current rows.
     */
    void updateData() {
        if (_eventContainersGridPanel.isVisibleOnScreen()) {

            if (_curProcessingUnitInstance != null) {
                WebProcessingUnit processingUnit = _curProcessingUnitInstance.getProcessingUnit();
                String processingUnitName = processingUnit.getName();
                String uid = _curProcessingUnitInstance.getUid();

                StatisticsProviderService.App.getInstance().getProcessingUnitInstanceServiceMonitorsStatistics(processingUnitName, uid, new AsyncCallback<ProcessingUnitStatisticsDTO>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onSuccess(ProcessingUnitStatisticsDTO processingUnitStatisticsDTO) {
                        // A null result is shown as an empty collection. The false flag marks
                        // these as single-instance statistics, whereas the processing unit branch
                        // below passes true.
                        _eventContainersGridPanel.updateEventContainers(processingUnitStatisticsDTO == null
                                ? Collections.EMPTY_MAP.values()
                                : processingUnitStatisticsDTO.getEventContainers().values()
                                , false);
                    }
                });
            } else if (_curProcessingUnit != null) {

                String processingUnitName = _curProcessingUnit.getName();

                StatisticsProviderService.App.getInstance().getProcessingUnitServiceMonitorsStatistics(processingUnitName, new AsyncCallback<ProcessingUnitStatisticsDTO>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onSuccess(ProcessingUnitStatisticsDTO processingUnitStatisticsDTO) {
                        // Same handling as the instance branch, but for statistics covering the
                        // whole processing unit, which is marked by passing true.
                        _eventContainersGridPanel.updateEventContainers(processingUnitStatisticsDTO == null
                                ? Collections.EMPTY_MAP.values()
                                : processingUnitStatisticsDTO.getEventContainers().values()
                                , true);
                    }
                });
            }

        }
    }
}
