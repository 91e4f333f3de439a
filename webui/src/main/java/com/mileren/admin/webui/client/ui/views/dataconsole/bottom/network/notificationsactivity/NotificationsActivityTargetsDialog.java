/*
 * Modal dialog that lists per-service outbound monitoring figures in a tree grid. The constructor
 * builds the store, column model and grid, and onRender sizes the dialog and adds the grid.
 * showData replaces the store's contents with one row per OutboundMethodMonitoringDTO, sets the
 * heading, and sorts the rows by service location in descending order. The two nested renderers
 * show byte counts in megabytes, with the raw byte count in a quick tip; one of them also appends
 * a percentage when the model holds a matching _percent value.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.notificationsactivity;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.StyledQTipTreeGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GSTreeGridView;
import com.mileren.admin.webui.client.ui.utils.grid.GsTreeGrid;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundMethodMonitoringDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationsActivityTargetsDialog extends Dialog implements NotificationsActivityConstants {
    /**
     * Fixed dialog size in pixels, applied in onRender.
     */
    private static final int WIDTH = 780;
    private static final int HEIGHT = 350;
    
    private TreeStore<ModelData> _treeStore;
    private TreeGrid<ModelData> _grid;
    private GSTreeGridView _treeGridView;

    
    /**
     * Creates new Show Targets Dialog.
     * 
     */
    public NotificationsActivityTargetsDialog() {
        
        setClosable(false);
        addStyleName("gs-dialog-box");
        // Built in the constructor, so _treeStore exists and showData can fill it even before the
        // dialog renders.
        _grid = createTreeGrid();
      
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        setId("gs-balance-dialog");
        setBodyBorder(false);
        setWidth(WIDTH);
        setHeight(HEIGHT);
        // Any button click hides the dialog.
        setHideOnButtonClick(true);
        setModal(true);
        setLayout(new FitLayout());
        add(_grid);
        new GSQuickTip(_grid);
    }



    private TreeGrid<ModelData> createTreeGrid() {

        // create tree store
        _treeStore = new TreeStore<ModelData>();
        _treeStore.setKeyProvider(new ModelKeyProvider<ModelData>() {
            public String getKey(ModelData model) {
                // The key joins the location text and the model's hashCode with "__", so rows
                // whose location text is equal can still get distinct keys.
                return (String) model.get("service_location") + "__" + model.hashCode();
            }
        });

        // create colum model
        ColumnModel cm = createColumnModel();

        // create tree grid
        _treeGridView = new GSTreeGridView();
        TreeGrid<ModelData> treeGrid = new GsTreeGrid<ModelData>(_treeStore, cm, _treeGridView);
        treeGrid.setAutoWidth(true);
        treeGrid.setHeight("100%");
        treeGrid.getView().setAutoFill(true);
        treeGrid.getView().setForceFit(true);
        // The location column takes whatever width the other columns leave.
        treeGrid.setAutoExpandColumn("service_location");
        treeGrid.disableTextSelection(false);
        treeGrid.setStateful(true);

        return treeGrid;

    }

    private ColumnModel createColumnModel() {

        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
        // Widths are starting sizes; with auto-fill and force-fit, the view scales the columns to
        // the grid width.
        ColumnConfig config = new ColumnConfig("service_location", I18N.CONSTANTS.outboundServiceLocation(), 100);
        config.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
        columns.add(config);

        // This replaces the renderer set above, so the location column is drawn with the tree-grid
        // renderer.
        config.setRenderer(new StyledQTipTreeGridCellRenderer("gs-text-content-1"));

        config = new ColumnConfig("service_version", I18N.CONSTANTS.outboundServiceVersion(), 65);
        config.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
        columns.add(config);

        config = new ColumnConfig("invocation_count", I18N.CONSTANTS.outboundInvocationsCount(), 63);
        config.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
        columns.add(config);

        config = new ColumnConfig("total_received_traffic", I18N.CONSTANTS.outboundReceivedTraffic(), 70);
        // The traffic columns hold the Long byte counts set in showData, and these renderers cast
        // them to Long.
        config.setRenderer(new CountCellRenderer("gs-text-content-1"));
        columns.add(config);

        config = new ColumnConfig("total_generated_traffic", I18N.CONSTANTS.outboundGeneratedTraffic(), 80);
        config.setRenderer(new CountCellRenderer("gs-text-content-1"));
        columns.add(config);

        config = new ColumnConfig("total_traffic", I18N.CONSTANTS.outboundTotalTraffic(), 70);
        // A percentage is shown only if the model holds total_traffic_percent; showData sets no
        // such key, so this column shows megabytes alone.
        config.setRenderer(new CountAndPercentageCellRenderer("gs-text-content-1"));
        columns.add(config);

        ColumnModel cm = new ColumnModel(columns);
        return cm;

    }


    public void showData(String gscName, ArrayList<OutboundMethodMonitoringDTO> result) {
        // Clears earlier rows, so each call shows only the given result.
        _treeStore.removeAll();
        setHeadingHtml(gscName);

        Map<OutboundMethodMonitoringDTO, ModelData> rootModels = new HashMap<OutboundMethodMonitoringDTO, ModelData>();
        List<ModelData> models = new ArrayList<ModelData>();
        // An empty list leaves the grid empty; a null list throws NullPointerException in this
        // loop.
        for (OutboundMethodMonitoringDTO outboundMethodMonitoringDTO : result) {
            String serviceHostname = outboundMethodMonitoringDTO.getServiceHostname();
            long servicePid = outboundMethodMonitoringDTO.getServicePid();
            String serviceVersion = outboundMethodMonitoringDTO.getServiceVersion();
            long totalGeneratedTraffic = outboundMethodMonitoringDTO.getTotalGeneratedTraffic();
            long totalInvocationCount = outboundMethodMonitoringDTO.getTotalInvocationCount();
            long totalReceivedTraffic = outboundMethodMonitoringDTO.getTotalReceivedTraffic();
            // The total is derived; for example, 3000 generated plus 2000 received gives 5000
            // bytes.
            long totalTraffic = totalGeneratedTraffic + totalReceivedTraffic;

            ModelData data = new BaseModelData();
            // Location text comes from the localized message, filled with the hostname and the pid
            // as a string.
            data.set("service_location", I18N.MESSAGES.outboundServiceLocation(serviceHostname, String.valueOf(servicePid)));
            data.set("service_version", serviceVersion);
            data.set("total_generated_traffic", totalGeneratedTraffic);
            data.set("total_received_traffic", totalReceivedTraffic);
            data.set("total_traffic", totalTraffic);
            data.set("invocation_count", totalInvocationCount);
            models.add(data);
            rootModels.put(outboundMethodMonitoringDTO, data);
        }
        // All rows are added at the top level of the tree, as a flat list.
        _treeStore.add(models, true);
        // Descending string order, so a location starting with "b" is listed before one starting
        // with "a".
        _treeStore.sort("service_location", Style.SortDir.DESC);

    }

    /**
     * Renders a Long byte count as megabytes with two decimals, with the exact byte count and unit
     * in the quick tip.
     */
    public static class CountCellRenderer implements GridCellRenderer<ModelData> {
        private String _style;

        public CountCellRenderer(String style) {
            _style = style;
        }

        public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
            Object val = model.get(property);
            String wrapper = "";
            // Null or blank values render as an empty string; any other value must be a Long, or
            // the cast throws ClassCastException.
            if (val != null && val.toString().trim().length() > 0) {
                wrapper = Helper.createSpanWithQTip(
                        _style, 
                        Helper.formatBytesToMBValueWith2DigitsAfterFloat(((Long) val).longValue()), 
                        val + " " + I18N.CONSTANTS.remoteActivityOperationBytes());
            }
            return wrapper;
        }
    }

    public static class CountAndPercentageCellRenderer implements GridCellRenderer<ModelData> {
        private String _style;

        public CountAndPercentageCellRenderer(String style) {
            _style = style;
        }

        public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
            Object val = model.get(property);
            String wrapper = "";
            if (val != null && val.toString().trim().length() > 0) {
                String formmattedValue = Helper.formatBytesToMBValueWith2DigitsAfterFloat(((Long) val).longValue());

                // Reads a sibling property named with a _percent suffix, such as
                // total_traffic_percent, as a fraction; 0.25 is scaled to 25.0 before formatting.
                Double percVal = (Double) model.get(property + "_percent");
                if (percVal != null) { 
                    String percStr = Helper.formatWith1DigitAfterFloat(percVal * 100);
                    // The localized message combines the megabyte text and the percentage text
                    // into one cell value.
                    formmattedValue = I18N.MESSAGES.valueAndPercentage(formmattedValue, percStr);
                }
                wrapper = Helper.createSpanWithQTip(
                        _style, 
                        formmattedValue, 
                        val + " " + I18N.CONSTANTS.remoteActivityOperationBytes());

            }
            return wrapper;
        }
    }
}
