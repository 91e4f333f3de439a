// Stand-in for the grid's JSpaceUtilities: small string helpers.
package com.j_spaces.kernel;

public class JSpaceUtilities {
    public static boolean isEmpty(String s) {
        return isEmpty(s, false);
    }

    /** null or "" (after trimming, when trim is set). */
    public static boolean isEmpty(String s, boolean trim) {
        return s == null || (trim ? s.trim() : s).length() == 0;
    }
}
