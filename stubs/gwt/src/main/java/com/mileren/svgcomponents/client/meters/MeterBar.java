// Stand-in for the drawing components' meter bar: a 60px track filled to a fraction between 0 and 1.
package com.mileren.svgcomponents.client.meters;

import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;

public class MeterBar extends FlowPanel {

    private final HTML _fill = new HTML();
    private double _value;

    public MeterBar() {
        setStyleName("gs-meter-bar");
        HTML track = new HTML();
        Style style = track.getElement().getStyle();
        style.setProperty("display", "inline-block");
        style.setProperty("width", "60px");
        style.setProperty("border", "1px solid #98BCD5");
        style.setProperty("verticalAlign", "middle");
        _fill.getElement().getStyle().setProperty("height", "8px");
        _fill.getElement().getStyle().setProperty("background", "#6098BF");
        track.getElement().appendChild(_fill.getElement());
        add(track);
        animate(0);
    }

    /**
     * Fills the bar to the given fraction; values outside 0..1 are drawn as empty or full.
     */
    public void animate(double value) {
        _value = value;
        _fill.getElement().getStyle().setProperty("width", (int) (Math.min(Math.max(value, 0), 1) * 100) + "%");
    }

    public double getValue() {
        return _value;
    }
}
