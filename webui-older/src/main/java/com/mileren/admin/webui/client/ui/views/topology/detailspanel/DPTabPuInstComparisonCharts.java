/*
 * Draws line charts comparing the selected processing unit instances on two metric panels, top and
 * bottom, and fills them with statistics history fetched over RPC. Selection calls add or remove
 * an instance wrapper in a shared list and in both panels, where each instance becomes a named
 * series. The first instance after the list empties rebuilds the metric menus from its processing
 * unit's user interface. A fetch builds one search request per panel that has a selected metric,
 * carrying the latest timestamp that panel holds for each instance, and the reply's points are
 * appended to every panel showing that metric. A busy flag set before a fetch and cleared by the
 * callback keeps admin change events from starting overlapping refreshes.
 */
package com.mileren.admin.webui.client.ui.views.topology.detailspanel;

import com.mileren.admin.webui.client.StatisticsProviderService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebUserInterface;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSPUInstanceComponentActions;
import com.mileren.admin.webui.client.ui.utils.PuInstanceWrapper;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEvent;
import com.mileren.admin.webui.client.ui.views.topology.utils.LineChartPanel;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.admin.webui.shared.statistics.ServiceSearchData;
import com.mileren.admin.webui.shared.statistics.ServiceStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.StatisticsSearchRequest;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.highchartsgwt.client.Chart;

