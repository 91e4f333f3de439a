/*
 * Holds the metric groups and widget groups that make up one user interface definition.
 */
package com.mileren.admin.webui.client.admin.dsl.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebUserInterface implements Serializable {

    private final List<WebMetricGroup> _metricGroups;
    private final List<WebWidgetGroup> _widgetGroups;

    public WebUserInterface(List<WebMetricGroup> metricGroups, List<WebWidgetGroup> widgetGroups) {
        // Both lists are copied, so later changes to the caller's lists do not reach here. The
        // getters return these internal lists, though, so changes made through them do.
        this._metricGroups = new ArrayList<WebMetricGroup>(metricGroups);
        this._widgetGroups = new ArrayList<WebWidgetGroup>(widgetGroups);
    }

    public List<WebMetricGroup> getMetricGroups() {
        return _metricGroups;
    }

    public List<WebWidgetGroup> getWidgetGroups() {
        return _widgetGroups;
    }

    public void addMetricGroup(WebMetricGroup metricGroup) {
        _metricGroups.add(metricGroup);
    }

}
