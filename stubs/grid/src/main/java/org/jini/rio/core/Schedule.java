// Stand-in for Rio's Schedule: when, how often and for how long a container is enlisted.
package org.jini.rio.core;

public class Schedule implements java.io.Serializable {
    private final long start, duration, repeatInterval;
    private final int repeats;

    public Schedule(long start, long duration, int repeats, long repeatInterval) {
        this.start = start;
        this.duration = duration;
        this.repeats = repeats;
        this.repeatInterval = repeatInterval;
    }

    public long getStart() {
        return start;
    }

    public long getDuration() {
        return duration;
    }

    public int getRepeats() {
        return repeats;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }
}
