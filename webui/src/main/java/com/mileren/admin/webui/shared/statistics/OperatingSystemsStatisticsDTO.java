/*
 * Carries CPU and memory statistics as two plain two-dimensional double arrays with no per-key
 * split; both stay null under the no-argument constructor.
 */
package com.mileren.admin.webui.shared.statistics;

import java.io.Serializable;

public class OperatingSystemsStatisticsDTO implements Serializable {

    private double[][] _cpuStatistics;
    private double[][] _memoryStatistics;

    public OperatingSystemsStatisticsDTO() {
    }

    public OperatingSystemsStatisticsDTO(double[][] cpuStatistics, double[][] memoryStatistics) {
        this._cpuStatistics = cpuStatistics;
        this._memoryStatistics = memoryStatistics;
    }

    public double[][] getCpuStatistics() {
        return _cpuStatistics;
    }

    public double[][] getMemoryStatistics() {
        return _memoryStatistics;
    }
}
