/*
 * Turns timeline events from the admin's repository into entries for an event board. The class
 * registers itself as a listener through addAdminListeners and stops with removeAdminListeners.
 * timelineEventAdded sorts each event by type and hands it to one private handler per group. Each
 * handler builds a localized title prefix and description, picks a board status, and passes them
 * with a timestamp to the abstract createEvent, which the subclass implements. The subclass's
 * isTooltipsStyled answer decides whether GSC and host names are wrapped in bold spans.
 */
package com.mileren.admin.webui.client.ui.utils.events;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.MemberAliveIndicatorStatus;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEvent;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventBoardStatus;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventDataProvider;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventType;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventsListener;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.VisibilityAware;

public abstract class EventsMediator implements TimelineEventsListener, VisibilityAware {

    /**
     * Source of the timeline events repository used for (un)registration, and of the
     * processing-unit lookup by service name used for elastic events.
     */
    protected final WebAdmin _webAdmin;

    /**
     * Set true only while the registration call in addAdminListeners runs, so any callback made
     * within that call sees it true; it is protected, so subclasses may read it.
     */
    protected boolean _addingAdminListeners;
    /**
     * Only stored by setVisibleOnScreen and returned by isVisibleOnScreen; nothing else in this
     * class reads it.
     */
    protected boolean _visibleOnScreen;

    /**
     * Localized nouns resolved once per instance, when the field initializers run; they fill the
     * first argument of most message templates below.
     */
    private final String SERVICE_NAME = I18N.DYNAMIC_CONSTANTS.serviceName();
    private final String SERVICE_INSTANCE_NAME = I18N.DYNAMIC_CONSTANTS.serviceInstanceName();

    public EventsMediator(WebAdmin webadmin) {
        _webAdmin = webadmin;
    }

    /**
     * The flag is raised before the repository call and lowered after it, so it brackets exactly
     * the registration.
     */
    protected void addAdminListeners() {
        _addingAdminListeners = true;
        _webAdmin.getTimelineEventsRepository().addTimelineEventsListener(this);
        _addingAdminListeners = false;
    }

    /**
     * Counterpart of addAdminListeners; after it, this mediator receives no more events from the
     * repository.
     */
    protected void removeAdminListeners() {
        _webAdmin.getTimelineEventsRepository().removeTimelineEventsListener(this);
    }

    @Override
    public void timelineEventAdded(TimelineEvent timelineEvent) {
        TimelineEventType timelineEventType = timelineEvent.getTimelineEventType();
        switch (timelineEventType) {
            case MEMBER_ALIVE_INDICATOR_ALIVE:
            case MEMBER_ALIVE_INDICATOR_DETECTED_FAILURE:
            case MEMBER_ALIVE_INDICATOR_SUSPECTING_FAILURE:
                // instance status changed event
                processingUnitInstanceMemberAliveIndicatorStatusChanged(timelineEvent);
                break;
            case PUI_PROVISION_ATTEMPT:
            case PUI_PROVISION_FAILURE:
            case PUI_PROVISION_PENDING:
            case PUI_PROVISION_SUCCESS:
                // instance provision status changed event
                processingUnitInstanceProvisionStatusChanged(timelineEvent);
                break;
            case PUI_ADDED:
                // instance added
                processingUnitInstanceAdded(timelineEvent);
                break;
            case PUI_REMOVED:
                // instance removed
                processingUnitInstanceRemoved(timelineEvent);
                break;
            case PU_ADDED:
                // service added
                processingUnitAdded(timelineEvent);
                break;
            case PU_REMOVED:
                // service removed
                processingUnitRemoved(timelineEvent);
                break;
            case ELASTIC_FAILURE_CHANGED:
                // elastic failure changed
                processElasticEvent(timelineEvent, TimelineEventBoardStatus.FAILURE);
                break;
            case ELASTIC_DECISION_CHANGED:
                // elastic decision changed
                processElasticEvent(timelineEvent, TimelineEventBoardStatus.IN_PROGRESS);
                break;
        }
    }

