/*
 * Holds the fixed description of one operating system host: uid, name, architecture, version,
 * processor count, swap and physical memory totals, host name and address, and optional vendor
 * data. The no-argument constructor leaves the strings empty and the numbers at -1, and isNA
 * detects such an instance by its empty uid. Memory totals are stored in bytes and converted to MB
 * or GB on each call through StatisticsUtils.
 */
package com.mileren.admin.webui.client.admin.os;

import com.mileren.admin.webui.shared.StatisticsUtils;

public class WebOperatingSystemDetails {

	private String _uid = "";
	private String _name = "";
	private String _arch = "";
	private String _version = "";
	/**
	 * -1 marks a count or size that was never set, as with the no-argument constructor.
	 */
	private int _availableProcessors = -1;
	private long _totalSwapSpaceSize = -1;
	private long _totalPhysicalMemorySize = -1;
	private String _hostName = "";
	private String _hostAddress = "";
	private VendorDetails _vendorDetails;
	
	/**
	 * Leaves _vendorDetails null, so callers of getVendorDetails must handle null.
	 */
	public WebOperatingSystemDetails()	{}
	
	public WebOperatingSystemDetails(String uid, String name, String arch, String version, int availableProcessors, long totalSwapSpaceSize, long totalPhysicalMemorySize, String hostName, String hostAddress, VendorDetails vendorDetails)	{
		this._uid = uid;
		this._name = name;
		this._arch = arch;
		this._version = version;
		this._availableProcessors = availableProcessors;
		this._totalSwapSpaceSize = totalSwapSpaceSize;
		this._totalPhysicalMemorySize = totalPhysicalMemorySize;
		this._hostName = hostName;
		this._hostAddress = hostAddress;
		this._vendorDetails = vendorDetails;
	}
	
	public boolean isNA() {
		// True only for an empty uid; a null uid passed to the full constructor makes this call
		// throw instead.
		return _uid.length() == 0;
	}
	
	public String getUid() {
		return _uid;
	}
	
	public String getName() {
		return _name;
	}
	
	public String getArch() {
		return _arch;
	}
	
	public String getVersion() {
		return _version;
	}
	
	public int getAvailableProcessors() {
		return _availableProcessors;
	}
	
	public long getTotalSwapSpaceSizeInBytes() {
		return _totalSwapSpaceSize;
	}
	
	public double getTotalSwapSpaceSizeInMB() {
		// The -1 sentinel goes to the conversion unchanged, so check the byte value for -1 to tell
		// an unknown size apart.
		return StatisticsUtils.convertToMB(getTotalSwapSpaceSizeInBytes());
	}
	
	public double getTotalSwapSpaceSizeInGB() {
		return StatisticsUtils.convertToGB(getTotalSwapSpaceSizeInBytes());
	}
	
	public long getTotalPhysicalMemorySizeInBytes() {
		return _totalPhysicalMemorySize;
	}
	
	public double getTotalPhysicalMemorySizeInMB() {
		return StatisticsUtils.convertToMB(getTotalPhysicalMemorySizeInBytes());
	}
	
	public double getTotalPhysicalMemorySizeInGB() {
		return StatisticsUtils.convertToGB(getTotalPhysicalMemorySizeInBytes());
	}
	
	public String getHostName() {
		return _hostName;
	}
	
	public String getHostAddress() {
		return _hostAddress;
	}
	
	public VendorDetails getVendorDetails() {
		return _vendorDetails;
	}
	
	/**
	 * Groups the four vendor strings as one immutable value, each set once in the constructor.
	 */
	public static class VendorDetails {
		private final String _vendor;
		private final String _vendorCodeName;
		private final String _vendorName;
		private final String _vendorVersion;
		
		public VendorDetails(String vendor, String vendorCodeName, String vendorName, String vendorVersion) {
			this._vendor = vendor;
			this._vendorCodeName = vendorCodeName;
			this._vendorName = vendorName;
			this._vendorVersion = vendorVersion;
		}
		
		public String getVendor() {
			return _vendor;
		}
		
		public String getVendorCodeName() {
			return _vendorCodeName;
		}
		
		public String getVendorName() {
			return _vendorName;
		}
		
		public String getVendorVersion() {
			return _vendorVersion;
		}
	}
}
