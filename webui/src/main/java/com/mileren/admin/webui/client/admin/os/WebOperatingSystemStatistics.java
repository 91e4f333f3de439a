/*
 * Immutable snapshot of one statistics sample for the operating system named by _osUid, holding
 * CPU percentage, memory used percentage and used memory in bytes. The formatted CPU string is
 * supplied by the caller and is not derived from _cpuPerc, so the two can disagree.
 */
package com.mileren.admin.webui.client.admin.os;

public class WebOperatingSystemStatistics {
	
    private final String _osUid;
	
    private final double _cpuPerc;
	private final String _cpuPercFormatted;
	private final double _physicalMemoryUsedPerc;
	private final long _usedMemoryInBytes;

	public WebOperatingSystemStatistics(String osUid,
			double cpuPerc, String cpuPercFormatted,
			double physicalMemoryUsedPerc,
			long usedMemoryInBytes) {
		_osUid = osUid;
		_cpuPerc = cpuPerc;
		_cpuPercFormatted = cpuPercFormatted;
		_physicalMemoryUsedPerc = physicalMemoryUsedPerc;
		_usedMemoryInBytes = usedMemoryInBytes;
	}
	
	public String getOSUid()	{
		return _osUid;
	}
	
	public double getCpuPerc() {
		return _cpuPerc;
	}

	public String getCpuPercFormatted() {
		return _cpuPercFormatted;
	}
	
	public double getPhysicalMemoryUsedPerc() {
		return _physicalMemoryUsedPerc;
	}
	
	public long getUsedMemoryInBytes() {
		return _usedMemoryInBytes;
	}

}