    /**
     * Title and description come verbatim from the event's data provider, and the status is chosen
     * by the caller: FAILURE for elastic failure changes, IN_PROGRESS for elastic decision
     * changes.
     */
    private void processElasticEvent(TimelineEvent timelineEvent, TimelineEventBoardStatus status) {
        long adminTimestamp = timelineEvent.getAdminTimestamp();
        WebProcessingUnit processingUnit = timelineEvent.getProcessingUnit();
        TimelineEventDataProvider timelineEventDataProvider = timelineEvent.getTimelineEventDataProvider();
        String serviceName = timelineEventDataProvider.getServiceName();
        String description = timelineEventDataProvider.getEventDescription();
        String titlePrefix = timelineEventDataProvider.getEventTitle();
        // When the event carries no processing unit, it is looked up by the provider's service
        // name; if that lookup also yields null, null is passed on to createEvent.
        if (processingUnit == null) {
            processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(serviceName);
        }
        createEvent(processingUnit, serviceName, titlePrefix, description, adminTimestamp, status);
    }

    /**
     * Like the elastic handler, this takes its text from the data provider, but it does no
     * fallback lookup of the processing unit and always uses IN_PROGRESS.
     */
    private void processingUnitInstanceAdded(TimelineEvent timelineEvent) {
        long adminTimestamp = timelineEvent.getAdminTimestamp();
        WebProcessingUnit processingUnit = timelineEvent.getProcessingUnit();
        TimelineEventDataProvider timelineEventDataProvider = timelineEvent.getTimelineEventDataProvider();
        String serviceName = timelineEventDataProvider.getServiceName();
        String description = timelineEventDataProvider.getEventDescription();
        String titlePrefix = timelineEventDataProvider.getEventTitle();

        createEvent(processingUnit, serviceName, titlePrefix, description, adminTimestamp, TimelineEventBoardStatus.IN_PROGRESS);
    }

    /**
     * Unlike the added case, the text is composed here from GSC and host data, and the board
     * status is SUCCESS.
     */
    private void processingUnitInstanceRemoved(TimelineEvent timelineEvent) {
        long adminTimestamp = timelineEvent.getAdminTimestamp();

        String gscName = timelineEvent.getGscName();
        String hostName = timelineEvent.getHostName();
        String hostAddress = timelineEvent.getHostAddress();

        // The GSC name is wrapped only when present, so the null check below still sees a missing
        // name.
        if (isTooltipsStyled() && gscName != null) {
            // Unlike the alive and provision handlers, the unstyled branch appends no "<BR>" to
            // the name.
            gscName = Helper.wrapInSpan(gscName, "", "gs-bold");
        }

        String description = "";
        // The detailed message needs all three of GSC name, host name and host address; if any is
        // null, the short message is used.
        if (gscName != null && hostName != null && hostAddress != null) {
            description = I18N.MESSAGES.eventDescriptionInstanceUndeployedFromGscAndHost(SERVICE_INSTANCE_NAME, gscName, getMachineDecsription(hostName, hostAddress));
        } else {
            description = I18N.MESSAGES.eventDescriptionInstanceUndeployedFrom(SERVICE_INSTANCE_NAME);
        }

        String titlePrefix = I18N.MESSAGES.eventNameInstanceUndeployedFrom();
        String serviceName = timelineEvent.getServiceName();
        WebProcessingUnit processingUnit = timelineEvent.getProcessingUnit();

        createEvent(processingUnit, serviceName, titlePrefix, description, adminTimestamp, TimelineEventBoardStatus.SUCCESS);
    }

