/*
 * Fills a grid node for a polling event container: the constructor copies its settings from the
 * service details into named properties, and update refreshes the live consumer count from each
 * new monitor. The base class handles the shared details and monitor data in both paths, and its
 * update runs before the consumer check. The _consumers field mirrors the last value written to
 * "consumers". setConsumers is the only place that writes either one, so the two stay in step.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.polling.models;

import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.polling.WebPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebPollingEventContainerServiceDetails;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainerGridNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.polling.PollingEventContainersViewConstants;

public class PollingEventContainerGridNode extends AbstractEventContainerGridNode implements PollingEventContainersViewConstants {
    
    /**
     * Last value written to "consumers". It is kept so update can detect a change without reading
     * the property back. Starts at a value no monitor reports, so the first update always writes it.
     */
    private int _consumers = Integer.MIN_VALUE;

    public PollingEventContainerGridNode(WebPollingEventContainerServiceDetails eventContainerServiceDetails,
            WebPollingEventContainerServiceMonitors eventContainerServiceMonitors) {
        super(eventContainerServiceDetails, eventContainerServiceMonitors);
        setMaxConcurrentConsumers(eventContainerServiceDetails.getMaxConcurrentConsumers());
        setReceiveTimeout(eventContainerServiceDetails.getReceiveTimeout());
        setPassArrayAsIs(eventContainerServiceDetails.isPassArrayAsIs());
        setReceiveOperationHandler(eventContainerServiceDetails.getReceiveOperationHandler());
        // Monitors may be null at construction. The "consumers" property is then left unset until
        // an update brings a monitor.
        if (eventContainerServiceMonitors != null) {
            setConsumers(eventContainerServiceMonitors.getConsumers());
        }
    }

    private void setMaxConcurrentConsumers(int maxConcurrentConsumers) {
        set("max-concur-customers", maxConcurrentConsumers);
    }


    private void setReceiveTimeout(long receiveTimeout) {
        set("receive-timeout", receiveTimeout);
    }

    private void setReceiveOperationHandler(String receiveOperationsHandler) {
        set("receive-operation-handler", receiveOperationsHandler);
    }

    private void setPassArrayAsIs(boolean passArrayAsIs) {
        set("pass-array-as-is", passArrayAsIs);
    }

    /**
     * Returns true when the base update reports a change, or when the consumer count differs from
     * the last value written and the node is visible. isTotalMode is only passed on to the base
     * class. A null monitor skips the consumer check and leaves the base result as it is.
     */
    @Override
    protected boolean update(WebEventContainerServiceMonitors eventContainerServiceMonitor, boolean isVisible, boolean isTotalMode) {
        boolean isChanged = super.update(eventContainerServiceMonitor, isVisible, isTotalMode);

        // The cast needs the monitor to be the polling subtype or null. Any other subtype throws
        // ClassCastException, while null passes through the cast.
        WebPollingEventContainerServiceMonitors pollingEventContainerServiceMonitors = (WebPollingEventContainerServiceMonitors) eventContainerServiceMonitor;

        if (pollingEventContainerServiceMonitors != null) {
            int consumers = pollingEventContainerServiceMonitors.getConsumers();
            if (_consumers != consumers) {
                setConsumers(consumers);
                // The property is written even while hidden, so a later visible update with the
                // same count reports no change. For example, with _consumers at 3, a hidden update
                // seeing 5 stores 5 without flagging it. The next visible update seeing 5 then
                // returns only the base result.
                if (isVisible) {
                    isChanged = true;
                }
            }
        }

        return isChanged;
    }

    /**
     * Writes the field together with the property, so later comparisons in update test against the
     * value now stored.
     */
    private void setConsumers(int consumers) {
        _consumers = consumers;
        set("consumers", consumers);
    }
}
