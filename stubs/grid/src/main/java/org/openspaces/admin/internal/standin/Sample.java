// Stand-in for the data grid's statistics history: one sample linked to the one before it, kept up to a history size.
package org.openspaces.admin.internal.standin;

import java.util.ArrayList;
import java.util.List;

public abstract class Sample<T extends Sample<T>> {
    private final long timestamp = System.currentTimeMillis();
    private T previous;

    /** Links this sample after {@code before}, dropping what lies beyond the history size. */
    @SuppressWarnings("unchecked")
    public T after(T before, int historySize) {
        previous = before;
        int depth = 1;
        for (Sample<T> s = this; s != null; s = s.previous) {
            if (depth++ >= Math.max(historySize, 1)) {
                s.previous = null;
            }
        }
        return (T) this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getAdminTimestamp() {
        return timestamp;
    }

    public T getPrevious() {
        return previous;
    }

    public boolean isNA() {
        return false;
    }

    /** Newest first. */
    @SuppressWarnings("unchecked")
    public List<T> getTimeline() {
        List<T> result = new ArrayList<T>();
        for (T s = (T) this; s != null; s = s.getPrevious()) {
            result.add(s);
        }
        return result;
    }

    public List<T> getTimelineFromTimestamp(long fromTimestamp) {
        List<T> result = getTimeline();
        for (int i = result.size() - 1; i >= 0; i--) {
            if (result.get(i).getTimestamp() < fromTimestamp) {
                result.remove(i);
            }
        }
        return result;
    }

    /** Per second rate of a counter between the previous sample and this one. */
    protected double perSecond(long now, long before) {
        if (previous == null) {
            return 0;
        }
        long millis = timestamp - previous.getTimestamp();
        return millis <= 0 ? 0 : (now - before) * 1000.0 / millis;
    }
}
