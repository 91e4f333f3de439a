/*
 * Draws two stacked line charts that compare an operating system metric across a user-chosen set
 * of machines, each machine being one colored series keyed by host name. Selecting machines adds a
 * series to both chart panels, fires one asynchronous history request covering the metric selected
 * in each panel, and registers each panel as a listener for live OS statistics. History results
 * are routed back to panels by category and metric, and the last history timestamp per series is
 * stored so live updates only append newer points. When a chart is rebuilt for another metric, the
 * remembered machine list is replayed onto it once the chart is attached.
 */
package com.mileren.admin.webui.client.ui.views.topology.detailspanel;

import com.mileren.admin.webui.client.StatisticsProviderService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebUserInterface;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemStatistics;
import com.mileren.admin.webui.client.admin.os.listeners.OperatingSystemStatisticsChangedEventListener;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSMachineComponentActions;
import com.mileren.admin.webui.client.ui.utils.MachineWrapper;
import com.mileren.admin.webui.client.ui.views.topology.utils.LineChartPanel;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.admin.webui.shared.statistics.ServiceSearchData;
import com.mileren.admin.webui.shared.statistics.ServiceStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.StatisticsSearchRequest;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.highchartsgwt.client.Chart;
import org.highchartsgwt.client.utils.SeriesPoint;

