/*
 * Keeps an event-container grid in step with the selected processing unit or processing unit
 * instance, listening to admin changes on the shared event bus. setObject routes a selection to
 * setProcessingUnit or setProcessingUnitInstance, which detach listeners from the old selection
 * before storing the new one and attaching again. When an instance is added, its service details
 * are filtered by the configured subtype into a map keyed by id, and that map later filters
 * per-instance statistics before they reach the grid. With a whole unit selected, admin changes
 * instead trigger a fresh sum over the unit's primary-space instances, which is pushed to the grid
 * in total mode.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.mediators;

import com.mileren.admin.webui.client.admin.events.EventContainerStatus;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.asyncpolling.WebAsyncPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.notify.WebNotifyEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.polling.WebPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstanceStatistics;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceAddedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceStatisticsChangedEventListener;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainersGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.EventContainersViewConstants;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEvent;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEventHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is a mediator of processing unit and its containing instances, its contained service details, its statistics and specifically
 * event containers and their corresponding service monitors. The mediator performs managing of all of these with respect to the
 * eventContainersGridPanel which is controlled by this mediator.
 */
public class EventContainersMediator implements GSBasicMediator, EventContainersViewConstants, ProcessingUnitInstanceAddedEventListener,
                                                                ProcessingUnitInstanceStatisticsChangedEventListener,
                                                                AdminObjectsChangedEventHandler {

    /**
     * Grid that receives every update; it is only refreshed while it reports itself visible on
     * screen.
     */
    private final AbstractEventContainersGridPanel _eventContainersGridPanel;
    /**
     * Service subtype an instance's service details must equal to count as an event container of
     * this grid.
     */
    private final String _eventContainerSubType;

    /**
     * Last object passed to setObject, used to skip repeated selections of an equal object.
     */
    private Object _curObject;
    private WebProcessingUnit _curProcessingUnit;
    private WebProcessingUnitInstance _curProcessingUnitInstance;
    /**
     * Set once an added instance's service details have been read; in unit mode this means only
     * the first added instance fills the relevant map until setObject clears the flag.
     */
    private boolean _puInstanceServiceDetailsHandled = false;

    /**
     * Relevant service details keyed by id; their keys decide which statistics monitors are passed
     * to the grid in instance mode.
     */
    private Map<String, WebEventContainerServiceDetails> _relevantEventContainerServiceDetails;

    public EventContainersMediator(AbstractEventContainersGridPanel eventContainersGridPanel,
                                                                        String eventContainerSubType) {
        _relevantEventContainerServiceDetails = new HashMap<String, WebEventContainerServiceDetails>();
        _eventContainersGridPanel = eventContainersGridPanel;
        _eventContainerSubType = eventContainerSubType;
        // Registers for AdminObjectsChangedEvent as soon as it is built, so adminObjectsChanged
        // can fire before any object is set.
        EventsUtils.EVENT_BUS.addHandler(AdminObjectsChangedEvent.TYPE, this);
    }

    @Override
    public void setObject(Object object) {
        // Cleared on every call, even for an equal object, so the next added instance is read
        // again.
        _puInstanceServiceDetailsHandled = false;
        // A null selection empties the grid and detaches listeners before the state fields are
        // nulled, since removeAdminListeners reads them to find the unit.
        if (object == null) {
            _eventContainersGridPanel.clearData();
            removeAdminListeners();

            _curObject = null;
            _curProcessingUnit = null;
            _curProcessingUnitInstance = null;
        }

        // After a null selection _curObject is null, so this branch runs too, but null matches
        // neither type and nothing is attached.
        if (_curObject == null || !_curObject.equals(object)){
            _curObject = object;
            _eventContainersGridPanel.clearData();
            if(object instanceof WebProcessingUnit){
                setProcessingUnit((WebProcessingUnit)object);
            }
            else if (object instanceof WebProcessingUnitInstance){
                setProcessingUnitInstance((WebProcessingUnitInstance)object);
            }
        }
    }

    private void setProcessingUnit(WebProcessingUnit processingUnit){
        // Must run before the fields change, otherwise the listeners of the previous selection
        // could not be found and removed.
        removeAdminListeners();

        // save the PU
        _curProcessingUnit = processingUnit;
        // Only one of the two selection fields is non-null at a time; the other decides which mode
        // the handlers work in.
        _curProcessingUnitInstance = null;

        addAdminListeners();
    }

    private void setProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance){
        removeAdminListeners();

        // save the PU instance
        _curProcessingUnitInstance = processingUnitInstance;
        // Clearing the unit puts the handlers into instance mode.
        _curProcessingUnit = null;

        addAdminListeners();
    }

    /**
     * Resolves the unit either directly or through the selected instance, then attaches the
     * instance-added listener to its instances.
     */
    private void addAdminListeners(){
        WebProcessingUnit pu = null;
        if (_curProcessingUnit != null){
            pu  = _curProcessingUnit;
        }
        else if(_curProcessingUnitInstance != null){
            pu = _curProcessingUnitInstance.getProcessingUnit();
        }
        if (pu != null){
            // add listeners
            pu.getProcessingUnitInstances().getProcessingUnitInstanceAdded().addListener(this);
        }

        // In instance mode live statistics are followed through a listener; in unit mode totals
        // are computed once right away and later on admin changes.
        if(_curProcessingUnitInstance != null){
            pu.getProcessingUnitInstances().addProcessingUnitInstanceStatisticsChangedListener(this, false);
        }
        else{
            updateTotalProcessingUnitServiceMonitors();
        }
    }

    /**
     * Resolves the unit the same way as addAdminListeners and removes both listeners, whichever
     * mode attached them.
     */
    private void removeAdminListeners(){
        WebProcessingUnit pu = null;
        if (_curProcessingUnit != null){
            pu  = _curProcessingUnit;
        }
        else if(_curProcessingUnitInstance != null){
            pu = _curProcessingUnitInstance.getProcessingUnit();
        }

        if(pu != null){
            // remove listeners
            pu.getProcessingUnitInstances().getProcessingUnitInstanceAdded().removeListener(this);
            pu.getProcessingUnitInstances().removeProcessingUnitInstanceStatisticsChangedListener(this);
        }
    }

    @Override
    public void processingUnitInstanceAdded(WebProcessingUnitInstance processingUnitInstance) {
        // Since && binds tighter than ||, this holds either when the selected instance itself is
        // added, or when a unit is selected and no instance has yet been handled.
        if(_curProcessingUnitInstance != null && _curProcessingUnitInstance.equals(processingUnitInstance) ||
           _curProcessingUnit != null && !_puInstanceServiceDetailsHandled){

            _puInstanceServiceDetailsHandled = true;

            final WebServiceDetails[] serviceDetails = processingUnitInstance.getServiceDetails();
            // The map is rebuilt from scratch, so details from an earlier instance do not linger.
            _relevantEventContainerServiceDetails.clear();

            for (WebServiceDetails webServiceDetails : serviceDetails) {
                String serviceSubType = webServiceDetails.getServiceSubType();
                // Any detail with a matching subtype is cast below, so it must be a
                // WebEventContainerServiceDetails or a ClassCastException follows.
                if (serviceSubType.equals(_eventContainerSubType)){
                    _relevantEventContainerServiceDetails.put(webServiceDetails.getId(), (WebEventContainerServiceDetails)webServiceDetails);
                }
            }
            WebProcessingUnitInstanceStatistics statistics = _curProcessingUnit != null ? null : processingUnitInstance.getStatistics(); // no per-instance statistics when a whole PU is selected
            // In unit mode the grid gets the details with a null monitors map; totals arrive
            // separately through updateTotalProcessingUnitServiceMonitors.
            _eventContainersGridPanel.showEventContainers(_relevantEventContainerServiceDetails.values(), statistics != null ? statistics.getEventContainers() : null);

        }
    }

    @Override
    public void processingUnitInstanceStatisticsChanged(WebProcessingUnitInstanceStatistics statistics) {
        // Statistics from any instance of the unit arrive here; only those of the selected
        // instance are shown.
        WebProcessingUnitInstance processingUnitInstance = statistics.getProcessingUnitInstance();
        if(_curProcessingUnitInstance != null && _curProcessingUnitInstance.equals(processingUnitInstance)){
            handleProcessingUnitInstanceStatistics(statistics, false);
        }
    }

    /**
     * Filters an instance's monitors down to the ids in the relevant map and hands them to the
     * grid with the given mode flag.
     */
    private void handleProcessingUnitInstanceStatistics(WebProcessingUnitInstanceStatistics statistics, boolean isTotalMode){
        // A hidden grid is not updated; it shows fresh values again only after the next statistics
        // change once visible.
        if (_eventContainersGridPanel.isVisibleOnScreen() && statistics != null){
            Map<String, WebEventContainerServiceMonitors> eventContainers = statistics.getEventContainers();
            if(eventContainers != null){
                Collection<WebEventContainerServiceMonitors> values =
                        eventContainers.values();

                List<WebEventContainerServiceMonitors> relevantServiceMonitors =
                        new ArrayList<WebEventContainerServiceMonitors>();

                for (WebEventContainerServiceMonitors eventContainerServiceMonitors : values) {
                    String eventContainerId = eventContainerServiceMonitors.getId();

                    // Monitors of other subtypes, or of ids not yet read from service details, are
                    // dropped; with an empty map the grid receives an empty list.
                    if (_relevantEventContainerServiceDetails.containsKey(eventContainerId)) {
                        relevantServiceMonitors.add(eventContainerServiceMonitors);
                    }
                }
                _eventContainersGridPanel.updateEventContainers(relevantServiceMonitors, isTotalMode);
            }
        }
    }

    @Override
    public void adminObjectsChanged(AdminObjectsChangedEvent event) {
        // if the current processing unit is set
        if (_curProcessingUnit != null && _eventContainersGridPanel.isVisibleOnScreen()){
            // Only unit mode reacts; in instance mode updates come through
            // processingUnitInstanceStatisticsChanged instead.
            this.updateTotalProcessingUnitServiceMonitors();
        }
    }

    /**
     * Calculates for each event container the total statistics for all the PU-instances that are related to.
     * The total statistics are calculated by summing up the failed events and processed events to create the substitute statistics.
     * Another calculation that is made in this method is the total number of consumers for polling event-container.
     */
    private void updateTotalProcessingUnitServiceMonitors() {
        // Built anew on each call, so totals are never added to those of an earlier call.
        Map<String, WebEventContainerServiceMonitors> totalEventContainerServiceMonitorsMap =
                new HashMap<String, WebEventContainerServiceMonitors>();
        // Needs a selected unit; adminObjectsChanged checks for one before calling.
        Iterator<WebProcessingUnitInstance> iterator = _curProcessingUnit.iterator();
        while (iterator.hasNext()) {
            WebProcessingUnitInstance processingUnitInstance = iterator.next();
            // Instances with no space instance, or whose space is not primary, add nothing to the
            // totals.
            WebSpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
            // calculates the total event container statistics with respect to the primary space-instances
            if (spaceInstance != null &&
                    spaceInstance.getSpaceMode() == WebSpaceMode.PRIMARY) {
                WebProcessingUnitInstanceStatistics statistics =
                        processingUnitInstance.getStatistics();
                if(statistics != null){
                    Map<String, WebEventContainerServiceMonitors> eventContainers =
                            statistics.getEventContainers();
                    Collection<WebEventContainerServiceMonitors> values = eventContainers.values();
                    for (WebEventContainerServiceMonitors eventContainerServiceMonitors :
                        values) {

                        String id = eventContainerServiceMonitors
                                .getId();
                        long failedEvents = eventContainerServiceMonitors
                                .getFailedEvents();
                        long processedEvents = eventContainerServiceMonitors
                                .getProcessedEvents();
                        String status = eventContainerServiceMonitors.getStatusValue();

                        // get the total event container statistics abstraction from the map
                        WebEventContainerServiceMonitors totalEventContainerServiceMonitors =
                                totalEventContainerServiceMonitorsMap.get(id);

                        // The runtime type of the first monitor seen for an id fixes the type of
                        // its total; a monitor of none of the three types is left out.
                        if (eventContainerServiceMonitors instanceof WebPollingEventContainerServiceMonitors){
                            int consumers = ((WebPollingEventContainerServiceMonitors)eventContainerServiceMonitors).getConsumers();

                            if (totalEventContainerServiceMonitors == null) {
                                // The first instance's values seed the total, for example
                                // processed 10, failed 1, consumers 2; a second instance with
                                // processed 5, failed 0, consumers 3 brings it to processed 15,
                                // failed 1, consumers 5.
                                totalEventContainerServiceMonitors = new WebPollingEventContainerServiceMonitors(id, processedEvents, failedEvents, status, consumers);
                                totalEventContainerServiceMonitorsMap.put(id, totalEventContainerServiceMonitors);
                            } else {
                                updateEventContainerServiceMonitorProperties(totalEventContainerServiceMonitors, processedEvents, failedEvents, status);

                                // The cast relies on the total for this id having been created as
                                // a polling monitor by an earlier instance.
                                WebPollingEventContainerServiceMonitors totalPollingEventContainer = (WebPollingEventContainerServiceMonitors)totalEventContainerServiceMonitors;
                                // Consumers are summed only for polling containers; the other
                                // types carry just counters and status.
                                totalPollingEventContainer.setConsumers(totalPollingEventContainer.getConsumers()+consumers);
                            }
                        }
                        else if (eventContainerServiceMonitors instanceof WebAsyncPollingEventContainerServiceMonitors){

                            if (totalEventContainerServiceMonitors == null) {
                                totalEventContainerServiceMonitors = new WebAsyncPollingEventContainerServiceMonitors(id, processedEvents, failedEvents, status);
                                totalEventContainerServiceMonitorsMap.put(id, totalEventContainerServiceMonitors);
                            } else {
                                updateEventContainerServiceMonitorProperties(totalEventContainerServiceMonitors, processedEvents, failedEvents, status);
                            }
                        }
                        else if (eventContainerServiceMonitors instanceof WebNotifyEventContainerServiceMonitors){
                            if (totalEventContainerServiceMonitors == null) {
                                totalEventContainerServiceMonitors = new WebNotifyEventContainerServiceMonitors(id, processedEvents, failedEvents, status);
                                totalEventContainerServiceMonitorsMap.put(id, totalEventContainerServiceMonitors);
                            } else {
                                updateEventContainerServiceMonitorProperties(totalEventContainerServiceMonitors, processedEvents, failedEvents, status);
                            }
                        }
                        // The grid is refreshed with the whole map after each merged container, so
                        // it also gets partial totals; with no primary instance or no statistics
                        // it is not updated at all.
                        _eventContainersGridPanel.updateEventContainers(totalEventContainerServiceMonitorsMap.values(), true);
                    }
                }
            }
        }
    }

    /**
     * Merges one instance's counters and status into a running total, changing it in place.
     */
    private static void updateEventContainerServiceMonitorProperties(
            WebEventContainerServiceMonitors eventContainerServiceMonitors,
            long processedEvents, long failedEvents, String statusValue) {
        // Failed and processed events are plain sums; a long total can overflow silently.
        eventContainerServiceMonitors
        .setFailedEvents(eventContainerServiceMonitors
                .getFailedEvents() + failedEvents);
        eventContainerServiceMonitors
        .setProcessedEvents(eventContainerServiceMonitors
                .getProcessedEvents() + processedEvents);

        EventContainerStatus curStatus = eventContainerServiceMonitors.getStatus();
        // The incoming status string is parsed before it is compared with the total's current
        // status.
        EventContainerStatus status = Helper.parseEventContainerStatus(statusValue);
        // Any status other than STARTED replaces the total's status, while an incoming STARTED
        // keeps the current one; so once an instance reports a non-STARTED status, later STARTED
        // instances cannot restore STARTED, and a later non-STARTED status overwrites it.
        eventContainerServiceMonitors
        .setStatus( (status != EventContainerStatus.STARTED) ? status : curStatus);
    }



}
