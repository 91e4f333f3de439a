// Stand-in for the colour palette's step iterator: walks a wheel's colours a fixed step apart, so neighbours differ.
package com.javaconstructors.colorpalette.client.ext;

public class StepIterator {
    private static final int STEP = 5;
    private final int _step;
    private int _position;

    public StepIterator() {
        this(STEP);
    }

    public StepIterator(int step) {
        _step = step;
        _position = -step;
    }

    /**
     * The next index on a wheel of the given size; with a step prime to the size every colour comes once
     * before any repeats.
     */
    public int next(int size) {
        _position += _step;
        return _position % size;
    }

    public void reset() {
        _position = -_step;
    }
}
