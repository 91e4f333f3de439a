/*
 * Builds monitoring widget groups for VM, OS, processing-unit space and mirror views. Each group
 * pairs one metric description with one widget for each requested widget type. The per-view
 * factories call the seven-argument createMetricWidgetGroup with a fixed metric id, an axis unit,
 * a localized title and an optional subcategory. The six-argument overload uses the title as both
 * the short and the full metric name. The same widgetTypes array goes to every group, so all
 * groups in one returned list hold the same widget kinds in the same order, and no state is kept
 * between calls.
 */
package com.mileren.admin.webui.shared.userinterface;

import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebBalanceGauge;
import com.mileren.admin.webui.client.admin.dsl.ui.WebBarLineChart;
import com.mileren.admin.webui.client.admin.dsl.ui.WebLineChart;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetric;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidget;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidgetGroup;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.WidgetType;
import com.mileren.admin.webui.shared.pu.MetricSubCategory;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;

import java.util.ArrayList;
import java.util.List;

public class WidgetGroupsBuilder {
	
	/**
	 * Returns three VM groups in a fixed order: CPU, heap memory, then GC, all on a percentage
	 * axis with a null subcategory.
	 */
	public static List<WebWidgetGroup> createVmWidgetGroups(WidgetType[] widgetTypes) {
		List<WebWidgetGroup> widgetGroups = new ArrayList<WebWidgetGroup>(3);
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.VM, "vm_cpu", AxisUnit.PERCENTAGE,
				I18N.CONSTANTS.monitoringVMCpu(), null, widgetTypes));
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.VM, "vm_used_memory_heap",
				AxisUnit.PERCENTAGE, I18N.CONSTANTS.monitoringVMMemory(), null, widgetTypes));
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.VM, "vm_gc", AxisUnit.PERCENTAGE,
				I18N.CONSTANTS.monitoringVMGc(), null, widgetTypes));
		return widgetGroups;
	}

	/**
	 * If the unit has backups, the five OS and VM metrics use "stateful_with_backups_" ids and the
	 * STATEFUL_WITH_BACKUPS subcategory; otherwise they use the plain ids and a null subcategory.
	 * For example, with backups the OS CPU group gets "stateful_with_backups_os_cpu". The list
	 * then holds seven groups, or eight when replication applies.
	 */
	public static List<WebWidgetGroup> createSpaceWidgetGroups(WebProcessingUnit processingUnit, WidgetType[] widgetTypes) {
		List<WebWidgetGroup> widgetGroups = new ArrayList<WebWidgetGroup>(6);

		boolean hasBackups = processingUnit.hasBackups();
		MetricSubCategory subCategory = hasBackups ? MetricSubCategory.STATEFUL_WITH_BACKUPS : null;

		widgetGroups
				.add(createMetricWidgetGroup(StatisticsCategory.OS,
						hasBackups ? "stateful_with_backups_os_memory" : "os_memory",
						AxisUnit.PERCENTAGE, I18N.CONSTANTS.monitoringOsMemory(), subCategory, widgetTypes));
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.OS, hasBackups ? "stateful_with_backups_os_cpu"
				: "os_cpu", AxisUnit.PERCENTAGE, I18N.CONSTANTS.monitoringOsCpu(), subCategory, widgetTypes));
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.VM, hasBackups ? "stateful_with_backups_vm_cpu"
				: "vm_cpu", AxisUnit.PERCENTAGE, I18N.CONSTANTS.monitoringVMCpu(), subCategory, widgetTypes));
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.VM,
				hasBackups ? "stateful_with_backups_vm_used_memory_heap" : "vm_used_memory_heap",
				AxisUnit.PERCENTAGE, I18N.CONSTANTS.monitoringVMMemory(), subCategory, widgetTypes));
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.VM, hasBackups ? "stateful_with_backups_vm_gc"
				: "vm_gc", AxisUnit.PERCENTAGE, I18N.CONSTANTS.monitoringVMGc(), subCategory, widgetTypes));

		// The throughput groups do not depend on hasBackups: both use a regular axis, the
		// AVERAGE_SPACE subcategory, and the same localized string as short and full name.
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.SPACE, "average write throughput", AxisUnit.REGULAR,
				I18N.CONSTANTS.monitoringSpaceWriteThroughput(), I18N.CONSTANTS.monitoringSpaceWriteThroughput(),
				MetricSubCategory.AVERAGE_SPACE, widgetTypes));
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.SPACE, "average read throughput", AxisUnit.REGULAR,
				I18N.CONSTANTS.monitoringSpaceReadThroughput(), I18N.CONSTANTS.monitoringSpaceReadThroughput(),
				MetricSubCategory.AVERAGE_SPACE, widgetTypes));

		// The replication group is added only when the helper reports cluster replication. It
		// always uses the "stateful_without_backups_" id and subcategory, whatever hasBackups is.
		if (Helper.hasClusterReplication(processingUnit)) {
			widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.SPACE_REPLICATION,
					"stateful_without_backups_channel_repl_send_bytes", AxisUnit.REGULAR,
					I18N.CONSTANTS.monitoringSpaceReplBytesPerSecond(), I18N.CONSTANTS.monitoringSpaceReplBytesPerSecond(),
					MetricSubCategory.STATEFUL_WITHOUT_BACKUPS, widgetTypes));
		}

		return widgetGroups;
	}

	/**
	 * Returns two OS groups, memory then CPU, on a percentage axis with a null subcategory.
	 */
	public static List<WebWidgetGroup> createOsWidgetGroups(WidgetType[] widgetTypes) {
		List<WebWidgetGroup> widgetGroups = new ArrayList<WebWidgetGroup>(2);
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.OS, "os_memory", AxisUnit.PERCENTAGE,
				I18N.CONSTANTS.monitoringOsMemory(), null, widgetTypes));
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.OS, "os_cpu", AxisUnit.PERCENTAGE,
				I18N.CONSTANTS.monitoringOsCpu(), null, widgetTypes));
		return widgetGroups;
	}

	/**
	 * Returns four mirror groups on a regular axis: the failed-operation count, then write, update
	 * and remove throughput.
	 */
	public static List<WebWidgetGroup> createMirrorWidgetGroups(WidgetType[] widgetTypes) {
		List<WebWidgetGroup> widgetGroups = new ArrayList<WebWidgetGroup>(4);
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.MIRROR, "mirror_failed_oper_count",
				AxisUnit.REGULAR, I18N.CONSTANTS.monitoringMirrorFailedOperationsCount(), null, widgetTypes));
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.MIRROR, "mirror_write_throughput",
				AxisUnit.REGULAR, I18N.CONSTANTS.monitoringMirrorWriteThroughput(), null, widgetTypes));
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.MIRROR, "mirror_update_throughput",
				AxisUnit.REGULAR, I18N.CONSTANTS.monitoringMirrorUpdateThroughput(), null, widgetTypes));
		widgetGroups.add(createMetricWidgetGroup(StatisticsCategory.MIRROR, "mirror_remove_throughput",
				AxisUnit.REGULAR, I18N.CONSTANTS.monitoringMirrorRemoveThroughput(), null, widgetTypes));
		return widgetGroups;
	}

	/**
	 * Passes widgetGroupTitle as both metricShortName and metricName.
	 */
	public static WebWidgetGroup createMetricWidgetGroup(StatisticsCategory category, String metricId, AxisUnit axisUnit,
			String widgetGroupTitle, MetricSubCategory metricSubGroup, WidgetType[] widgetTypes) {
		return createMetricWidgetGroup(category, metricId, axisUnit, widgetGroupTitle, widgetGroupTitle, metricSubGroup, widgetTypes);
	}

	/**
	 * Creates widgets in the order of widgetTypes, so duplicate entries give duplicate widgets,
	 * and an empty array gives a group with no widgets. The gauge takes only the metric id, while
	 * the two charts also take axisUnit. A null array entry makes the enum switch throw
	 * NullPointerException.
	 */
	public static WebWidgetGroup createMetricWidgetGroup(StatisticsCategory category, String metricId, AxisUnit axisUnit,
			String metricShortName, String metricName, MetricSubCategory metricSubGroup, WidgetType[] widgetTypes) {

		List<WebWidget> widgetsList = new ArrayList<WebWidget>(2);
		for (WidgetType widgetType : widgetTypes) {
			WebWidget widget = null;
			switch (widgetType) {
			case BALANCE_GAUGE:
				widget = new WebBalanceGauge(metricId);
				break;
			case BAR_LINE_CHART:
				widget = new WebBarLineChart(metricId, axisUnit);
				break;
			case LINE_CHART:
				widget = new WebLineChart(metricId, axisUnit);
				break;
			}
			// A type not handled by the switch leaves widget null and is skipped, so the list can
			// be shorter than widgetTypes.
			if (widget != null)
				widgetsList.add(widget);
		}
		// The metric carries the same id and axis unit as its widgets, together with both names
		// and the subcategory.
		WebWidgetGroup widgetGroup = new WebWidgetGroup(new WebMetric(metricId, metricShortName, metricName, metricSubGroup,
				axisUnit), category, widgetsList);
		return widgetGroup;
	}


}
