package com.mileren.admin.ui.grid.gsc.utils;

/**
 * String helpers of the container filters.
 */
public class Utils {
    /** The comparisons a utilization threshold can use; "" means none. */
    public static final String[] COMPARISON_TYPES = {"", "=", ">=", "<=", ">", "<", "!="};

    public static boolean isEmpty(String s) {
        return isEmpty(s, false);
    }

    public static boolean isEmpty(String s, boolean trim) {
        return s == null || (trim ? s.trim() : s).length() == 0;
    }

    /** Equal ignoring case; two nulls are equal. */
    public static boolean isStringEquals(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
