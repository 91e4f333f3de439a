/*
 * Feeds CPU percentages into the shared chart-state panel through two paths. The single-sample
 * path sets the state and the usage label, then adds one point with timestamp, current, minimum
 * and maximum values. The batch path adds a whole array of points, and it updates the state and
 * label only when a statistics object is supplied.
 */
package com.mileren.admin.webui.client.ui.views.dashboard;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemsStatistics;
import com.mileren.admin.webui.client.ui.views.AbstractChartStatePanel;

public class CPUChartStatePanel extends AbstractChartStatePanel {

	public CPUChartStatePanel(String heading, WebAdmin webAdmin){
		super(heading, webAdmin);
	}

	@Override
	public void updateChart(WebOperatingSystemsStatistics statistics, long timestamp) {
		final double cpuPerc = statistics.getCpuPerc();
		setState(cpuPerc);
		_chartPanel.addPoints(timestamp, cpuPerc, statistics.getMinCpuPerc(), statistics.getMaxCpuPerc());
		setCurrentUsage(statistics.getCpuPercFormatted(), null);
	}

	@Override
	public void updateChart(WebOperatingSystemsStatistics operatingSystemsStatistics, double[][] statistics) {
		// A null statistics object skips the state and label but still adds the batch of points.
		if (operatingSystemsStatistics != null){
			final double cpuPerc = operatingSystemsStatistics.getCpuPerc();
			setState(cpuPerc);
			setCurrentUsage(operatingSystemsStatistics.getCpuPercFormatted(), null);
		}

		_chartPanel.addPoints(statistics);
	}

}