public class DPTabOsStatsComparisonCharts extends AbstractComparisonCharts implements
        GSMachineComponentActions {

    /**
     * Machines currently compared, with their series colors, in selection order;
     * addMachinesToChart replays this list onto a newly created chart.
     */
    private List<MachineWrapper> _selectedMachinesList = new ArrayList<MachineWrapper>();
    /**
     * Pixel width subtracted from the container width when sizing the charts and the panel's menu
     * selector button.
     */
    public static int MENU_SELECTOR_WIDTH_OFFSET = 21;

    /**
     * Both panels exist before rendering because onRender fills their metric menus right away.
     */
    public DPTabOsStatsComparisonCharts(WebAdmin webAdmin) {
        super(webAdmin);
        _chartPanelTop = new PhysicalChartPanel();
        _chartPanelBottom = new PhysicalChartPanel();
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);

        // A null processing unit yields a menu of OS metrics only.
        createMenuAndCharts(null);
        setChartsSize(getWidth(true) - MENU_SELECTOR_WIDTH_OFFSET);
    }

    @Override
    protected void setMonitorComponent(StatisticsCategory category, final String metricId, String metricName,
                        AxisUnit axisUnit, final LineChartPanel chartPanel) {
        Chart chart = createLineChart(axisUnit);

        chartPanel.setChart(chart, category, metricId, metricName);

        // Series and listeners are only added once the chart is attached; if it is not yet, an
        // attach handler does the same work on the first attach.
        if (chart.isAttached()) {
            addMachinesToChart((PhysicalChartPanel)chartPanel);
        } else {
            chart.addAttachHandler(
                new AttachEvent.Handler() {
                    public void onAttachOrDetach(AttachEvent event) {
                        if (event.isAttached()) {
                            addMachinesToChart((PhysicalChartPanel)chartPanel);
                        }
                    }
                }
            );
            chartPanel.layout();
        }
    }

    /**
     * Used when a panel gets a new chart, so every remembered machine gets a series in its stored
     * color, a fresh history request and live listeners again.
     */
    protected void addMachinesToChart(PhysicalChartPanel chartPanel) {
        for (MachineWrapper machineWrapper : _selectedMachinesList) {
            WebMachine machine = machineWrapper.getMachine();
            // The panel's listener is removed first and re-added by addAdminListeners at the end
            // of the loop, so a panel already listening to this machine is not registered a second
            // time.
            machine.getOperatingSystem().removeOperatingSystemStatisticsChangeListener(chartPanel);
            String color = machineWrapper.getColor();
            chartPanel.addMachine(machine, color);
            retrieveOsStatsiticsHistory(machine);
            chartPanel.addAdminListeners(machine);
        }
        chartPanel.layout();
    }

    private class PhysicalChartPanel
        extends LineChartPanel
        implements OperatingSystemStatisticsChangedEventListener {

        public PhysicalChartPanel() {
            super();
        }

        public void addMachine(WebMachine machine, String color) {
            addSeries(machine, color);
        }

        public void addAdminListeners(WebMachine machine) {
            addOSStatisticsListener(machine);
            layout();
        }

        private void addSeries(WebMachine machine, String color) {
            addSeries(machine.getHostName(), color);
        }

        private void addOSStatisticsListener(WebMachine machine) {
            machine.getOperatingSystem().addOperatingSystemStatisticsChangeListener(this, true);
            redrawChart();
        }

        public void removeMachine(WebMachine machine) {
            String hostName= machine.getHostName();
            WebOperatingSystem operatingSystem = machine.getOperatingSystem();
            operatingSystem.removeOperatingSystemStatisticsChangeListener(this);
            
            removeSeries(hostName, isDisplayed());
        }

        /**
         * Live updates apply only while the panel shows the OS category, and a point is appended
         * only when it is newer than the last one stored for that host name.
         */
        public void operatingSystemStatisticsChanged(WebOperatingSystemStatistics osStatistics) {
            if (_category.equals(StatisticsCategory.OS)) {
                long timestamp = osStatistics.getAdminTimestamp();
                String osUid = osStatistics.getOSUid();
                // The statistics carry an OS uid, not a host name, so the machine is looked up to
                // find the series key; unknown uids are dropped.
                WebMachine webMachine = _webAdmin.getMachines().getMachineByUID(osUid);
                if (webMachine != null) {
                    String hostName = webMachine.getHostName();
                    Long latestTimestamp = _latestTimestampsMap.get(hostName);
                    // With 1000 stored for a host, an update stamped 1000 is skipped, while 1001
                    // is drawn and becomes the new latest; a host with no entry always accepts the
                    // first point.
                    if (latestTimestamp == null || timestamp > latestTimestamp) {
                        // The false argument is passed through to addPoint for each point;
                        // redrawChart is called separately when listeners are registered.
                        _chart.addPoint(hostName, createPoint(osStatistics), false);
                        _latestTimestampsMap.put(hostName, timestamp);
                    }
                }
            }
        }

        private SeriesPoint createPoint(WebOperatingSystemStatistics osStatistics) {
            String customProperty = null;
            double y;
            // CPU is plotted as reported, and any other property is treated as memory.
            if (_statProperty.equals("os_cpu")) {
                y = osStatistics.getCpuPerc();
            } else {
                // Memory percent is scaled to a fraction, e.g. 42.5 becomes 0.425, and the
                // formatted fraction is attached as the point's custom property.
                double usedMemoryPct = osStatistics.getPhysicalMemoryUsedPerc()/100.0;
                y = usedMemoryPct;
                customProperty =_decimalFormatter.format(usedMemoryPct);
            }
            return createPoint(y, osStatistics.getAdminTimestamp(), customProperty);
        }

        /**
         * Builds a point from one history row, where index 0 is the timestamp and index 1 the
         * value; only os_memory points get a formatted custom property.
         */
        protected SeriesPoint createPoint(Double[] pointCoordinates, NumberFormat decimalFormatter) {
            String customProperty = null;
            double y;

            y = pointCoordinates[1];
            if (_statProperty.equals("os_memory")) {
                customProperty =_decimalFormatter.format(y);
            }

            return createPoint(y, pointCoordinates[0], customProperty);
        }

        @Override
        protected void onResize(int width, int height) {
            super.onResize(width, height);
            // Keeps the menu selector button as wide as the resized panel minus the shared offset.
            setMenuSelectorButtonSize(super.getWidth(true) - DPTabOsStatsComparisonCharts.MENU_SELECTOR_WIDTH_OFFSET);
        }

    }

    /**
     * Adds the machine to both panels in the same color, then requests history for both panels'
     * metrics in one call before hooking up live updates.
     */
    public void addMachine(MachineWrapper machineWrapper) {
        WebMachine machine = machineWrapper.getMachine();
        _selectedMachinesList.add(machineWrapper);
        String color = machineWrapper.getColor();
        ((PhysicalChartPanel)_chartPanelTop).addMachine(machine, color);
        ((PhysicalChartPanel)_chartPanelBottom).addMachine(machine, color);

        retrieveOsStatsiticsHistory(machine);
        ((PhysicalChartPanel)_chartPanelTop).addAdminListeners(machine);
        ((PhysicalChartPanel)_chartPanelBottom).addAdminListeners(machine);
    }

    /**
     * Removes the series and the OS statistics listener from both panels; no history is refetched.
     */
    public void removeMachine(MachineWrapper machineWrapper) {
        WebMachine machine = machineWrapper.getMachine();
        _selectedMachinesList.remove(machineWrapper);
        ((PhysicalChartPanel)_chartPanelBottom).removeMachine(machine);
        ((PhysicalChartPanel)_chartPanelTop).removeMachine(machine);
    }

    public void refresh() {
    }

    /**
     * Both panels get menus from the same OS-only interface description, so either can select any
     * of its metrics.
     */
    private void createMenuAndCharts(WebProcessingUnit processingUnit) {
        WebUserInterface userInterface = createUserInterfaceOsPropsOnly(processingUnit);
        populateMetricMenuBar(userInterface, _chartPanelTop);
        populateMetricMenuBar(userInterface, _chartPanelBottom);
    }

    public void clear() {
        _selectedMachinesList.clear();
    }

    public void setObject(Object object) {
    }

    /**
     * Iterates over a copy because removeMachine deletes from _selectedMachinesList while the loop
     * runs; the list is then cleared and refilled in the order of the new selection.
     */
    public void setMachines(List<MachineWrapper> machines) {
        // Machines already shown are removed from both panels before the new selection is added.
        for (MachineWrapper shownMachine : new ArrayList<MachineWrapper>(_selectedMachinesList)) {
            removeMachine(shownMachine);
        }
        clear();
        for (MachineWrapper machine : machines) {
            addMachine(machine);
        }
    }

    public GSBasicMediator getMediator() {
        // no need
        return null;
    }

    /**
     * Builds two requests from the same per-machine search data, one for the bottom panel's
     * selected metric and one for the top's, and sends them together; results arrive through
     * createAsyncCallback.
     */
    private void retrieveOsStatsiticsHistory(WebMachine ... machines) {

        ArrayList<StatisticsSearchRequest> searchRequestsList = new ArrayList<StatisticsSearchRequest>(2);
        String metricIdBottom = _chartPanelBottom.getSelectedStatsProperty();
        String metricIdTop = _chartPanelTop.getSelectedStatsProperty();
        StatisticsCategory category = StatisticsCategory.OS;

        ServiceSearchData[] servicesSearchData = new ServiceSearchData[machines.length];

        for (int i = 0; i < machines.length; ++i) {
            // Machines are identified to the statistics service by host address.
            servicesSearchData[i] = new ServiceSearchData("", machines[i].getHostAddress(), null, 0L);
        }

        searchRequestsList.add(new StatisticsSearchRequest(servicesSearchData, category, metricIdBottom));
        searchRequestsList.add(new StatisticsSearchRequest(servicesSearchData, category, metricIdTop));

        StatisticsProviderService.App.getInstance().
            getMachineStatistics(searchRequestsList, createAsyncCallback());
    }

    private AsyncCallback<HashMap<String, ServiceStatisticsDTO>> createAsyncCallback() {
        return new AsyncCallback<HashMap<String,ServiceStatisticsDTO>>() {

            public void onFailure(Throwable caught) {
            }

            public void onSuccess(HashMap<String, ServiceStatisticsDTO> result) {
                Collection<ServiceStatisticsDTO> values = result.values();

                for (ServiceStatisticsDTO serviceStatisticsDTO : values) {
                    StatisticsCategory category = serviceStatisticsDTO.getCategory();
                    String metricId = serviceStatisticsDTO.getMetricId();
                    // Each result is matched back to panels by its category and metric, so one
                    // result can feed both panels when they show the same metric; null entries are
                    // skipped.
                    LineChartPanel[] lineChartPanels = retrieveChartPanels(category, metricId);

                    for (LineChartPanel lineChartPanel : lineChartPanels) {
                        if (lineChartPanel != null) {
                            Map<String, Double[][]> statistics = serviceStatisticsDTO.getStatistics();

                            // The whole history map goes into the panel at once, and each entry is
                            // then scanned for its last point.
                            lineChartPanel.addPoints(statistics, null, true);

                            Set<Map.Entry<String, Double[][]>> entrySet = statistics.entrySet();

                            for (Map.Entry<String, Double[][]> entry : entrySet) {
                                Double[][] points = entry.getValue();
                                int length = points.length;
                                // Empty histories record nothing; otherwise the timestamp of the
                                // last row, index 0, becomes the series' latest, so older live
                                // updates are skipped.
                                if (length > 0) {                                    
                                    String uid = entry.getKey();
                                    ((PhysicalChartPanel)lineChartPanel).
                                        setLatestTimestamp(uid, points[length - 1][0].longValue());
                                }                                
                            }
                        }
                    }
                }
            }
        };
    }
}
