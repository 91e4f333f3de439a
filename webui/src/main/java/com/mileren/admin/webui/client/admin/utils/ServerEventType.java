package com.mileren.admin.webui.client.admin.utils;

/**
 * Kinds of grid change events. Most constants come as ADDED/REMOVED pairs, but the status-change,
 * statistics, alert and NEW_ constants have no counterpart.
 */
public enum ServerEventType {
	GSA_ADDED,
	GSA_REMOVED,
	GSM_ADDED,
	GSM_REMOVED,
	GSC_ADDED,
	GSC_REMOVED,
	LUS_ADDED,
	LUS_REMOVED,
	ESM_ADDED,
	ESM_REMOVED,
	MACHINE_ADDED,
	MACHINE_REMOVED,
	VM_ADDED,
	VM_REMOVED,
	ZONE_ADDED,
	ZONE_REMOVED,
	PU_ADDED,
	PU_REMOVED,
	GATEWAY_PU_ADDED,
	GATEWAY_PU_REMOVED,
	GATEWAY_ADDED,
	GATEWAY_REMOVED,
	APPLICATION_ADDED,
	APPLICATION_REMOVED,
	PU_STATUS_CHANGED,
	PU_MANAGING_GSM_CHANGED,
	PU_BACKUP_GSM_CHANGED,
	/** A PU instance was added */
    PU_INST_ADDED,
    /** A PU instance was removed */
    PU_INST_REMOVED,
    /** A PU instance statistics changed */
    PU_INST_STATIST_CHANGED,
    /** Space instance added */
    SPACE_INST_ADDED,
    /** Space instance removed */
    SPACE_INST_REMOVED,
    /** Space mode changed */
    SPACE_MODE_CHANGED,
    /** Space suspend type changed */
    SPACE_SUSPEND_TYPE_CHANGED,
    /** Vm statistics changed */
    VM_STATIST_CHANGED,
    /** OS Statistics changed */
    OS_STATIST_CHANGED,
    /** Alert triggered */
    ALERT_TRIGGERED,
    /** Space added */
    SPACE_ADDED,
    /** Space removed */
    SPACE_REMOVED,
    /**
     * The NEW_ constants are distinct from the PU_ constants of the same name, so a handler for
     * one does not receive the other.
     */
    PU_INSTANCE_PROVISION_STATUS_CHANGED,
    ELASTIC_PU_FAILURE_EVENT,
    PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED,
    ELASTIC_PU_DECISION_EVENT,
    NEW_PU_ADDED,
    NEW_PU_INST_ADDED,
    NEW_PU_INSTANCE_PROVISION_STATUS_CHANGED,
    NEW_PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED
}
