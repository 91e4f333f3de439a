// Stand-in for the grid's small string helpers.
package com.j_spaces.kernel;

public class CommonsLangUtils {

    /** True for a whole or decimal number, optionally signed, e.g. "12", "-3", "4.5". */
    public static boolean isNumber(String str) {
        return str != null && str.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }
}
