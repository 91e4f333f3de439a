/*
 * Holds one polling event container as a grid row. The constructor copies configuration from the
 * service details into the model, and update refreshes the consumer count from each new monitors
 * snapshot. The count lives in the model under the key the grid's dynamic column reads, and also
 * in _consumers. setConsumers writes both together, so update can detect a change by comparing
 * against the field.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.polling.models;

import com.mileren.admin.webui.client.admin.events.polling.WebPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebPollingEventContainerServiceDetails;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainerGridNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.polling.PollingEventContainersViewConstants;
import com.mileren.admin.webui.shared.statistics.servicemonitors.EventContainerServiceMonitorsDTO;
import com.mileren.admin.webui.shared.statistics.servicemonitors.PollingEventContainerServiceMonitorsDTO;

public class PollingEventContainerGridNode extends
        AbstractEventContainerGridNode implements PollingEventContainersViewConstants {

    /**
     * Holds the last consumer count written to the model, so update can compare without reading
     * the model back. Starts at a value no monitor reports, so the first update always writes the
     * count to the model, even when the constructor gets null monitors.
     */
    private int _consumers = Integer.MIN_VALUE;

    public PollingEventContainerGridNode(
            WebPollingEventContainerServiceDetails eventContainerServiceDetails,
            WebPollingEventContainerServiceMonitors eventContainerServiceMonitors) {
        super(eventContainerServiceDetails);
        setMaxConcurrentConsumers(eventContainerServiceDetails
                .getMaxConcurrentConsumers());
        setReceiveTimeout(eventContainerServiceDetails.getReceiveTimeout());
        setPassArrayAsIs(eventContainerServiceDetails.isPassArrayAsIs());
        setReceiveOperationHandler(eventContainerServiceDetails
                .getReceiveOperationHandler());
        // With null monitors the consumers key stays unset until update receives a non-null
        // snapshot.
        if (eventContainerServiceMonitors != null)
            setConsumers(eventContainerServiceMonitors.getConsumers());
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

    @Override
    protected boolean update(
            EventContainerServiceMonitorsDTO eventContainerServiceMonitor,
            boolean isVisible, boolean isTotalMode) {
        // The base update runs first and its change flag is kept; this method can only raise the
        // flag to true, never clear it.
        boolean isChanged = super.update(eventContainerServiceMonitor,
                isVisible, isTotalMode);
        // A null monitor passes the cast and is skipped below. A DTO of another event container
        // type throws ClassCastException.
        PollingEventContainerServiceMonitorsDTO pollingEventContainerServiceMonitors = (PollingEventContainerServiceMonitorsDTO) eventContainerServiceMonitor;
        if (pollingEventContainerServiceMonitors != null) {
            int consumers = pollingEventContainerServiceMonitors.getConsumers();
            // Example: if _consumers is 3 and the snapshot reports 5, the model gets 5 in either
            // case. On a hidden row the flag is not raised here. A later visible update that still
            // reports 5 then finds no difference, so this field alone will not mark that row
            // changed.
            if (_consumers != consumers) {
                setConsumers(consumers);
                // only a visible row needs a refresh
                if (isVisible)
                    isChanged = true;
            }
        }
        return isChanged;
    }

    /**
     * Writes the field and the model in one place; setting either one alone would leave the
     * comparison in update out of step with what the grid shows.
     */
    private void setConsumers(int consumers) {
        _consumers = consumers;
        set("consumers", consumers);
    }
}
