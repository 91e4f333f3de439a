/*
 * A pie chart of how grid service containers are shared among applications, processing units
 * outside any application, and unused containers. Each processing unit instance counts as a
 * fraction of its container: one divided by the number of instances in that container. Container
 * and instance lifecycle events, application add/remove and selection all trigger a full
 * recalculation. Calculation stays blocked until the widget is attached. Navigation-tab events
 * from the event bus decide visibility. Resizes are stored while the dashboard tab is hidden and
 * replayed when it shows.
 */
package com.mileren.admin.webui.client.ui.views.dashboard;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.application.WebApplications;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsc.WebGSCs;
import com.mileren.admin.webui.client.admin.gsc.listeners.GSCLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.google.gwt.event.logical.shared.AttachEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.highchartsgwt.client.PieChart;
import org.highchartsgwt.client.formatters.PieFormatter;
import org.highchartsgwt.client.options.PieChartData;
import org.highchartsgwt.client.options.PieChartOptions;

public class PieChartPanel extends PieChart implements GSCLifecycleEventListener, ProcessingUnitInstanceLifecycleEventListener, MainNavigationTabSelectionChangeEventHandler {

    /**
     * A single 100% placeholder slice used at construction. The same blank slice is rebuilt
     * whenever no real data exists.
     */
    private static final  PieChartData[] _pieChartDataArrays = new PieChartData[] { new PieChartData("", 100.0, "aliceblue", false)};
    private final WebAdmin _webAdmin;
    private String _applicationName;
    /**
     * Slice color per application name. An application without an entry gets a null color.
     */
    private Map<String, String> _applicationColorMap = new HashMap<String, String>(5);

    /**
     * The last requested size, replayed by `viewChanged` when the dashboard becomes visible.
     */
    private int _curWidth;

    private int _curHeight;

    private boolean _visibleOnScreen;

    /**
     * Set to false in the constructor and true only once the widget is attached.
     * `calculatePieData` returns early while it is false.
     */
    private boolean _allowCalculatePieData = true;

    /**
     * Shared by every instance. A null or blank name, like the placeholder's, shows "N/A".
     * Otherwise the name is shown in bold, followed by the formatted value and a percent sign.
     */
    private static final PieFormatter pieDataLabelFormatter = new PieFormatter() {
        public String formatValue(String name, double value) {
            if (name == null || name.trim().length() == 0){
                return "N/A";
            }
            return "<b>" + name + "</b>:" + "<i><u>" + Helper.formatWith1DigitAfterFloat(value) + "%" + "</u></i>";
        }
    };
    
    public PieChartPanel(WebAdmin webAdmin) {
        // The initial 1x1 size is only a start; the real size arrives through `resize`.
        super(new PieChartOptions().width(1).height(1).labelEnabled(false).allowPointSelect(false).pieSize("105%").dataLabelColor("#800000").dataLabelConnectorColor(
        "#ff9900").pieTooltipFormatter(pieDataLabelFormatter).pieChartDataArray(_pieChartDataArrays));
        
        _webAdmin = webAdmin;
        EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);  
        
        // Keeps the listener registrations below from triggering calculations before the widget is
        // attached.
        _allowCalculatePieData = false;
        _webAdmin.getGridServiceContainers().addGSCLifecycleListener(this);
        _webAdmin.getProcessingUnitInstances().addProcessingUnitInstanceLifecycleListener(this);
        
