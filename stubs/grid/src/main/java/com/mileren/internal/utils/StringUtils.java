// Stand-in for the grid's string helpers.
package com.mileren.internal.utils;

import java.util.Collection;
import java.util.Iterator;

public class StringUtils {

    public static final String NEW_LINE = System.getProperty("line.separator");

    public static String join(Collection<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        for (Iterator<?> it = items.iterator(); it.hasNext();) {
            builder.append(it.next());
            if (it.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    public static String join(Object[] items, String separator) {
        return join(java.util.Arrays.asList(items), separator);
    }
}
