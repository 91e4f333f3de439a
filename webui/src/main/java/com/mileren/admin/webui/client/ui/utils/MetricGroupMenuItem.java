/*
 * Check menu item whose visible text is the metric group name it was constructed with.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSCheckMenuItem;

public class MetricGroupMenuItem extends GSCheckMenuItem{
    public MetricGroupMenuItem(String metricName) {
        super(metricName);
    }
}
