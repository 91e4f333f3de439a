/*
 * Orders grid rows by one property in natural order. compare hands two String values to
 * compareAlphanum and sends every other pair to StoreSorter. compareAlphanum uses chunkEnd to
 * split both strings into matching runs of digits or non-digits, and compares them pair by pair.
 */
package com.mileren.admin.webui.client.ui.utils.grid;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;

/**
 * Sorts text values the way people read them: runs of digits compare by their number, so "gsc-2"
 * comes before "gsc-10". Other values sort as StoreSorter sorts them.
 */
public class GsAlphanumStoreSorter<M extends ModelData> extends StoreSorter<M> {

    @Override
    public int compare(Store<M> store, M m1, M m2, String property) {
        if (property != null) {
            Object v1 = m1.get(property);
            Object v2 = m2.get(property);
            if (v1 instanceof String && v2 instanceof String) {
                return compareAlphanum((String) v1, (String) v2);
            }
        }
        return super.compare(store, m1, m2, property);
    }

    static int compareAlphanum(String s1, String s2) {
        int i1 = 0, i2 = 0;
        while (i1 < s1.length() && i2 < s2.length()) {
            int e1 = chunkEnd(s1, i1);
            int e2 = chunkEnd(s2, i2);
            String c1 = s1.substring(i1, e1);
            String c2 = s2.substring(i2, e2);
            int result;
            if (Character.isDigit(c1.charAt(0)) && Character.isDigit(c2.charAt(0))) {
                // Leading zeros are stripped, keeping at least one digit: "007" becomes "7" and
                // "000" becomes "0". A longer number is larger, so "12" beats "9".
                String n1 = c1.replaceFirst("^0+(?=.)", "");
                String n2 = c2.replaceFirst("^0+(?=.)", "");
                result = n1.length() != n2.length() ? n1.length() - n2.length() : n1.compareTo(n2);
            } else {
                // Text runs, or a digit run against text, compare ignoring case.
                result = c1.compareToIgnoreCase(c2);
            }
            if (result != 0) {
                return result;
            }
            i1 = e1;
            i2 = e2;
        }
        // Once either string runs out, the longer remainder sorts later: "gsc" against "gsc-1"
        // gives 0 - 2 = -2.
        return (s1.length() - i1) - (s2.length() - i2);
    }

    /**
     * Requires start < s.length(). From 0 in "ab12c" it returns 2.
     */
    private static int chunkEnd(String s, int start) {
        boolean digits = Character.isDigit(s.charAt(start));
        int end = start + 1;
        while (end < s.length() && Character.isDigit(s.charAt(end)) == digits) {
            end++;
        }
        return end;
    }
}
