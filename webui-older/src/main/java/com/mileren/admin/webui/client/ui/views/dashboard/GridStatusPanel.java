/*
 * A dashboard window panel that stacks a health section (gauge plus status label) above a
 * resources section (CPU and memory chart panels). Callers drive it through `updateStatistics`,
 * which updates the health display at once from cached admin data. While the panel is visible on
 * screen, `updateStatistics` also requests chart history asynchronously. `_latestAddedTimestamp`
 * carries state between requests, so each request starts from the last CPU point received. Resize
 * events redraw both charts unless `setBrowserResized(true)` has been called.
 */
package com.mileren.admin.webui.client.ui.views.dashboard;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Header;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.mileren.admin.webui.client.StatisticsProviderService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemsStatistics;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.AlertStateParser;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.StatePanelStyles;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.WindowPanelStyles;
import com.mileren.admin.webui.client.ui.views.AbstractChartStatePanel;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.shared.statistics.OperatingSystemsStatisticsDTO;
import com.mileren.gauge.client.gauges.HealthGauge;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The main window panel for the first dashboard tab.
 * <p/>
 * Responsible for showing the two main panels, Health and Resources.
 * <p/>
 * Each panel shows some visual indicator for what it represents. Data and statistics are updated through the
 * <code>updateStatistics()</code> method, which is called from outside this class.
 */
public class GridStatusPanel extends ViewPanel {

    private ViewPanel _healthPanel;
    private Header _healthStatusLabel;
    private HealthGauge _healthGauge;
    private ViewPanel _resourcesPanel;
    private AbstractChartStatePanel _resCpuCores;
    private AbstractChartStatePanel _resMemory;
    private WebAdmin _webAdmin;
    /**
     * While true, component resize events do not trigger a chart redraw.
     */
    private boolean _isBrowserContainerResized;
    /**
     * Timestamp of the last CPU history row received. It starts at 0, is sent with every request,
     * and advances only when CPU rows arrive.
     */
    private long _latestAddedTimestamp;
    /**
     * Gates history requests. It is set through `visibleOnScreen`.
     */
    private boolean _visibleOnScreen;

    public GridStatusPanel(WebAdmin webAdmin) {
        super(I18N.CONSTANTS.windowPanelLabelGridStatus(), WindowPanelStyles.getInstance());
        setLayout(new RowLayout(Style.Orientation.VERTICAL));
        setId("gs-window-grid-status");
        _webAdmin = webAdmin;

        _healthPanel = new ViewPanel(I18N.CONSTANTS.statusPanelLabelHealth(), StatePanelStyles.getInstance(), true);
        _healthPanel.setLayout(new RowLayout(Style.Orientation.HORIZONTAL));

        _resourcesPanel = new ViewPanel(I18N.CONSTANTS.statusPanelLabelResources(), StatePanelStyles.getInstance(), true);
        _resourcesPanel.setLayout(new RowLayout(Style.Orientation.HORIZONTAL));

        _healthStatusLabel = new Header();
        _healthGauge = new HealthGauge();
    }

    @Override
    protected void onRender(Element parent, int pos) {

        super.onRender(parent, pos);

        //Window body gradient
        getBody().addStyleName(new String[] { "gs-app-background", "gs-window-panel-body-padding" });

        //add health panel to the window:
        _healthPanel.setId("gs-state-panel-health");
        // In the horizontal row the gauge takes 40% of the width and the label 60%, both at full
        // height.
        RowData gaugeRd = new RowData(0.4d, 1d);
        gaugeRd.setMargins(new Margins(2, 0, 0, 10));
        _healthPanel.add(_healthGauge, gaugeRd);
        RowData labelRd = new RowData(0.6d, 1d);
        labelRd.setMargins(new Margins(6, 0, 0, 10));
        _healthPanel.add(_healthStatusLabel, labelRd);

        // The chart panels are created only at render time, so their getters return null before
        // the first render.
        _resCpuCores = new CPUChartStatePanel(I18N.CONSTANTS.statusPanelLabelCPUCores(),_webAdmin);
        _resMemory = new MemoryChartStatePanel(I18N.CONSTANTS.statusPanelLabelMemory(), _webAdmin);

        LayoutContainer vSep = new LayoutContainer();
        vSep.addStyleName("gs-has-vertical-seperator-right gs-opacity-50");
        RowLayout resLayout = new RowLayout(Style.Orientation.HORIZONTAL);
        RowData resData = new RowData(0.5d, 1d);
        _resourcesPanel.setLayout(resLayout);
        _resourcesPanel.add(_resCpuCores, resData);
        _resourcesPanel.add(vSep, new RowData(1.1d, 1d));
        _resourcesPanel.add(_resMemory, resData);

        // Health takes 30% of the window height and resources 70%.
        add(_healthPanel, new RowData(1.0d, 0.3d));
        add(_resourcesPanel, new RowData(1.0d, 0.7d));

        addListener(Events.Resize, new Listener<ComponentEvent>() {

            public void handleEvent(ComponentEvent event) {
                if (!_isBrowserContainerResized) {
                    // Skipped while the browser-resize flag is set.
                    redrawCharts();
                }
            }
        });

    }

