/*
 * String keys for mirror statistics: write, update and remove throughput plus a failed-operation
 * count.
 */
package com.mileren.admin.webui.shared.pu.utils;

public interface MirrorStatisticsProperties {

	/**
	 * Interface fields are implicitly public, static and final.
	 */
	static final String 
	WRITE_OPERATIONS_THROUGPUT = "mirror_write_throughput",
    UPDATE_OPERATIONS_THROUGPUT = "mirror_update_throughput",
    REMOVE_OPERATIONS_THROUGPUT = "mirror_remove_throughput",
    FAILED_OPERATIONS_COUNT = "mirror_failed_oper_count";
	
}