    /**
     * Removal of a whole service is reported as SUCCESS, with the service name from the event in
     * the description.
     */
    private void processingUnitRemoved(TimelineEvent timelineEvent) {
        long adminTimestamp = timelineEvent.getAdminTimestamp();

        String serviceName = timelineEvent.getServiceName();
        WebProcessingUnit processingUnit = timelineEvent.getProcessingUnit();
        String description = I18N.MESSAGES.eventDescriptionServiceUndeployed(SERVICE_NAME, serviceName);
        String titlePrefix = I18N.MESSAGES.eventNameServiceUndeployed();

        createEvent(processingUnit, serviceName, titlePrefix, description, adminTimestamp, TimelineEventBoardStatus.SUCCESS);
    }

    /**
     * The processing unit is dereferenced without a null check, so an event without one throws a
     * NullPointerException here.
     */
    private void processingUnitAdded(TimelineEvent timelineEvent) {
        String serviceName = timelineEvent.getServiceName();
        WebProcessingUnit processingUnit = timelineEvent.getProcessingUnit();
        // Counts are passed as strings; for example, 2 instances with 1 backup fill the template
        // with "2" and "1".
        String description = I18N.MESSAGES.eventDescriptionServiceDeploying(SERVICE_NAME, serviceName, String.valueOf(processingUnit.getNumberOfInstances()),
                String.valueOf(processingUnit.getNumberOfBackups()));
        String titlePrefix = I18N.MESSAGES.eventNameServiceDeploying(SERVICE_NAME);
        // This handler alone stamps the entry with the processing unit's creation time instead of
        // the event's admin timestamp.
        long creationTime = processingUnit.getCreationTime();

        createEvent(processingUnit, serviceName, titlePrefix, description, creationTime, TimelineEventBoardStatus.SUCCESS);
    }