public class DPTabPuInstComparisonCharts extends AbstractComparisonCharts
        implements GSPUInstanceComponentActions {

    /**
     * Selected instances in selection order; both panels and every full history fetch take their
     * instance set from this list.
     */
    private List<PuInstanceWrapper> _selectedPUInstancesList = new ArrayList<PuInstanceWrapper>();

    /**
     * True while no instance is selected; the next addProcessingUnitInstance then rebuilds the
     * metric menus and skips its own fetch.
     */
    private boolean _isAllInstancesCleared = true;

    /**
     * Pixels subtracted from the container width for chart and menu selector size, e.g. a width of
     * 400 gives 379.
     */
    public static int MENU_SELECTOR_WIDTH_OFFSET = 21;

    /**
     * Set when a fetch starts and cleared on reply, on failure or on an error while building
     * requests; adminObjectsChanged skips refreshes while it is set.
     */
    private boolean _isRetrievingServiceStatsiticsHistory;

    public DPTabPuInstComparisonCharts( WebAdmin webAdmin ) {
        super(webAdmin );

        // Both slots hold LogicalChartPanel, which is what makes the casts to that type in the
        // methods below valid.
        this._chartPanelTop = new LogicalChartPanel();
        this._chartPanelBottom = new LogicalChartPanel();
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        // Menus start empty; they get metrics only once an instance is added and
        // createMenuAndCharts runs.
        populateEmptyMetricMenuBar( _chartPanelTop );
        populateEmptyMetricMenuBar( _chartPanelBottom );

        setChartsSize(getWidth( true ) - MENU_SELECTOR_WIDTH_OFFSET);
    }

    @Override
    protected void setMonitorComponent(StatisticsCategory category, String metricId, String metricName,
                                       AxisUnit axisUnit, LineChartPanel chartPanel) {
        // Builds a fresh chart for the chosen metric; instances and their history go in only once
        // the chart is attached, right away if it already is, otherwise from the attach handler.
        final Chart chart = createLineChart(axisUnit);
        chartPanel.setChart(chart, category, metricId, metricName);
        if (chart.isAttached()) {
            addProcessingUnitInstancesToChart((LogicalChartPanel)chartPanel);
        } else {
            chart.addAttachHandler(new AttachEvent.Handler() {
                @Override
                public void onAttachOrDetach(AttachEvent event) {
                    // The handler also fires on detach, so only the attach case fills the chart.
                    if (event.isAttached()) {
                        addProcessingUnitInstancesToChart((LogicalChartPanel)chartPanel);
                    }}
            });
        }
        chartPanel.layout();
    }

    /**
     * Adds every selected instance as a series on a just-created chart, passing isNewChart true so
     * instances the panel already tracks still get a series, then fetches their history for this
     * panel alone with redraw on.
     */
    protected void addProcessingUnitInstancesToChart(LogicalChartPanel chartPanel) {

        final WebProcessingUnitInstance[] puInstances = new WebProcessingUnitInstance[_selectedPUInstancesList.size()];
        //Preparing array of processingunitInstances
        int index = 0;
        for (PuInstanceWrapper puiWrapper : _selectedPUInstancesList) {

            puInstances[index++] = puiWrapper.getProcessingUnitInstance();

            final String color = puiWrapper.getColor();

            chartPanel.addPUInstance(puiWrapper, color, true);
        }
        // The fetch covers only this panel; instances without a stored timestamp on it are
        // requested from 0.
        retrieveServiceStatsiticsHistory(new LogicalChartPanel[] {chartPanel}, true , puInstances );
        chartPanel.layout();
    }



    /**
     * Line chart panel that also indexes its instances by processing unit name, by virtual machine
     * uid and by operating system uid.
     */
    private class LogicalChartPanel extends LineChartPanel {

        //<processingUnit, <processingUnitInstanceUid, processingUnitInstance>>
        private Map<String, Map<String,WebProcessingUnitInstance>> _selectedPuInstancesMap;
        private Map<String, String> _spaceInstanceNamesMap;
        //map for storing virtual machines and its processing uinit
        protected Map<String,Set<PuInstanceWrapper>> _vmPuiNamesMap;
        /**
         * Operating system uid to the instance names running on it.
         */
        protected Map<String,Set<String>> _osPuiNamesMap;

        public LogicalChartPanel() {
            _selectedPuInstancesMap = new HashMap<String, Map<String,WebProcessingUnitInstance>>();
            _spaceInstanceNamesMap = new HashMap<String, String>();
            _vmPuiNamesMap = new HashMap<String, Set<PuInstanceWrapper>>();
            _osPuiNamesMap = new HashMap<String, Set<String>>();
        }

        /**
         *Adds PUInstance to chart. Returns true if chart was modified by this method.
         * @param puInstanceWrapper
         * @param color
         * @return true if chart was modified by this method.
         */
        public boolean addPUInstance(PuInstanceWrapper puInstanceWrapper, String color, boolean isNewChart) {
            // The instance is indexed by processing unit, VM and OS before the duplicate check, so
            // these indexes are updated even when false is returned.
            WebProcessingUnitInstance puInstance = puInstanceWrapper.getProcessingUnitInstance();
            String puName = puInstance.getName();
            Map<String, WebProcessingUnitInstance> map = _selectedPuInstancesMap.get(puName);
            if (map == null) {
                map = new HashMap<String, WebProcessingUnitInstance>();
                _selectedPuInstancesMap.put(puName, map);
            }
            final WebVirtualMachine virtualMachine = puInstance.getVirtualMachine();
            final String vmUid = virtualMachine.getUid();
            Set<PuInstanceWrapper> vmPuInstancesSet = _vmPuiNamesMap.get(vmUid);
            if (vmPuInstancesSet == null)
            {
                vmPuInstancesSet = new HashSet<PuInstanceWrapper>();
                _vmPuiNamesMap.put(vmUid, vmPuInstancesSet);
            }
            vmPuInstancesSet.add(puInstanceWrapper);

            final WebOperatingSystem operatingSystem = puInstance.getOperatingSystem();
            final String osUid = operatingSystem.getUid();
            Set<String> osPuInstancesSet = _osPuiNamesMap.get(osUid);
            if (osPuInstancesSet == null)
            {
                osPuInstancesSet = new HashSet<String>();
                _osPuiNamesMap.put(osUid, osPuInstancesSet);
            }
            osPuInstancesSet.add(puInstance.getInstanceName());

            // An instance already tracked is skipped on an existing chart but gets a series again
            // when isNewChart is true, as addProcessingUnitInstancesToChart does for a chart it
            // has just created.
            boolean containPui = map.containsKey(puInstance.getUid());
            if (containPui && !isNewChart) {
                return false;
            }
            if (!containPui) {
                map.put(puInstance.getUid(), puInstance);
            }
            addSeries(puInstance, color);
            return true;

        }

        /**
         * Series are named by instance name, and removePuInstance removes them by that same name.
         */
        private void addSeries(WebProcessingUnitInstance puInstance, String color) {
            String puiInstanceName = puInstance.getInstanceName();
            addSeries(puiInstanceName, color);
        }

        /**
         * Undoes addPUInstance; a null VM or OS and missing index entries are skipped, and a
         * processing unit left with no instances is dropped from the index.
         */
        public void removePuInstance(PuInstanceWrapper puInstanceWrapper) {
            WebProcessingUnitInstance puInstance = puInstanceWrapper.getProcessingUnitInstance();
            final WebVirtualMachine virtualMachine = puInstance.getVirtualMachine();
            if (virtualMachine != null)
            {
                final String vmUid = virtualMachine.getUid();
                Set<PuInstanceWrapper> vmSet = _vmPuiNamesMap.get(vmUid);
                if (vmSet != null)
                {
                    vmSet.remove(puInstanceWrapper);
                }
            }
            final WebOperatingSystem operatingSystem = puInstance.getOperatingSystem();
            if (operatingSystem != null)
            {
                final String osUid = operatingSystem.getUid();
                Set<String> set = _osPuiNamesMap.get(osUid);
                if (set != null)
                {
                    set.remove(puInstance.getInstanceName());
                }
            }
            String puName = puInstance.getName();
            Map<String, WebProcessingUnitInstance> puInstancesMap = _selectedPuInstancesMap.get(puName);
            if (puInstancesMap != null) {
                puInstancesMap.remove(puInstance.getUid());
                if (puInstancesMap.size() == 0) {
                    _selectedPuInstancesMap.remove(puName);
                }
            }
            if (puInstance.getSpaceInstance() != null) {
                _spaceInstanceNamesMap.remove(puInstance.getSpaceInstance().getInstanceName());
            }


            String puiInstanceName = puInstance.getInstanceName();
            // Passes whether the panel is displayed along with the series name.
            removeSeries(puiInstanceName , isDisplayed());

        }

        @Override
        protected void onResize(int width, int height) {
            super.onResize(width, height);
            // Keeps the menu selector button at the panel width minus the shared offset.
            setMenuSelectorButtonSize(getWidth( true ) - MENU_SELECTOR_WIDTH_OFFSET);
        }
    }

    @Override
    public void refresh() {}

    @Override
    public void clear() {
        // Only the selection list is emptied; series stay on the panels and the cleared flag is
        // left as it was.
        _selectedPUInstancesList.clear();
    }

    @Override
    public void setObject(Object object) {}

    @Override
    public void setProcessingUnitInstances(List<PuInstanceWrapper> puInstanceWrappers) {
        // Previous instances are removed from both charts, and the menus are rebuilt for the
        // first instance of the new selection.
        for (PuInstanceWrapper previousWrapper : new ArrayList<PuInstanceWrapper>(_selectedPUInstancesList)) {
            // Walks a copy because removeProcessingUnitInstance removes from the list itself.
            removeProcessingUnitInstance(previousWrapper);
        }
        clear();
        // Makes the first new instance rebuild the menus even if the previous selection was
        // already empty.
        _isAllInstancesCleared = true;
        for (PuInstanceWrapper puiWrapper : puInstanceWrappers) {
            addProcessingUnitInstance(puiWrapper);
        }

    }
    @Override
    public void addProcessingUnitInstance(PuInstanceWrapper puInstanceWrapper) {
        WebProcessingUnitInstance puInstance = puInstanceWrapper.getProcessingUnitInstance();
        // Added to the list first, so any chart that fills itself from the list from here on
        // includes this instance.
        _selectedPUInstancesList.add(puInstanceWrapper);
        WebProcessingUnit processingUnit = puInstance.getProcessingUnit();
        // Only the first instance after a clear chooses the metric menus; later instances, even
        // from other processing units, reuse them.
        if (_isAllInstancesCleared) {
            createMenuAndCharts(processingUnit);
        }

        final String color = puInstanceWrapper.getColor();

        // Each panel reports whether it gained a series; an instance it already tracks yields
        // false and no layout for that panel.
        final boolean addListenerToTopChart = ((LogicalChartPanel)_chartPanelTop).addPUInstance(puInstanceWrapper, color, false);

        final boolean addListenerToBottomChart = ((LogicalChartPanel)_chartPanelBottom).addPUInstance(puInstanceWrapper, color, false);

        // No fetch is issued here for the first instance; later ones fetch only their own history
        // for both panels with redraw on.
        if (!_isAllInstancesCleared) {
            retrieveServiceStatsiticsHistory(new LogicalChartPanel[] {
                                                (LogicalChartPanel)_chartPanelBottom, (LogicalChartPanel)_chartPanelTop},
                                             true, puInstance);
        }

        if (addListenerToBottomChart) {
            _chartPanelBottom.layout();
        }
        if (addListenerToTopChart) {
            _chartPanelTop.layout();
        }

        // Cleared last so the checks above still see the state from before this call.
        _isAllInstancesCleared = false;

    }

    /**
     * Resets the record of populated menu items before filling both panels' menus from the
     * processing unit's user interface.
     */
    private void createMenuAndCharts(WebProcessingUnit processingUnit) {
        WebUserInterface userInterface = processingUnit.getUserInterface(false);
        _populatedItems.clear();
        populateMetricMenuBar(userInterface, _chartPanelTop);
        populateMetricMenuBar(userInterface, _chartPanelBottom);
    }

   @Override
    public void removeProcessingUnitInstance(PuInstanceWrapper puInstanceWrapper) {
        // Emptying the list re-arms menu rebuilding for the next added instance.
        _selectedPUInstancesList.remove(puInstanceWrapper);
        if (_selectedPUInstancesList.size() == 0) {
            _isAllInstancesCleared = true;
        }
        ((LogicalChartPanel)_chartPanelTop).removePuInstance(puInstanceWrapper);
        ((LogicalChartPanel)_chartPanelBottom).removePuInstance(puInstanceWrapper);
    }

    @Override
    public GSBasicMediator getMediator() {
        return null;
    }

    @Override
    public void visibilityOnScreenChanged(boolean visibleOnScreen) {
        super.visibilityOnScreenChanged(visibleOnScreen);
        // Becoming visible triggers a catch-up fetch for all selected instances without forcing a
        // redraw; hiding triggers nothing here.
        if (visibleOnScreen) {
            retrieveServiceStatsiticsHistory();
        }
    }

    @Override
    public void adminObjectsChanged(AdminObjectsChangedEvent event) {
        // Skipped while a fetch is outstanding, so repeated admin events do not pile up requests,
        // and while hidden, since becoming visible fetches anyway.
        if (!_isRetrievingServiceStatsiticsHistory && _visibleOnScreen) {
            retrieveServiceStatsiticsHistory();
        }
        super.adminObjectsChanged(event);
    }


    /**
     * Refreshes both panels for every selected instance with redraw off, sending each panel's
     * stored timestamps so only newer points are asked for.
     */
    private void retrieveServiceStatsiticsHistory() {
        List<WebProcessingUnitInstance> instancesList = new ArrayList<WebProcessingUnitInstance>(_selectedPUInstancesList.size());
        for (PuInstanceWrapper puiWrapper : _selectedPUInstancesList) {
            instancesList.add(puiWrapper.getProcessingUnitInstance());
        }
        retrieveServiceStatsiticsHistory(new LogicalChartPanel[] { 
                                                (LogicalChartPanel) _chartPanelBottom, (LogicalChartPanel) _chartPanelTop},
                                         false, instancesList.toArray(new WebProcessingUnitInstance[instancesList.size()]));
    }

    /**
     * Builds at most one request per given panel, leaving out panels with no selected category;
     * the RPC is sent even if no request was built.
     */
    private void retrieveServiceStatsiticsHistory(LogicalChartPanel[] updatedChartPanels, boolean redrawChart,
                                                WebProcessingUnitInstance... instances) {
        _isRetrievingServiceStatsiticsHistory = true;
        final ArrayList<StatisticsSearchRequest> searchRequestsList = new ArrayList<StatisticsSearchRequest>(2);
        try {
            ServiceSearchData[] servicesSearchData = new ServiceSearchData[instances.length];
            for (int i = 0; i < instances.length; i++) {
                WebProcessingUnitInstance webProcessingUnitInstance = instances[i];

                final String uid = webProcessingUnitInstance.getUid();
                final String processingUnitName = webProcessingUnitInstance.getName();
                final String processingUnitInstanceName = webProcessingUnitInstance.getInstanceName();

                servicesSearchData[i] = new ServiceSearchData( processingUnitName, uid , processingUnitInstanceName , 0L);

            }

            for (LogicalChartPanel chartPanel : updatedChartPanels) {
                StatisticsCategory selectedCategory = chartPanel.getSelectedCategory();
                if (selectedCategory != null) {
                    final String metricId = chartPanel.getSelectedStatsProperty();
                    // Timestamps are read per panel and per instance name, as the two panels can
                    // show different metrics; a missing timestamp becomes 0.
                    ServiceSearchData[] panelSearchData = new ServiceSearchData[instances.length];
                    for (int i = 0; i < instances.length; i++) {
                        WebProcessingUnitInstance instance = instances[i];
                        String processingUnitInstanceName = instance.getInstanceName();
                        Long latestTimestamp = chartPanel.getLatestTimestamp(processingUnitInstanceName);
                        panelSearchData[i] = new ServiceSearchData(instance.getName(), instance.getUid(),
                                processingUnitInstanceName, latestTimestamp == null ? 0L : latestTimestamp);
                    }
                    searchRequestsList.add(new StatisticsSearchRequest(panelSearchData, selectedCategory, metricId));
                }
            }
        }
        catch (Throwable e) {
            // A failure while building requests clears the busy flag; the RPC below still goes out
            // with the requests built so far.
            _isRetrievingServiceStatsiticsHistory = false;
        }

        StatisticsProviderService.App.getInstance().getServicesStatistics(searchRequestsList, createAsyncCallback(redrawChart));
    }

    /**
     * Both outcomes clear the busy flag; on success the finally clause clears it even if applying
     * the points throws.
     */
    private AsyncCallback<HashMap<String, ServiceStatisticsDTO>> createAsyncCallback(final boolean redrawCharts) {
        return new AsyncCallback<HashMap<String, ServiceStatisticsDTO>>() {

            @Override
            public void onFailure(Throwable caught) {
                caught.printStackTrace();
                _isRetrievingServiceStatsiticsHistory = false;
            }

            @Override
            public void onSuccess(HashMap<String, ServiceStatisticsDTO> result) {
                try {
                    Collection<ServiceStatisticsDTO> values = result.values();
                    for (ServiceStatisticsDTO serviceStatisticsDTO : values) {
                        StatisticsCategory category = serviceStatisticsDTO.getCategory();
                        String metricId = serviceStatisticsDTO.getMetricId();
                        // Finds the panels currently showing this category and metric; entries may
                        // be null and are skipped.
                        LineChartPanel[] lineChartPanels = retrieveChartPanels(category, metricId);
                        for (LineChartPanel lineChartPanel : lineChartPanels) {
                            if (lineChartPanel != null) {
                                Map<String, Double[][]> statistics = serviceStatisticsDTO.getStatistics();
                                Set<Map.Entry<String,Double[][]>> entrySet = statistics.entrySet();
                                // All series for this metric are added in one call, with the
                                // redraw flag chosen by the caller.
                                lineChartPanel.addPoints(statistics , _decimalFormatter, redrawCharts);
                                for (Map.Entry<String, Double[][]> entry : entrySet) {
                                    Double[][] points = entry.getValue();
                                    // Stores the first value of the last point plus 100 as that
                                    // entry's latest timestamp, e.g. a last point at 5000 stores
                                    // 5100; an empty point array leaves the stored value
                                    // unchanged.
                                    if (points.length > 0) {
                                        final String uid = entry.getKey();
                                        ((LogicalChartPanel)lineChartPanel).setLatestTimestamp(uid, points[points.length -1 ][0].longValue() + 100L);
                                    }
                                }
                            }
                        }
                    }

                } finally {
                    _isRetrievingServiceStatsiticsHistory = false;
                }
            }
        };
    }


}
