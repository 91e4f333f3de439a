/*
 * Keys for OS CPU and memory statistics, plus prefixed variants for stateful with and without
 * backups.
 */
package com.mileren.admin.webui.shared.pu.utils;

public interface OSStatisticsProperties {
    public static final String STATEFUL_WITH_BACKUPS_PREFIX = "stateful_with_backups_";
    public static final String STATEFUL_WITHOUT_BACKUPS_PREFIX = "stateful_without_backups_";
    
    /**
     * Each variant is a prefix plus a base key, so stateful_with_backups_ plus os_cpu gives
     * stateful_with_backups_os_cpu; all are compile-time constants.
     */
    static final String 
			CPU = "os_cpu",
			MEMORY = "os_memory",
    CPU_STATEFUL_WITH_BACKUPS = STATEFUL_WITH_BACKUPS_PREFIX + CPU,
    MEMORY_STATEFUL_WITH_BACKUPS = STATEFUL_WITH_BACKUPS_PREFIX + MEMORY,
    CPU_STATEFUL_WITHOUT_BACKUPS = STATEFUL_WITHOUT_BACKUPS_PREFIX + CPU,
    MEMORY_STATEFUL_WITHOUT_BACKUPS = STATEFUL_WITHOUT_BACKUPS_PREFIX + MEMORY; 
	
    
}