    private void processingUnitInstanceMemberAliveIndicatorStatusChanged(TimelineEvent timelineEvent) {
        String serviceName = timelineEvent.getServiceName();
        String gscName = timelineEvent.getGscName();
        String machineName = timelineEvent.getHostName();
        String machineAddress = timelineEvent.getHostAddress();
        TimelineEventType timelineEventType = timelineEvent.getTimelineEventType();
        // The previous status is cast to MemberAliveIndicatorStatus; a previous status of another
        // type would throw ClassCastException.
        MemberAliveIndicatorStatus prevStatus = (MemberAliveIndicatorStatus) timelineEvent.getPreviousStatus();
        long adminTimestamp = timelineEvent.getAdminTimestamp();

        WebProcessingUnit processingUnit = timelineEvent.getProcessingUnit();
        TimelineEventBoardStatus flightBoardStatus = null;
        String description = null;
        String titlePrefix = null;

        // When styled, the name is wrapped in a bold span; otherwise "<BR>" is appended so it ends
        // with a line break. A null name stays null, so the three-part checks below fall back to
        // the short messages.
        if (isTooltipsStyled() && gscName != null) {
            gscName = Helper.wrapInSpan(gscName, "", "gs-bold");
        } else if (gscName != null) {
            gscName = gscName + "<BR>";
        }

        switch (timelineEventType) {
            case MEMBER_ALIVE_INDICATOR_ALIVE:
                // Only ALIVE directly after DETECTED_FAILURE counts as rediscovery. A null
                // previous status or any other one, for example ALIVE after SUSPECTING_FAILURE,
                // yields the "active" message.
                if (prevStatus != null && prevStatus.equals(MemberAliveIndicatorStatus.DETECTED_FAILURE)) {
                    // service is rediscovered
                    if (gscName != null && machineAddress != null && machineName != null) {
                        description = I18N.MESSAGES.eventDescriptionServiceRediscoveredOnGscAndHost(SERVICE_INSTANCE_NAME, gscName,
                                getMachineDecsription(machineName, machineAddress));
                    } else {
                        description = I18N.MESSAGES.eventDescriptionServiceRediscovered(SERVICE_INSTANCE_NAME);
                    }
                    titlePrefix = I18N.MESSAGES.eventNameServiceRediscovered();
                } else {
                    // service is active
                    if (gscName != null && machineAddress != null && machineName != null) {
                        description = I18N.MESSAGES.eventDescriptionServiceActiveOnGscAndHost(SERVICE_INSTANCE_NAME, gscName,
                                getMachineDecsription(machineName, machineAddress));
                    } else {
                        description = I18N.MESSAGES.eventDescriptionServiceActive(SERVICE_INSTANCE_NAME);
                    }
                    titlePrefix = I18N.MESSAGES.eventNameServiceActive();
                }
                // Both the rediscovered and the active outcomes are shown as SUCCESS.
                flightBoardStatus = TimelineEventBoardStatus.SUCCESS;
                break;
            case MEMBER_ALIVE_INDICATOR_DETECTED_FAILURE:
                // service is crushed
                if (gscName != null && machineAddress != null && machineName != null) {
                    description = I18N.MESSAGES.eventDescriptionInstanceCrushedOnGscAndHost(SERVICE_INSTANCE_NAME, gscName,
                            getMachineDecsription(machineName, machineAddress));
                } else {
                    description = I18N.MESSAGES.eventDescriptionInstanceCrushed(SERVICE_INSTANCE_NAME);
                }
                titlePrefix = I18N.MESSAGES.eventNameInstanceCrushed();
                // A detected failure is the only alive-indicator outcome shown as FAILURE.
                flightBoardStatus = TimelineEventBoardStatus.FAILURE;
                break;
            case MEMBER_ALIVE_INDICATOR_SUSPECTING_FAILURE:
                // connection is lost
                if (gscName != null && machineAddress != null && machineName != null) {
                    description = I18N.MESSAGES.eventDescriptionConnectionLostOnGscAndHost(SERVICE_INSTANCE_NAME, gscName, getMachineDecsription(machineName, machineAddress));
                } else {
                    description = I18N.MESSAGES.eventDescriptionConnectionLost(SERVICE_INSTANCE_NAME);
                }
                titlePrefix = I18N.MESSAGES.eventNameConnectionLost();
                // Suspected failure, a lost connection, is shown as WARNING, between SUCCESS and
                // FAILURE.
                flightBoardStatus = TimelineEventBoardStatus.WARNING;
                break;
            // timelineEventAdded routes only the three alive-indicator types here, so this branch
            // is not reached from it; if it were, createEvent would get null title, description
            // and status.
            default:
                break;
        }

        createEvent(processingUnit, serviceName, titlePrefix, description, adminTimestamp, flightBoardStatus);
    }

