/*
 * Carries one progress report for a dump operation, holding the stage name, a progress value and
 * the service and machine uids. GENERATING_STAGE and DOWNLOADING_STAGE are the stage names defined
 * here.
 */
package com.mileren.admin.webui.client.admin.utils;

import java.io.Serializable;

public class ProgressDetailsInfo implements Serializable {
	
	private double _progressValue;
	private String _serviceUid;
	private String _machineUid;
	private String _stageName;
	
	public static final String GENERATING_STAGE = "Generating dump";
	public static final String DOWNLOADING_STAGE = "Downloading dump";

	public ProgressDetailsInfo() {}
	
	public ProgressDetailsInfo(String stageName, double progressValue, String serviceUid) {
		// The three-argument form leaves the machine uid null.
		this(stageName, progressValue, serviceUid, null);
	}
	
	public ProgressDetailsInfo(String stageName, double progressValue, String serviceUid, String machineUid) {
		this._stageName = stageName;
		_progressValue = progressValue;
		_serviceUid = serviceUid;
		_machineUid = machineUid;
	}
	
	public String getStageName() {
		return _stageName;
	}
	
	public double getProgressValue() {
		return _progressValue;
	}
	
	public String getServiceUid() {
		return _serviceUid;
	}
	
	public String getMachineUid() {
		return _machineUid;
	}
	
	@Override
	public String toString() {
		// The service uid is printed under the label uid.
		return "ProgressDetailsInfo, " + "stageName=" + _stageName + ", progressValue=" + _progressValue + ", uid=" + _serviceUid + ", machineUid=" + _machineUid;
	}

}
