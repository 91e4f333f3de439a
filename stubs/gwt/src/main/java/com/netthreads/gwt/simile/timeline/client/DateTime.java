// Stand-in for the timeline library's time units, in milliseconds.
package com.netthreads.gwt.simile.timeline.client;

public class DateTime {
    public static int SECOND() {
        return 1000;
    }

    public static int MINUTE() {
        return 60 * 1000;
    }
}
