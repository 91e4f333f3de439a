// Stand-in for the drawing components' labelled meter bar: a meter bar followed by a text label.
package com.mileren.svgcomponents.client.meters;

import com.google.gwt.user.client.ui.InlineLabel;

public class LabeledMeterBar extends MeterBar {

    private final InlineLabel _label = new InlineLabel();

    public LabeledMeterBar() {
        add(_label);
    }

    public void setLabelStyleName(String styleName) {
        _label.setStyleName(styleName);
    }

    public void animate(double value, String label) {
        animate(value);
        _label.setText(label == null ? "" : " " + label);
    }
}
