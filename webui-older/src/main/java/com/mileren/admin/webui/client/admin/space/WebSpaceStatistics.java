/*
 * Immutable snapshot of one space's runtime statistics, taken at an admin timestamp. It holds a
 * running total and a per-second rate for each of the execute, notify ack, notify registration,
 * notify trigger, read, take, update, write and change operations. It also holds object, notify
 * template, active connection and active transaction counts, and a reference to the owning space.
 * The constructor copies every argument into a final field, and the getters only return those
 * fields. WebSpaces keeps instances in bounded history lists, hands each one to its space and
 * passes it to statistics listeners.
 */
package com.mileren.admin.webui.client.admin.space;

import java.util.Date;

/**
 * Each operation is stored as a pair: a long count followed by a double rate for the same
 * operation, in the same order as the constructor takes them.
 */
public class WebSpaceStatistics implements WebRuntimeStatistics {

    private final long _executeCount;
    private final double _executePerSec;
    private final long _notifyAckCount;
    private final double _notifyAckPerSec;
    private final long _notifyRegistrationCount;
    private final double _notifyRegistrationPerSec;
    private final long _notifyTriggerCount;
    private final double _notifyTriggerPerSec;
    private final long _readCount;
    private final double _readPerSec;
    private final long _takeCount;
    private final double _takePerSec;
    private final long _updateCount;
    private final double _updatePerSec;
    private final long _writeCount;
    private final double _writePerSec;
    private final long _changeCount;
    private final double _changePerSec;
    /**
     * toString passes this value to new Date, so it is read as milliseconds since the epoch.
     */
    private final long _adminTimestamp;
    /**
     * May be null; WebSpaces checks for null before handing the snapshot to its space.
     */
    private final WebSpace _space;
    private final long _objectCount;
    private final long _notifyTemplatesCount;
    private final long _activeConnectionCount;
    private final long _activeTransactionCount;


    /**
     * Arguments are bound by position only, so a caller must keep the exact order shown; two
     * swapped long counts, or two swapped double rates, still compile and are stored in the wrong
     * fields. Nothing is validated, so negative or NaN values are kept as given.
     */
    public WebSpaceStatistics(WebSpace space,
                              long adminTimestamp,
                              long executeCount, double executePerSec,
                              long notifyAckCount, double notifyAckPerSec,
                              long notifyRegistrationCount, double notifyRegistrationPerSec,
                              long notifyTriggerCount, double notifyTriggerPerSec,
                              long readCount, double readPerSec,
                              long takeCount, double takePerSec,
                              long updateCount, double updatePerSec,
                              long writeCount, double writePerSec,
                              long changeCount, double changePerSec,
                              long objectCount,
                              long notifyTemplatesCount, long activeConnectionCount, long activeTransactionCount) {
        super();

        _space = space;
        _adminTimestamp = adminTimestamp;
        _executeCount = executeCount;
        _executePerSec = executePerSec;
        _notifyAckCount = notifyAckCount;
        _notifyAckPerSec = notifyAckPerSec;
        _notifyRegistrationCount = notifyRegistrationCount;
        _notifyRegistrationPerSec = notifyRegistrationPerSec;
        _notifyTriggerCount = notifyTriggerCount;
        _notifyTriggerPerSec = notifyTriggerPerSec;
        _readCount = readCount;
        _readPerSec = readPerSec;
        _takeCount = takeCount;
        _takePerSec = takePerSec;
        _updateCount = updateCount;
        _updatePerSec = updatePerSec;
        _writeCount = writeCount;
        _writePerSec = writePerSec;

        _changeCount = changeCount;
        _changePerSec = changePerSec;

        _objectCount = objectCount;

        _notifyTemplatesCount = notifyTemplatesCount;
        _activeConnectionCount = activeConnectionCount;
        _activeTransactionCount = activeTransactionCount;
    }

    public long getExecuteCount() {
        return _executeCount;
    }

    public double getExecutePerSec() {
        return _executePerSec;
    }

