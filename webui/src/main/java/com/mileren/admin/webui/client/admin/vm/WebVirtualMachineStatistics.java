/*
 * Holds one reading of a virtual machine's CPU usage, used heap bytes and thread count, all final
 * and set by the constructor. The VM is referred to by uid rather than by reference. Values that
 * need the VM's details, such as heap usage against its maximum, are resolved by looking the VM up
 * through the WebAdmin each time they are read.
 */
package com.mileren.admin.webui.client.admin.vm;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.shared.StatisticsUtils;

public class WebVirtualMachineStatistics  {

	private final WebAdmin _admin;
	private final String  _virtualMachineUid;

	private final double _cpuPerc;
	/**
	 * Formatted CPU text is supplied by the caller alongside the raw value; nothing here derives
	 * one from the other.
	 */
	private final String _cpuPercFormatted;
	private final long  _memoryHeapUsedInBytes;
	private final int 	_threadCount;


	public WebVirtualMachineStatistics(final WebAdmin admin, final String virtualMachineUid,
	                                   final double cpuPerc, final String cpuPercFormatted,
	                                   final long  memoryHeapUsedInBytes,
	                                   final int threadCount) {
		this._admin = admin;
		this._virtualMachineUid = virtualMachineUid;
		this._cpuPerc = cpuPerc;
		this._cpuPercFormatted = cpuPercFormatted;
		this._memoryHeapUsedInBytes = memoryHeapUsedInBytes;
		this._threadCount = threadCount;

	}

	public String getVirtualMachineUid() {
		return _virtualMachineUid;
	}

	public double getCpuPerc() {
		return _cpuPerc;
	}

	public String getCpuPercFormatted() {
		return _cpuPercFormatted;
	}

	public long getMemoryHeapUsedInBytes() {
		return _memoryHeapUsedInBytes;
	}

	public double getMemoryHeapUsedInMB() {
		return StatisticsUtils.convertToMB(getMemoryHeapUsedInBytes());
	}

	/**
	 * Yields a fraction rather than a percentage: 256 MB used against a 1024 MB maximum gives
	 * 0.25.
	 */
	public double getMemoryHeapUsedPerc() {
	    return ((double)getMemoryHeapUsedInBytes()) / getDetails().getMemoryHeapMaxInBytes();
	}

	/**
	 * Looks the VM up by uid on every call instead of caching it, so the result follows whatever
	 * VM the admin currently holds under that uid.
	 */
	public WebVirtualMachineDetails getDetails() {
	    final WebVirtualMachine virtualMachine = _admin.getVirtualMachines().getVirtualMachineByUID(
	        _virtualMachineUid);
	    return virtualMachine.getDetails();

	}
    public int getThreadCount() {
        return _threadCount;
    }



}
