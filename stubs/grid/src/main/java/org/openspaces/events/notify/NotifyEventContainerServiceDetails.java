// Stand-in for the data grid's notify container description: a unit's pu.xml declares them (StandInEventContainer).
package org.openspaces.events.notify;

import org.openspaces.events.EventContainerServiceDetails;

public interface NotifyEventContainerServiceDetails extends EventContainerServiceDetails {
    Integer getBatchSize();
    Integer getBatchTime();
    String getCommType();
    boolean isAutoRenew();
    boolean isFifo();
    boolean isGuaranteed();
    boolean isNotifyLeaseExpire();
    boolean isNotifyTake();
    boolean isNotifyUnmatched();
    boolean isNotifyUpdate();
    boolean isNotifyWrite();
    boolean isPassArrayAsIs();
    boolean isPerformTakeOnNotify();
    Boolean isReplicateNotifyTemplate();
    Boolean isTriggerNotifyTemplate();
}
