// Stand-in for the Simile timeline's interval units.
package com.netthreads.gwt.simile.timeline.client;

public class DateTime {

    public static int SECOND() {
        return 1;
    }

    public static int MINUTE() {
        return 2;
    }
}
