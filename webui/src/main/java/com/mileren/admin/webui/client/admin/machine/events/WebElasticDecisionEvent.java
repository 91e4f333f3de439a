/*
 * Immutable record of one elastic decision for a processing unit: whether it is complete, whether
 * the unit is undeploying, a text description and a timestamp supplied by the admin. Every field
 * is set once in the constructor and only read afterwards; WebElasticDecisionEventManager hands
 * instances to its listeners.
 */
package com.mileren.admin.webui.client.admin.machine.events;

public class WebElasticDecisionEvent {
    private final String _processingUnitName;
    private final boolean _isComplete;
    private final boolean _isUndeploying;
    private final String _decisionDescription;
    /**
     * Timestamp stored as the caller passed it; no unit or clock is fixed here.
     */
    private final long _adminTimestamp;

    public WebElasticDecisionEvent(String processingUnitName,
                                   boolean isComplete,
                                   boolean isUndeploying,
                                   String decisionDescription,
                                   long adminTimestamp) {
        _processingUnitName = processingUnitName;
        _isComplete = isComplete;
        _isUndeploying = isUndeploying;
        _adminTimestamp = adminTimestamp;
        _decisionDescription = decisionDescription;
    }

    public long getAdminTimestamp() {
        return _adminTimestamp;
    }

    public String getProcessingUnitName() {
        return _processingUnitName;
    }

    public String getDecisionDecription() {
        return _decisionDescription;
    }

    public boolean isComplete() {
        return _isComplete;
    }

    public boolean isUndeploying() {
        return _isUndeploying;
    }
}