    /**
     * Same pattern as the alive-indicator handler: a present GSC name is styled or suffixed with
     * "<BR>" before the null checks.
     */
    private void processingUnitInstanceProvisionStatusChanged(TimelineEvent timelineEventData) {
        TimelineEventType timelineEventType = timelineEventData.getTimelineEventType();
        // Stays null for a type outside the four provision cases, since this switch has no
        // default; timelineEventAdded routes only those four types here.
        TimelineEventBoardStatus flightBoardStatus = null;

        WebProcessingUnit processingUnit = timelineEventData.getProcessingUnit();

        String gscName = timelineEventData.getGscName();
        String machineName = timelineEventData.getHostName();
        String machineAddress = timelineEventData.getHostAddress();
        String description = null;
        String titlePrefix = null;

        if (isTooltipsStyled() && gscName != null) {
            gscName = Helper.wrapInSpan(gscName, "", "gs-bold");
        } else if (gscName != null) {
            gscName = gscName + "<BR>";
        }

        switch (timelineEventType) {
            case PUI_PROVISION_ATTEMPT:
                // attempting to deploy service instance on GSC
                if (gscName != null && machineName != null && machineAddress != null) {
                    description = I18N.MESSAGES.eventDescriptionAttemptingDeploymentOnGscAndHost(SERVICE_INSTANCE_NAME, gscName, getMachineDecsription(machineName, machineAddress));
                } else {
                    description = I18N.MESSAGES.eventDescriptionAttemptingDeployment(SERVICE_INSTANCE_NAME);
                }
                titlePrefix = I18N.MESSAGES.eventNameAttemptingDeployment();
                flightBoardStatus = TimelineEventBoardStatus.IN_PROGRESS;
                break;
            case PUI_PROVISION_FAILURE:
                // deployment on GSC has failed
                if (gscName != null && machineName != null && machineAddress != null) {
                    description = I18N.MESSAGES.eventDescriptionFailedDeployingOnGscAndHost(SERVICE_INSTANCE_NAME, gscName, getMachineDecsription(machineName, machineAddress));
                } else {
                    description = I18N.MESSAGES.eventDescriptionFailedDeploying(SERVICE_INSTANCE_NAME);
                }

                titlePrefix = I18N.MESSAGES.eventNameFailedDeploying();
                flightBoardStatus = TimelineEventBoardStatus.FAILURE;
                break;
            // The pending message ignores the GSC and host values even when they are present, so
            // it has no detailed variant.
            case PUI_PROVISION_PENDING:
                // deployment is pending
                description = I18N.MESSAGES.eventDescriptionPendingDeployment(SERVICE_INSTANCE_NAME);
                titlePrefix = I18N.MESSAGES.eventNamePendingDeployment();
                flightBoardStatus = TimelineEventBoardStatus.WARNING;
                break;
            case PUI_PROVISION_SUCCESS:
                // deployment was successful
                flightBoardStatus = TimelineEventBoardStatus.SUCCESS;
                // As in the other cases, the detailed message needs the GSC name and both host
                // values to be non-null.
                if (gscName != null && machineName != null && machineAddress != null) {
                    description = I18N.MESSAGES.eventDescriptionInstanceDeployedOnGscAndHost(SERVICE_INSTANCE_NAME, gscName, getMachineDecsription(machineName, machineAddress));
                } else {
                    description = I18N.MESSAGES.eventDescriptionInstanceDeployed(SERVICE_INSTANCE_NAME);
                }
                titlePrefix = I18N.MESSAGES.eventNameInstanceDeployed();
                break;
        }

        // Service name and admin timestamp are read straight from the event here rather than held
        // in locals.
        createEvent(processingUnit, timelineEventData.getServiceName(), titlePrefix, description, timelineEventData.getAdminTimestamp(), flightBoardStatus);
    }

    /**
     * Name and address are wrapped separately, each in its own bold span, before going into the
     * host template; unstyled, they go in as given. Every caller checks both for null first.
     */
    private String getMachineDecsription(String machineName, String machineAddress) {
        String machineDescription;
        if (isTooltipsStyled()) {
            machineDescription = I18N.MESSAGES.hostDescription(Helper.wrapInSpan(machineName, "", "gs-bold"), Helper.wrapInSpan(machineAddress, "", "gs-bold"));
        } else {
            machineDescription = I18N.MESSAGES.hostDescription(machineName, machineAddress);
        }
        return machineDescription;
    }

    /**
     * Receives each finished entry; the subclass decides how to display or store it. The title,
     * description and status may be null when a handler's switch matches no case.
     */
    protected abstract void createEvent(WebProcessingUnit processingUnit, String serviceName, String eventNamePrefix, String description, long timestamp,
                                        TimelineEventBoardStatus flightBoardStatus);

    protected abstract boolean isProcessingUnitApplicable(WebProcessingUnit processingUnit);

    /**
     * Queried afresh on every event rather than cached, so a change in its answer takes effect
     * from the next event on.
     */
    protected abstract boolean isTooltipsStyled();

    @Override
    public boolean isVisibleOnScreen() {
        return _visibleOnScreen;
    }

    /**
     * Only stores the flag; showing or hiding anything is left to whoever reads isVisibleOnScreen.
     */
    @Override
    public void setVisibleOnScreen(boolean visibleOnScreen) {
        _visibleOnScreen = visibleOnScreen;
    }

}
