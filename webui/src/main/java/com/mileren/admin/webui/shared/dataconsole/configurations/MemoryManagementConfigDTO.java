/*
 * Carries memory management settings for display: an eviction policy code, LRU eviction batch and
 * cache sizes, whether memory management is enabled, the high and low watermarks, and the write
 * rejection and inspection values. Every value except the policy and the enabled flag is kept as a
 * string, so callers get them ready to show and this class does no parsing or range checks. Only
 * the full constructor fills the fields, and no setters exist.
 */
package com.mileren.admin.webui.shared.dataconsole.configurations;

import java.io.Serializable;

public class MemoryManagementConfigDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Numeric policy code whose meaning comes from the code that builds this object, not from this
	 * class.
	 */
	private int evictionPolicy;
	private String lruEvictionBatchSize;
	private String cacheSize;

	private boolean memoryManagementStateEnabled;
	private String highWatermark;
	private String lowWatermark;
	private String writeOperationRejection;
	private String writeOperationInspection;


	/**
	 * Leaves every string null, the policy 0 and the enabled flag false.
	 */
	public MemoryManagementConfigDTO() {
	}

	public MemoryManagementConfigDTO(int evictionPolicy,
			String lruEvictionBatchSize, String cacheSize,
			boolean memoryManagementStateEnabled, String highWatermark,
			String lowWatermark, String writeOperationRejection,
			String writeOperationInspection) {
		this.evictionPolicy = evictionPolicy;
		this.lruEvictionBatchSize = lruEvictionBatchSize;
		this.cacheSize = cacheSize;
		this.memoryManagementStateEnabled = memoryManagementStateEnabled;
		this.highWatermark = highWatermark;
		this.lowWatermark = lowWatermark;
		this.writeOperationRejection = writeOperationRejection;
		this.writeOperationInspection = writeOperationInspection;
	}

	/**
	 * @return the evictionPolicy
	 */
	public int getEvictionPolicy() {
		return evictionPolicy;
	}

	/**
	 * @return the lruEvictionBatchSize
	 */
	public String getLruEvictionBatchSize() {
		return lruEvictionBatchSize;
	}

	/**
	 * @return the cacheSize
	 */
	public String getCacheSize() {
		return cacheSize;
	}

	/**
	 * @return the memoryManagementStateEnabled
	 */
	public boolean isMemoryManagementStateEnabled() {
		return memoryManagementStateEnabled;
	}

	/**
	 * @return the highWatermark
	 */
	public String getHighWatermark() {
		return highWatermark;
	}

	/**
	 * @return the lowWatermark
	 */
	public String getLowWatermark() {
		return lowWatermark;
	}

	/**
	 * @return the writeOperationRejection
	 */
	public String getWriteOperationRejection() {
		return writeOperationRejection;
	}

	/**
	 * @return the writeOperationInspection
	 */
	public String getWriteOperationInspection() {
		return writeOperationInspection;
	}
}