    private void redrawCharts() {
        _resCpuCores.redrawChart();
        _resMemory.redrawChart();

    }

    public AbstractChartStatePanel getResCpuCores() {
        return _resCpuCores;
    }

    public AbstractChartStatePanel getResMemory() {
        return _resMemory;
    }

    public HealthGauge getHealthGauge() {
        return _healthGauge;
    }

    /**
     * Sets the overall health status with large graphical label.
     * <p/>
     * 
     * @param healthState the overall health state
     */
    private void setOverallHealthStatus(double healthState) {
        // Icon, text and CSS class are all derived from the same `healthState`, so they always
        // agree.
        _healthStatusLabel.setIcon(AlertStateParser.toCroppedImagePrototypeBig(healthState));
        _healthStatusLabel.setText(AlertStateParser.toTextRepresentation(healthState));
        // Reset to the base style, then add the state specific one
        _healthStatusLabel.setStyleName("gs-text-health-indicator");
        _healthStatusLabel.addStyleName(AlertStateParser.toCssClassname(healthState));
    }

    public void setBrowserResized(boolean b) {
        _isBrowserContainerResized = b;
    }

    /**
     * Updates all the statistics views for current page. CPU Cores, Memory, Status Gauges, states.
     */
    public void updateStatistics() {
        // The history fetch is asynchronous; the health display below updates immediately from
        // cached data.
        bringStatisticsHistory();
        double healthState = _webAdmin.getMachines().getHealthState();
        // The label is only updated when at least one operating system is known. The gauge
        // animates in either case.
        boolean isAdmninMode = _webAdmin.getOperatingSystems().getOperatingSystems().length > 0;
        if (isAdmninMode) {
            setOverallHealthStatus(healthState);
        }
        // The state is scaled by 100 for the gauge; 0.75 becomes 75.
        _healthGauge.animate(healthState * 100.0D);
    }

    private void bringStatisticsHistory() {
        // While hidden, no request is sent and the timestamp stays as it is.
        if (!_visibleOnScreen) {
            return;
        }

        // Sends the last received timestamp, which is 0 on the first call.
        StatisticsProviderService.App.getInstance().getOperatingSystemsStatistics(_latestAddedTimestamp,
                new AsyncCallback<OperatingSystemsStatisticsDTO>() {
                    public void onFailure(Throwable caught) {
                        // A failure is only printed. The timestamp does not advance, so the next
                        // call asks from the same point.
                        caught.printStackTrace();
                    }

                    public void onSuccess(OperatingSystemsStatisticsDTO operatingSystemsStatisticsDTO) {

                        double[][] cpuStatistics = operatingSystemsStatisticsDTO.getCpuStatistics();
                        double[][] memoryStatistics = operatingSystemsStatisticsDTO.getMemoryStatistics();

                        // Column 0 of each row is the timestamp, and the last row's value becomes
                        // the next start. For rows at 1000, 6000 and 11000, the next request sends
                        // 11000. Memory rows are not consulted.
                        if (cpuStatistics.length > 0) {
                            long firstPointTimestamp = (long) cpuStatistics[0][0];
                            _latestAddedTimestamp = (long) cpuStatistics[cpuStatistics.length - 1][0];
                        }

                        // This may be null. The memory panel's `updateChart` then skips its
                        // current-state text and only adds points.
                        WebOperatingSystemsStatistics latestStatistics = _webAdmin.getOperatingSystems().getLatestStatistics();

                        _resCpuCores.updateChart(latestStatistics, cpuStatistics);
                        _resMemory.updateChart(latestStatistics, memoryStatistics);

                    }
                });
    }

    /**
     * Becoming visible triggers an immediate fetch. Becoming hidden only blocks later fetches.
     */
    public void visibleOnScreen(boolean visibleOnScreen) {
        this._visibleOnScreen = visibleOnScreen;
        if (visibleOnScreen){
            bringStatisticsHistory();
        }
    }

}
