// Stand-in for the gauge library's health gauge: shows the health as a percentage.
package com.mileren.gauge.client.gauges;

import com.google.gwt.user.client.ui.Label;

public class HealthGauge extends Label {

    public HealthGauge() {
        setStyleName("gs-health-gauge");
        animate(0);
    }

    /** Shows the value, 0 to 100. */
    public void animate(double value) {
        setText(Math.round(value) + "%");
    }
}
