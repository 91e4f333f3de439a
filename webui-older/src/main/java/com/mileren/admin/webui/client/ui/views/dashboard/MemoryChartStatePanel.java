package com.mileren.admin.webui.client.ui.views.dashboard;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemsStatistics;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.AbstractChartStatePanel;

/**
 * A panel which is a part of the <code>GridStatusPanel</code>, which is part of the first tab <code>Dashboard</code> panel.
 * <p/>
 * It represents the memory usage as a graphical chart panel, together with the current usage in text.
 */
public class MemoryChartStatePanel extends AbstractChartStatePanel {
    /**
     * Constructs an initial empty panel.
     * 
     * @param heading the panel heading
     */
    public MemoryChartStatePanel(String heading, WebAdmin webAdmin) {
        super(heading,webAdmin);
    }

    @Override
    public void updateChart(WebOperatingSystemsStatistics statistics, long timestamp) {

        _chartPanel.addPoints(timestamp,statistics.getMemoryUsedPerc(), statistics.getMinMemoryUsedPerc(), statistics.getMaxMemoryUsedPerc());
        setCurrentState(statistics);
    }
    
    private void setCurrentState(WebOperatingSystemsStatistics statistics){
        double memoryUsedPerc = statistics.getMemoryUsedPerc();
        setState(memoryUsedPerc);
        
        long calculateUsedOssMemory = Helper.calculateUsedOssMemory(statistics);
        Helper.FormattedValue formatBytesBigValue = Helper.formatBytesBigValue(calculateUsedOssMemory);
        setCurrentUsage(statistics.getMemoryUsedPercFormatted(), formatBytesBigValue.getValue() + formatBytesBigValue.getUnitOfMeasurement());
    }

    @Override
    public void updateChart(WebOperatingSystemsStatistics operatingSystemsStatistics, double[][] statistics) {
        if (operatingSystemsStatistics != null){
            setCurrentState(operatingSystemsStatistics);
        }
        _chartPanel.addPoints(statistics);
    }
}
