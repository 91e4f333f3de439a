/*
 * Line chart definition for one metric. The constructor always overwrites the REGULAR default,
 * even with null.
 */
package com.mileren.admin.webui.client.admin.dsl.ui;

public class WebLineChart extends WebAbstractBasicWidget {

    private AxisUnit axisYUnit = AxisUnit.REGULAR;

    public WebLineChart(String metric, AxisUnit axisYUnit) {
        super(metric);
        this.axisYUnit = axisYUnit;
    }

    public AxisUnit getAxisYUnit() {
        return axisYUnit;
    }
}