    public long getNotifyAckCount() {
        return _notifyAckCount;
    }

    public double getNotifyAckPerSec() {
        return _notifyAckPerSec;
    }

    public long getNotifyRegistrationCount() {
        return _notifyRegistrationCount;
    }

    public double getNotifyRegistrationPerSec() {
        return _notifyRegistrationPerSec;
    }

    public long getNotifyTriggerCount() {
        return _notifyTriggerCount;
    }

    public double getNotifyTriggerPerSec() {
        return _notifyTriggerPerSec;
    }

    public long getReadCount() {
        return _readCount;
    }

    public double getReadPerSec() {
        return _readPerSec;
    }

    public long getTakeCount() {
        return _takeCount;
    }

    public double getTakePerSec() {
        return _takePerSec;
    }

    public long getUpdateCount() {
        return _updateCount;
    }

    public double getUpdatePerSec() {
        return _updatePerSec;
    }

    public long getWriteCount() {
        return _writeCount;
    }

    public double getWritePerSec() {
        return _writePerSec;
    }

    public long getChangeCount() {
        return _changeCount;
    }

    public double getChangePerSec() {
        return _changePerSec;
    }


    @Override
    public long getObjectCount() {
        return _objectCount;
    }


    @Override
    public long getNotifyTemplatesCount() {
        return _notifyTemplatesCount;
    }


    @Override
    public long getActiveConnectionCount() {
        return _activeConnectionCount;
    }


    @Override
    public long getActiveTransactionCount() {
        return _activeTransactionCount;
    }



    public long getAdminTimestamp() {
        return _adminTimestamp;
    }

    public WebSpace getSpace() {
        return _space;
    }

    /**
     * Builds a one-line summary; with an execute count of 5 and a rate of 0.5, the output begins
     * "Space Statistics:  Admin Time: <date>, execute count: 5, execute per sec.: 0.5". The two
     * spaces come from the trailing and leading blanks of the first two literals.
     */
    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("Space Statistics: ");

        strBuilder.append(" Admin Time: ");
        // Date.toString formats the instant in the JVM's default time zone, so the same snapshot
        // prints differently on machines with different zone settings.
        strBuilder.append(new Date(_adminTimestamp));

        strBuilder.append(", execute count: ");
        strBuilder.append(_executeCount);
        strBuilder.append(", execute per sec.: ");
        strBuilder.append(_executePerSec);

        strBuilder.append(", notify ack count: ");
        strBuilder.append(_notifyAckCount);
        strBuilder.append(", notify ack per sec.: ");
        strBuilder.append(_notifyAckPerSec);

        strBuilder.append(", notify reg count: ");
        strBuilder.append(_notifyRegistrationCount);
        strBuilder.append(", notify reg per sec.: ");
        strBuilder.append(_notifyRegistrationPerSec);

        strBuilder.append(", notify trigger count: ");
        strBuilder.append(_notifyTriggerCount);
        strBuilder.append(", notify trigger per sec.: ");
        strBuilder.append(_notifyTriggerPerSec);

        strBuilder.append(", read count: ");
        strBuilder.append(_readCount);
        strBuilder.append(", read per sec.: ");
        strBuilder.append(_readPerSec);

        strBuilder.append(", take count: ");
        strBuilder.append(_takeCount);
        strBuilder.append(", take per sec.: ");
        strBuilder.append(_takePerSec);

        strBuilder.append(", update count: ");
        strBuilder.append(_updateCount);
        strBuilder.append(", update per sec.: ");
        strBuilder.append(_updatePerSec);

        strBuilder.append(", write count: ");
        strBuilder.append(_writeCount);
        strBuilder.append(", write per sec.: ");
        strBuilder.append(_writePerSec);

        // The string covers only the timestamp and eight operation pairs. The change pair, the
        // space and the object, template, connection and transaction counts are held and returned
        // by getters but not printed here.
        return strBuilder.toString();
    }
}
