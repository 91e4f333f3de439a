/*
 * Gauge widget definition that carries only its metric.
 */
package com.mileren.admin.webui.client.admin.dsl.ui;

public class WebBalanceGauge  extends WebAbstractBasicWidget {

    public WebBalanceGauge(String metric) {
        super(metric);
    }
}
