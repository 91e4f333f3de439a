// Stand-in for the gauge library's balance gauge: shows the balance as a percentage.
package com.mileren.gauge.client.gauges;

import com.google.gwt.user.client.ui.Label;

public class PositiveBalanceGauge extends Label {

    private static final int WIDTH = 100;

    public PositiveBalanceGauge() {
        setStyleName("gs-balance-gauge");
        setWidth(WIDTH + "px");
        animate(0);
    }

    /** Shows the balance, 0 to 100. */
    public void animate(double balance) {
        setText(Math.round(balance) + "%");
    }

    public int getWidth() {
        return WIDTH;
    }
}
