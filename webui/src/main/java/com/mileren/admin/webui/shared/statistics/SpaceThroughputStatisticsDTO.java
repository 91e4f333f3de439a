/*
 * Holds nine per-second operation rates as doubles plus a long timestamp, exposed only through
 * getters. The timestamp comes first in the constructor but last in the field list and in
 * toString. Callers must therefore follow the constructor's order, not the field order.
 */
package com.mileren.admin.webui.shared.statistics;

import java.io.Serializable;

public class SpaceThroughputStatisticsDTO implements Serializable {
	/**
	 * Rates are doubles, so fractional values such as 0.5 per second survive, unlike the long
	 * counts in SpaceStatisticsDTO.
	 */
	private double _executePerSec;
    private double _notifyAckPerSec;
    private double _notifyRegistrationPerSec;
    private double _notifyTriggerPerSec;
    private double _readPerSec;
    private double _takePerSec;
    private double _updatePerSec;
    private double _writePerSec;
    private double _changePerSec;
    /**
     * The timestamp's unit and clock are whatever the caller passed. This class stores it without
     * conversion.
     */
    private long _adminTimestamp;

    
	/**
	 * Leaves every rate at 0.0 and the timestamp at 0.
	 */
	public SpaceThroughputStatisticsDTO() {		
	}

    /**
     * adminTimestamp leads the parameter list. The nine rates follow in the same order as their
     * fields, ending with changePerSec.
     */
    public SpaceThroughputStatisticsDTO(long adminTimestamp, double executePerSec, double notifyAckPerSec, double notifyRegistrationPerSec, double notifyTriggerPerSec, double readPerSec, double takePerSec, double updatePerSec, double writePerSec, double changePerSec) {
        _adminTimestamp = adminTimestamp;
        _executePerSec = executePerSec;
        _notifyAckPerSec = notifyAckPerSec;
        _notifyRegistrationPerSec = notifyRegistrationPerSec;
        _notifyTriggerPerSec = notifyTriggerPerSec;
        _readPerSec = readPerSec;
        _takePerSec = takePerSec;
        _updatePerSec = updatePerSec;
        _writePerSec = writePerSec;
        _changePerSec = changePerSec;
    }

	public double getExecutePerSec() {
		return _executePerSec;
	}

	public double getNotifyAckPerSec() {
		return _notifyAckPerSec;
	}

	public double getNotifyRegistrationPerSec() {
		return _notifyRegistrationPerSec;
	}

	public double getNotifyTriggerPerSec() {
		return _notifyTriggerPerSec;
	}

	public double getReadPerSec() {
		return _readPerSec;
	}

	public double getTakePerSec() {
		return _takePerSec;
	}

	public double getUpdatePerSec() {
		return _updatePerSec;
	}

	public double getWritePerSec() {
		return _writePerSec;
	}

    public double getChangePerSec() {
        return _changePerSec;
    }

	public long getAdminTimestamp() {
		return _adminTimestamp;
	}

	/**
	 * Prints the rates without underscore prefixes and appends the timestamp last.
	 */
	@Override
	public String toString() {
		return "SpaceThroughputStatisticsDTO [executePerSec="
				+ _executePerSec + ", notifyAckPerSec=" + _notifyAckPerSec
				+ ", notifyRegistrationPerSec=" + _notifyRegistrationPerSec
				+ ", notifyTriggerPerSec=" + _notifyTriggerPerSec
				+ ", readPerSec=" + _readPerSec + ", takePerSec="
				+ _takePerSec + ", updatePerSec=" + _updatePerSec
				+ ", writePerSec=" + _writePerSec + ", changePerSec="
				+ _changePerSec + ", adminTimestamp=" + _adminTimestamp + "]";
	}

}
