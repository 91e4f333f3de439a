// Stand-in for the colour palette's colour: red, green and blue, written as a CSS value.
package com.javaconstructors.colorpalette.client.vo;

public class IColor {
    private final int _red;
    private final int _green;
    private final int _blue;

    public IColor(int red, int green, int blue) {
        _red = red;
        _green = green;
        _blue = blue;
    }

    /**
     * For example "#ff8000".
     */
    public String toStringCSSValue() {
        return "#" + hex(_red) + hex(_green) + hex(_blue);
    }

    /**
     * The colour's name; a generated colour is named by its CSS value.
     */
    public String getName() {
        return toStringCSSValue();
    }

    private static String hex(int value) {
        return value < 16 ? "0" + Integer.toHexString(value) : Integer.toHexString(value);
    }
}
