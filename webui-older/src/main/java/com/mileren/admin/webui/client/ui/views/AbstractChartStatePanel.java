/*
 * Shows a headed panel whose body stacks a small stats table above a line chart, for subclasses
 * that feed it operating-system statistics. The constructor builds the table and the chart panel
 * and sets the initial state and time span. onRender then fills the table labels and adds both
 * widgets, so the span must be set before rendering for the label to show it. setState swaps the
 * header icon and style class, setCurrentUsage rewrites the value cells, and redrawChart resizes
 * the chart to fit its panel.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Padding;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemsStatistics;
import com.mileren.admin.webui.client.ui.utils.AlertStateParser;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.StatePanelStyles;
import com.mileren.admin.webui.client.ui.views.dashboard.GridStatusBarLineChartPanel;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;

public abstract class AbstractChartStatePanel extends ViewPanel {

    protected LayoutContainer         _currentField;

    protected int                     _chartTimeSpan;
    protected GridStatusBarLineChartPanel _chartPanel;

    protected FlexTable               _statsTable;
    protected FlexTable.FlexCellFormatter _cf;

    protected WebAdmin     _webAdmin;

    /**
     * Style class that setState last added to the header, kept so the next call can remove it;
     * null until the first call.
     */
    private String         _stateClassname;
    
    public AbstractChartStatePanel(String heading, WebAdmin webAdmin) {
        super(heading, StatePanelStyles.getInstance(), true);

        setLayout(new RowLayout(Style.Orientation.VERTICAL));

        setState(-1);

        _webAdmin = webAdmin;

        // content
        _statsTable = new FlexTable();
        _cf = _statsTable.getFlexCellFormatter();

        // The absolute value is null, so only the percentage cell gets "0%".
        setCurrentUsage(String.valueOf(0) + "%", null);
        setChartTimeSpanInMinutes(2);

        // chart panel
        _chartPanel = new GridStatusBarLineChartPanel(webAdmin);
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);

        getBody().setPadding(new Padding(3, 12, 3, 12));

        // Initialize stats table
        _statsTable.setHTML(0, 0, "Current:");
        _statsTable.setHTML(0, 1, String.valueOf(0) + "%");
        _statsTable.setHTML(0, 2, "&nbsp;used");
        // The span is read only once, here, so calling setChartTimeSpanInMinutes after rendering
        // leaves this label unchanged; with the default of 2 it reads "Last 2 Minutes:".
        _statsTable.setHTML(1, 0, "Last " + _chartTimeSpan + " Minutes:");

        // The second row's label spans all three columns of the first row.
        _cf.setColSpan(1, 0, 3);
        _cf.setWidth(0, 0, "50px");
        _cf.setWidth(0, 1, "34px");
        _cf.setHorizontalAlignment(0, 0, HasHorizontalAlignment.ALIGN_LEFT);
        _cf.setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_RIGHT);
        _cf.setHorizontalAlignment(0, 2, HasHorizontalAlignment.ALIGN_LEFT);
        _cf.setHorizontalAlignment(0, 3, HasHorizontalAlignment.ALIGN_LEFT);

        _cf.setStyleName(0, 0, "gs-text-content-1");
        _cf.setStyleName(0, 1, "gs-text-content-1-bold");
        _cf.setStyleName(0, 2, "gs-text-content-1-bold");
        _cf.setStyleName(1, 0, "gs-text-content-1");

        // The table takes full width and 40 pixels of height; the chart's RowData(1, 1) gives it
        // all the remaining height.
        add(_statsTable, new RowData(1, 40));
        add(_chartPanel, new RowData(1, 1));
    }

    // ------------------------------------------------------------------------
    // Utility methods
    // ------------------------------------------------------------------------

    public void setState(double val) {
        // Set current state
        getHeader().setIcon(AlertStateParser.toImagePrototype(val));
        // Only one state class stays on the header at a time, because the previous one is removed
        // before the new one is added.
        if (_stateClassname != null) {
            getHeader().removeStyleName(_stateClassname);
        }
        _stateClassname = AlertStateParser.toClassname(val);
        getHeader().addStyleName(_stateClassname);
    }

    public void setCurrentUsage(final String percentageUsage, final String absoluteValue) {
        _statsTable.setHTML(0, 1, percentageUsage);
        // With a null absolute value the "used" cell keeps its current text; for example ("45%",
        // "3 GB") gives "45%" and " used, 3 GB".
        if (absoluteValue != null) {
            _statsTable.setHTML(0, 2, "&nbsp;used,&nbsp;" + String.valueOf(absoluteValue));
        }
    }

    public void setChartTimeSpanInMinutes(final int chartTimeSpan) {
        _chartTimeSpan = chartTimeSpan;
    }
    
    public int getChartTimeSpan() {
        return _chartTimeSpan;
    }

    public abstract void updateChart(WebOperatingSystemsStatistics stats, final long timestamp);
    
    public abstract void updateChart(WebOperatingSystemsStatistics stats, final double[][] datasets);

    public void redrawChart() {
        // Each link in the chain is checked because the chart may not exist yet or may not be in
        // the DOM; in either case nothing is resized.
        if (_chartPanel != null && _chartPanel.getBarLineChart() != null && _chartPanel.getBarLineChart().isAttached()) {
            _chartPanel.getBarLineChart().resize(_chartPanel.getWidth(), _chartPanel.getHeight());
        }
    }
}
