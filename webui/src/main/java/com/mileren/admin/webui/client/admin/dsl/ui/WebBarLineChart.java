/*
 * Bar-and-line chart definition for one metric. The constructor always overwrites the REGULAR
 * default, so passing null leaves the unit null.
 */
package com.mileren.admin.webui.client.admin.dsl.ui;

public class WebBarLineChart extends WebAbstractBasicWidget {

    private AxisUnit axisYUnit = AxisUnit.REGULAR;

    public WebBarLineChart(String metric, AxisUnit axisYUnit) {
        super(metric);
        this.axisYUnit = axisYUnit;
    }

    public AxisUnit getAxisYUnit() {
        return axisYUnit;
    }
}
