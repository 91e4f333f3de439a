/*
 * Timeline event kinds, grouped as PU and PUI add/remove, provisioning stages, member
 * alive-indicator states and elastic failure or decision changes.
 */
package com.mileren.admin.webui.client.admin.pu.timeline;

public enum TimelineEventType {
    PU_ADDED,
    PU_REMOVED,

    PUI_ADDED,
    PUI_REMOVED,

    PUI_PROVISION_ATTEMPT,
    PUI_PROVISION_FAILURE,
    PUI_PROVISION_PENDING,
    PUI_PROVISION_SUCCESS,

    MEMBER_ALIVE_INDICATOR_ALIVE,
    MEMBER_ALIVE_INDICATOR_DETECTED_FAILURE,
    MEMBER_ALIVE_INDICATOR_SUSPECTING_FAILURE,

    ELASTIC_FAILURE_CHANGED,
    ELASTIC_DECISION_CHANGED
}
