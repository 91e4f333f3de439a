// Stand-in for the data grid's event containers: a polling, async polling or notify container a unit's pu.xml declares, described as declared; no listener runs: a notify container processes the writes that match its template, the others no events.
package org.openspaces.admin.internal.standin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.openspaces.events.EventContainerServiceMonitors;
import org.openspaces.events.asyncpolling.AsyncPollingEventContainerServiceDetails;
import org.openspaces.events.asyncpolling.AsyncPollingEventContainerServiceMonitors;
import org.openspaces.events.notify.NotifyEventContainerServiceDetails;
import org.openspaces.events.notify.NotifyEventContainerServiceMonitors;
import org.openspaces.events.polling.PollingEventContainerServiceDetails;
import org.openspaces.events.polling.PollingEventContainerServiceMonitors;

import com.mileren.management.space.SpaceQueryDetails;

/**
 * Attributes read (a number not given is 1 consumer or 0, a flag false): id, giga-space,
 * perform-snapshot, pass-array-as-is; polling (async polling: the first three): concurrent-consumers, max-concurrent-consumers,
 * receive-timeout, receive-operation-handler, trigger-operation-handler, dynamic-template; notify:
 * comm-type, fifo, guaranteed, auto-renew, batch-size, batch-time, notify-write, notify-update,
 * notify-take, notify-lease-expire, notify-unmatched, perform-take-on-notify,
 * replicate-notify-template, trigger-notify-template.
 */
public class StandInEventContainer implements PollingEventContainerServiceDetails, AsyncPollingEventContainerServiceDetails,
        NotifyEventContainerServiceDetails {
    private final PuDescriptor.Declared declared;
    private final AtomicLong processedEvents;

    StandInEventContainer(PuDescriptor.Declared declared, AtomicLong processedEvents) {
        this.declared = declared;
        this.processedEvents = processedEvents;
    }

    void processed() {
        processedEvents.incrementAndGet();
    }

    /** An attribute of its template (class, where), or null. */
    String template(String attribute) {
        for (String line : declared.queries.isEmpty() ? new String[0] : declared.queries.get(0).split("\n")) {
            if (line.startsWith(attribute + "=")) {
                return line.substring(attribute.length() + 1);
            }
        }
        return null;
    }

    /** A flag is off unless declared true. */
    private boolean flag(String attribute) {
        return Boolean.parseBoolean(declared.get(attribute, "false"));
    }

    private Integer number(String attribute) {
        return declared.attributes.containsKey(attribute) ? Integer.valueOf(declared.get(attribute, null).trim()) : null;
    }

    private Boolean optionalFlag(String attribute) {
        return declared.attributes.containsKey(attribute) ? Boolean.valueOf(declared.get(attribute, null)) : null;
    }

    public String getId() { return declared.get("id", declared.kind); }
    public String getServiceType() { return "event-container"; }
    public String getServiceSubType() { return declared.kind.replace("-container", ""); }
    public String getDescription() { return getServiceSubType() + " event container [" + getId() + "]"; }
    public String getLongDescription() { return getDescription(); }
    public Map<String, Object> getAttributes() { return new HashMap<String, Object>(declared.attributes); }
    public String getGigaSpace() { return declared.get("giga-space", null); }
    public String getTransactionManager() { return declared.transactionManager; }
    public boolean isPerformSnapshot() { return flag("perform-snapshot"); }
    public boolean isPassArrayAsIs() { return flag("pass-array-as-is"); }

    /** The template: the container's first sql-query, if it has one. */
    public SpaceQueryDetails getQueryDetails() {
        return declared.queries.isEmpty() ? null : StandInLocalView.query(declared.queries.get(0));
    }

    public int getConcurrentConsumers() { return number("concurrent-consumers") == null ? 1 : number("concurrent-consumers"); }
    public int getMaxConcurrentConsumers() { return number("max-concurrent-consumers") == null ? getConcurrentConsumers() : number("max-concurrent-consumers"); }
    public long getReceiveTimeout() { return number("receive-timeout") == null ? 0 : number("receive-timeout"); }
    public String getReceiveOperationHandler() { return declared.get("receive-operation-handler", null); }
    public String getTriggerOperationHandler() { return declared.get("trigger-operation-handler", null); }
    public boolean isDynamicTemplate() { return flag("dynamic-template"); }

    public Integer getBatchSize() { return number("batch-size"); }
    public Integer getBatchTime() { return number("batch-time"); }
    public String getCommType() { return declared.get("comm-type", null); }
    public boolean isAutoRenew() { return flag("auto-renew"); }
    public boolean isFifo() { return flag("fifo"); }
    public boolean isGuaranteed() { return flag("guaranteed"); }
    public boolean isNotifyLeaseExpire() { return flag("notify-lease-expire"); }
    public boolean isNotifyTake() { return flag("notify-take"); }
    public boolean isNotifyUnmatched() { return flag("notify-unmatched"); }
    public boolean isNotifyUpdate() { return flag("notify-update"); }
    public boolean isNotifyWrite() { return flag("notify-write"); }
    public boolean isPerformTakeOnNotify() { return flag("perform-take-on-notify"); }
    public Boolean isReplicateNotifyTemplate() { return optionalFlag("replicate-notify-template"); }
    public Boolean isTriggerNotifyTemplate() { return optionalFlag("trigger-notify-template"); }

    EventContainerServiceMonitors monitors() {
        return getServiceSubType().equals("polling") ? new PollingMonitors()
                : getServiceSubType().equals("async-polling") ? new AsyncPollingMonitors() : new NotifyMonitors();
    }

    /** Its monitors: started with its unit; no event failed, as no listener runs. */
    private class Monitors implements EventContainerServiceMonitors {
        private final long processed = processedEvents.get();

        public String getId() { return StandInEventContainer.this.getId(); }
        public long getProcessedEvents() { return processed; }
        /**
         * Always 0 in this stub, as no listener runs; the library counts the events whose listener
         * failed.
         */
        public long getFailedEvents() { return 0; }
        /**
         * A fixed "started" whatever state the unit is in, where the library reports the
         * container's current state.
         */
        public String getStatus() { return "started"; }

        public Map<String, Object> getMonitors() {
            Map<String, Object> figures = new HashMap<String, Object>();
            figures.put("processed-events", getProcessedEvents());
            figures.put("failed-events", getFailedEvents());
            figures.put("status", getStatus());
            return figures;
        }
    }

    private class NotifyMonitors extends Monitors implements NotifyEventContainerServiceMonitors {
    }

    private class AsyncPollingMonitors extends Monitors implements AsyncPollingEventContainerServiceMonitors {
    }

    private class PollingMonitors extends Monitors implements PollingEventContainerServiceMonitors {
        /**
         * The declared consumer count, where the library reports the consumers running at the
         * moment, which can vary up to the maximum.
         */
        public int getConsumers() { return getConcurrentConsumers(); }
    }
}
