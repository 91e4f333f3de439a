/*
 * Base widget definition that names the single metric it displays. The metric can be given at
 * construction or set later, and it stays null with the no-argument constructor.
 */
package com.mileren.admin.webui.client.admin.dsl.ui;

import java.io.Serializable;

public class WebAbstractBasicWidget implements WebWidget, Serializable {

    private String metric;

    public WebAbstractBasicWidget(String metric) {
        this.metric = metric;
    }

    public WebAbstractBasicWidget() {
    }

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }
}
