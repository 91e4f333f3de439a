/*
 * Immutable record of one elastic failure for a processing unit, holding the failure text and a
 * timestamp from the admin; fields are set once in the constructor and
 * WebElasticFailureEventManager delivers instances to its listeners.
 */
package com.mileren.admin.webui.client.admin.machine.events;

public class WebElasticFailureEvent {
    private final String _failureException;
    private final String _processingUnitName;
    private final long _adminTimestamp;

    public WebElasticFailureEvent(String processingUnitName,
                                  String failureException,
                                  long adminTimestamp) {
        _processingUnitName = processingUnitName;
        _failureException = failureException;
        _adminTimestamp = adminTimestamp;
    }

    public long getAdminTimestamp() {
        return _adminTimestamp;
    }

    public String getProcessingUnitName() {
        return _processingUnitName;
    }

    public String getFailureDescription() {
        return _failureException;
    }
}