        // If the widget is already attached, calculation happens now. Otherwise the handler
        // computes on every later attach and ignores detach.
        if (isAttached()){
            _allowCalculatePieData= true;
            calculatePieData();
        }
        else{
            addAttachHandler(new AttachEvent.Handler() {
                
                @Override
                public void onAttachOrDetach(AttachEvent event) {
                    if (event.isAttached()){
                        _allowCalculatePieData = true;
                        calculatePieData();
                    }
                }
            });
        }

    }

    @Override
    public void resize(int width, int height) {
        _curHeight = height;
        _curWidth = width;
        if (_visibleOnScreen){
            super.resize(width, height);
        }
    }

    public void addApplication(String applicationName, String color) {
        _applicationColorMap.put(applicationName, color);
        calculatePieData();
    }

    public void removeApplication(String applicationName) {
        _applicationColorMap.remove(applicationName);
        calculatePieData();
    }

    @Override
    public void gscAdded(WebGSC gsc) {
        calculatePieData();
    }

    @Override
    public void gscRemoved(WebGSC gsc) {
        calculatePieData();
    }

    @Override
    public void processingUnitInstanceAdded(WebProcessingUnitInstance processingUnitInstance) {
        calculatePieData();
    }

    @Override
    public void processingUnitInstanceRemoved(WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {
        calculatePieData();
    }

    /**
     * Calculation runs in three passes: count empty containers, sum fractional container use per
     * application, and sum fractional use by processing units without an application. Each total
     * is then turned into a percentage of all containers.
     */
    private void calculatePieData() {
        
        if (!_allowCalculatePieData){
            return;
        }
        
        WebGSCs gridServiceContainers = _webAdmin.getGridServiceContainers();        

        // calculate how many containers are not in use at all:
        int unusedContainersAmount = 0;
        // A container counts as unused only when it holds zero instances.
        for (WebGSC gsc : gridServiceContainers) {
            WebProcessingUnitInstance[] processingUnitInstances = gsc.getProcessingUnitInstances().getInstances();
            if (processingUnitInstances.length == 0) {
                unusedContainersAmount++;
            }
        }

        //calculate how many containers are utilized by each application:
        Map<String, Double> applicationContainersMap = new HashMap<String, Double>();
        WebApplications applications = _webAdmin.getApplications();
        WebApplication[] applicationsArray = applications.getApplications();
        for (WebApplication application : applicationsArray) {
            String applicationName = application.getName();
            // Every application gets an entry, even at 0. An application with no instances
            // therefore still yields a 0% slice when containers exist.
            applicationContainersMap.put(applicationName, 0d);
            WebProcessingUnits processingUnits = application.getProcessingUnits();
            for (WebProcessingUnit processingUnit : processingUnits) {
                for (WebProcessingUnitInstance puInstance : processingUnit) {
                    String gscUid = puInstance.getGSCUid();
                    WebGSC gsc = _webAdmin.getGridServiceContainers().getContainerByUID(gscUid);
                    // An instance whose container cannot be found is skipped.
                    if (gsc != null) {
                        int puIntsnacesCountPerGSC = gsc.getProcessingUnitInstances().getInstances().length;
                        double curGscCount = applicationContainersMap.get(applicationName);
                        // For a container holding 4 instances, 3 from app A and 1 from app B, A
                        // gains 0.75 and B gains 0.25.
                        double gscRelativeCount = 1.0d / ((double)puIntsnacesCountPerGSC);
                        curGscCount += gscRelativeCount;
                        applicationContainersMap.put(applicationName, curGscCount);
                    }
                }
            }
        }

        //Calculate how many containers are in use by "other containers", outside of application existence: 
        double otherContainersAmount = 0;
        WebProcessingUnits processingUnits = _webAdmin.getProcessingUnits();
        for (WebProcessingUnit processingUnit : processingUnits) {
            WebApplication pu = processingUnit.getApplication();
            // A null application means the processing unit belongs to no application. Despite its
            // name, `pu` holds that application.
            if (pu == null) {
                for (WebProcessingUnitInstance puInstance : processingUnit) {
                    String gscUid = puInstance.getGSCUid();
                    WebGSC gsc = _webAdmin.getGridServiceContainers().getContainerByUID(gscUid);
                    if (gsc != null) {
                        int puIntsnacesCountPerGSC = gsc.getProcessingUnitInstances().getInstances().length;
                        double gscRelativeCount = 1.0d / ((double)puIntsnacesCountPerGSC);
                        otherContainersAmount += gscRelativeCount;
                    }
                }
            }
        }

        // The denominator for every slice is the total number of containers.
        int totalContainersAmount = gridServiceContainers.getContainers().length;

        List<PieChartData> pieChartDataList = new ArrayList<PieChartData>();

        // Calculate pie chart data for the containers in use by each application: 
        Iterator<String> appIterator = applicationContainersMap.keySet().iterator();
        // With zero containers the loop is skipped, which avoids dividing by zero, so no
        // application slices are produced.
        while (totalContainersAmount > 0 && appIterator.hasNext()) {
            String applName = appIterator.next();
            double containersRelativeCount = applicationContainersMap.get(applName);
            String color = _applicationColorMap.get(applName);
            // For example, 1.75 containers out of 5 gives 35.0.
            double perc = (100.0 * containersRelativeCount / totalContainersAmount);
            // Only the selected application's slice is drawn pulled out.
            boolean sliced = _applicationName != null && _applicationName.equals(applName);
            PieChartData appPieChartData = new PieChartData(applName, perc, color, sliced);
            pieChartDataList.add(appPieChartData);
        }

     // Calculate pie chart data for the containers which are not in use at all: 
        if (unusedContainersAmount > 0) {
            // `unusedContainersAmount > 0` implies at least one container, so the divisor here is
            // positive.
            PieChartData appPieChartData = new PieChartData(I18N.CONSTANTS.unusedContainers(), 100.0 * unusedContainersAmount / totalContainersAmount, "#eee");
            pieChartDataList.add(appPieChartData);
        }

     // Calculate pie chart data for the containers used by processing units outside of any application: 
        if (otherContainersAmount > 0) {
            PieChartData appPieChartData = new PieChartData(I18N.CONSTANTS.otherContainers(), 100.0 * otherContainersAmount / totalContainersAmount, "#ccc");
            pieChartDataList.add(appPieChartData);
        }
        
        
        // With nothing to show, a blank slice keeps the pie drawable.
        if (pieChartDataList.size() == 0){
            PieChartData appPieChartData = new PieChartData("", 100.0, "aliceblue", false);
            pieChartDataList.add(appPieChartData);
        }      

        // Redraw chart pie data:
        PieChartData[] dataArray = pieChartDataList.toArray(new PieChartData[pieChartDataList.size()]);
        // `options` comes from the `PieChart` superclass. `changeSeriesData` pushes the new slices
        // to the chart.
        options.pieChartDataArray(dataArray);
        changeSeriesData(options);

    }

    public void selectApplication(String applicationName) {
        // Marks this application's slice as pulled out; null clears the selection.
        _applicationName = applicationName;
        calculatePieData();
    }

    @Override
    public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
        // Events arriving while detached are ignored, and the visibility flag keeps its previous
        // value.
        if (isAttached()){
	        MainNavigationView curNavigationView = event.getMainNavigationView();        
	        _visibleOnScreen  = curNavigationView == MainNavigationView.DASHBOARD;
	        if (_visibleOnScreen){
	            // Replays the stored size through this class's own `resize`, which now forwards it
	            // because the panel is visible.
	            resize(_curWidth, _curHeight);
	        }
        }
    }
}
