/*
 * Holds nine long operation counts: execute, notify ack, notify registration, notify trigger,
 * read, take, update, write and change. They are set by the constructor and exposed only through
 * getters, since there are no setters.
 */
package com.mileren.admin.webui.shared.statistics;

import java.io.Serializable;

public class SpaceStatisticsDTO implements Serializable {
	/**
	 * Each field is a raw count, not a rate. The matching per-second values are doubles in
	 * SpaceThroughputStatisticsDTO.
	 */
	private long _executeCount;
    private long _notifyAckCount;
    private long _notifyRegistrationCount;
    private long _notifyTriggerCount;
    private long _readCount;
    private long _takeCount;
    private long _updateCount;
    private long _writeCount;
    private long _changeCount;

    
	/**
	 * Leaves all nine counts at 0.
	 */
	public SpaceStatisticsDTO() {		
	}

	/**
	 * Nine long parameters in a fixed order, with changeCount last after writeCount. The compiler
	 * cannot catch a caller that mixes up the order.
	 */
	public SpaceStatisticsDTO(long executeCount, long notifyAckCount, long notifyRegistrationCount, long notifyTriggerCount, long readCount, long takeCount, long updateCount, long writeCount, long changeCount) {
		_executeCount = executeCount;
		_notifyAckCount = notifyAckCount;
		_notifyRegistrationCount = notifyRegistrationCount;
		_notifyTriggerCount = notifyTriggerCount;
		_readCount = readCount;
		_takeCount = takeCount;
		_updateCount = updateCount;
		_writeCount = writeCount;
        _changeCount = changeCount;
	}
	
	public long getExecuteCount() {
		return _executeCount;
	}

	public long getNotifyAckCount() {
		return _notifyAckCount;
	}

	public long getNotifyRegistrationCount() {
		return _notifyRegistrationCount;
	}

	public long getNotifyTriggerCount() {
		return _notifyTriggerCount;
	}

	public long getReadCount() {
		return _readCount;
	}

	public long getTakeCount() {
		return _takeCount;
	}

	public long getUpdateCount() {
		return _updateCount;
	}

	public long getWriteCount() {
		return _writeCount;
	}

    public long getChangeCount() {
        return _changeCount;
    }

	/**
	 * Prints all nine counts, labelled with their underscore-prefixed field names.
	 */
	@Override
	public String toString() {
		return "SpaceThroughputStatisticsDTO [_executeCount="
				+ _executeCount + ", _notifyAckCount=" + _notifyAckCount
				+ ", _notifyRegistrationCount=" + _notifyRegistrationCount
				+ ", _notifyTriggerCount=" + _notifyTriggerCount
				+ ", _readCount=" + _readCount + ", _takeCount="
				+ _takeCount + ", _updateCount=" + _updateCount
				+ ", _writeCount=" + _writeCount + ", _changeCount=" + _changeCount + "]";
	}

}
