/*
 * Names the two tabular comparison-stats views: physical and logical.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom;

public enum ComparisonStatsViewType {

	PHYSICAL_TABULAR, LOGICAL_TABULAR
}
