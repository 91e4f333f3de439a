// Stand-in for the data grid's statistics: operation counters of a space or space instance, with rates between samples.
package org.openspaces.admin.internal.standin;

import java.util.Map;

public abstract class OperationCounters<T extends OperationCounters<T>> extends Sample<T> {
    protected final Map<String, Long> counts;
    private final long objectCount;

    protected OperationCounters(Map<String, Long> counts, long objectCount) {
        this.counts = counts;
        this.objectCount = objectCount;
    }

    protected long count(String operation) {
        Long n = counts.get(operation);
        return n == null ? 0 : n;
    }

    private double rate(String operation) {
        return getPrevious() == null ? 0 : perSecond(count(operation), ((OperationCounters<T>) getPrevious()).count(operation));
    }

    public long getObjectCount() { return objectCount; }
    public long getWriteCount() { return count("write"); }
    public double getWritePerSecond() { return rate("write"); }
    public long getReadCount() { return count("read"); }
    public double getReadPerSecond() { return rate("read"); }
    public long getTakeCount() { return count("take"); }
    public double getTakePerSecond() { return rate("take"); }
    public long getUpdateCount() { return count("update"); }
    public double getUpdatePerSecond() { return rate("update"); }
    public long getChangeCount() { return count("change"); }
    public double getChangePerSecond() { return rate("change"); }
    public long getExecuteCount() { return count("execute"); }
    public double getExecutePerSecond() { return rate("execute"); }
    public long getNotifyRegistrationCount() { return count("notify-registration"); }
    public double getNotifyRegistrationPerSecond() { return rate("notify-registration"); }
    public long getNotifyTriggerCount() { return count("notify-trigger"); }
    public double getNotifyTriggerPerSecond() { return rate("notify-trigger"); }
    public long getNotifyAckCount() { return count("notify-ack"); }
    public double getNotifyAckPerSecond() { return rate("notify-ack"); }
    public long getNotifyTemplateCount() { return count("notify-template"); }
    public long getActiveConnectionCount() { return count("connection"); }
    public long getActiveTransactionCount() { return count("transaction"); }
}
