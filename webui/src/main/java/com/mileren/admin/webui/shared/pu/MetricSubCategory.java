/*
 * Metric sub-categories: space total, space average, stateful with or without backups, or none.
 */
package com.mileren.admin.webui.shared.pu;

public enum MetricSubCategory {
    TOTAL_SPACE,
    AVERAGE_SPACE,
    STATEFUL_WITH_BACKUPS,
    STATEFUL_WITHOUT_BACKUPS,
    NONE
}
