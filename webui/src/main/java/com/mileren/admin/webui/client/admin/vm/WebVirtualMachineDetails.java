/*
 * Holds one JVM's details as final fields set once by the constructor, which takes every value in
 * a fixed positional order; each getter returns its field unchanged, except getMemoryHeapMaxInMB,
 * which derives a value through StatisticsUtils. Because the constructor's parameters include
 * several adjacent longs and Strings, swapping two arguments compiles silently, so callers must
 * keep the order.
 */
package com.mileren.admin.webui.client.admin.vm;

import com.mileren.admin.webui.shared.StatisticsUtils;

/**
 * The fixed details of one JVM as the server reported them when it was added.
 */
public class WebVirtualMachineDetails {

	private final String _uid;
	private final String _name;
	private final String _vmVersion;
	private final String _vmVendor;
	private final long _startTime;
	/**
	 * The four memory values are passed through unchanged by their InBytes getters; only the heap
	 * maximum also gets an MB form.
	 */
	private final long _memoryHeapInit;
	private final long _memoryHeapMax;
	private final long _memoryNonHeapInit;
	private final long _memoryNonHeapMax;
	/**
	 * The array reference is kept as passed, so changes made to it later by the caller show
	 * through getInputArguments.
	 */
	private final String[] _inputArguments;
	private final String _bootClasspath;
	private final String _classpath;
	private final String _userName;
	private final long _pid;
	private final String _jmxUrl;

	public WebVirtualMachineDetails(String uid, String name, String vmVersion, String vmVendor, long startTime,
			long memoryHeapInit, long memoryHeapMax, long memoryNonHeapInit, long memoryNonHeapMax,
			String[] inputArguments, String bootClasspath, String classpath, String userName, long pid, String jmxUrl) {
		_uid = uid;
		_name = name;
		_vmVersion = vmVersion;
		_vmVendor = vmVendor;
		_startTime = startTime;
		_memoryHeapInit = memoryHeapInit;
		_memoryHeapMax = memoryHeapMax;
		_memoryNonHeapInit = memoryNonHeapInit;
		_memoryNonHeapMax = memoryNonHeapMax;
		_inputArguments = inputArguments;
		_bootClasspath = bootClasspath;
		_classpath = classpath;
		_userName = userName;
		_pid = pid;
		_jmxUrl = jmxUrl;
	}

	public String getUid() {
		return _uid;
	}

	public String getName() {
		return _name;
	}

	public String getVmVersion() {
		return _vmVersion;
	}

	public String getVmVendor() {
		return _vmVendor;
	}

	public long getStartTime() {
		return _startTime;
	}

	public long getMemoryHeapInitInBytes() {
		return _memoryHeapInit;
	}

	public long getMemoryHeapMaxInBytes() {
		return _memoryHeapMax;
	}

	/**
	 * Computed on every call from _memoryHeapMax, so the result follows whatever convertToMB does.
	 */
	public double getMemoryHeapMaxInMB() {
		return StatisticsUtils.convertToMB(_memoryHeapMax);
	}

	public long getMemoryNonHeapInitInBytes() {
		return _memoryNonHeapInit;
	}

	public long getMemoryNonHeapMaxInBytes() {
		return _memoryNonHeapMax;
	}

	/**
	 * Returns the stored array itself, so an element a caller changes is seen by every later
	 * caller.
	 */
	public String[] getInputArguments() {
		return _inputArguments;
	}

	public String getBootClassPath() {
		return _bootClasspath;
	}

	public String getClassPath() {
		return _classpath;
	}

	public String getUserName() {
		return _userName;
	}

	public long getPid() {
		return _pid;
	}

	public String getJmxUrl() {
		return _jmxUrl;
	}
}
