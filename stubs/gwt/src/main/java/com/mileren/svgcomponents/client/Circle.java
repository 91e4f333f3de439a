// Stand-in for the drawing components' circle: a round HTML element of one colour.
package com.mileren.svgcomponents.client;

import com.google.gwt.user.client.ui.HTML;

public class Circle extends HTML {

    public Circle(int diameter, String color) {
        getElement().getStyle().setProperty("borderRadius", "50%");
        getElement().getStyle().setProperty("background", color);
        setPixelSize(diameter, diameter);
    }
}
