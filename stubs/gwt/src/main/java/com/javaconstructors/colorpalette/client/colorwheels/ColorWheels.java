// Stand-in for the colour palette's ready-made wheels: twelve pure hues, and twelve pastel ones.
package com.javaconstructors.colorpalette.client.colorwheels;

public class ColorWheels {
    public static final BaseColorWheel PURE = new BaseColorWheel(12, 0.85, 0.85);
    public static final BaseColorWheel PASTEL = new BaseColorWheel(12, 0.35, 0.95);
}
