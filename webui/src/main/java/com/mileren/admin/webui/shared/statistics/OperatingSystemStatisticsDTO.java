/*
 * Carries CPU and memory statistics as maps from a string key to a two-dimensional Double array,
 * set once in the constructor.
 */
package com.mileren.admin.webui.shared.statistics;

import java.io.Serializable;
import java.util.Map;

public class OperatingSystemStatisticsDTO implements Serializable {

    /**
     * Boxed Double entries may hold null, unlike the primitive arrays of
     * OperatingSystemsStatisticsDTO.
     */
    private Map<String, Double[][]> _cpuStatistics;
    private Map<String, Double[][]> _memoryStatistics;

    public OperatingSystemStatisticsDTO() {
    }

    public OperatingSystemStatisticsDTO(Map<String, Double[][]> cpuStatistics, Map<String, Double[][]> memoryStatistics) {
        this._cpuStatistics = cpuStatistics;
        this._memoryStatistics = memoryStatistics;
    }

    public Map<String, Double[][]> getCpuStatistics() {
        return _cpuStatistics;
    }

    public Map<String, Double[][]> getMemoryStatistics() {
        return _memoryStatistics;
    }
}
