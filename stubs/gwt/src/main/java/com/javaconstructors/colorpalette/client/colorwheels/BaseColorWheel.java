// Stand-in for the colour palette's colour wheel: hues evenly spaced round the circle at one saturation and brightness.
package com.javaconstructors.colorpalette.client.colorwheels;

import com.javaconstructors.colorpalette.client.ext.StepIterator;
import com.javaconstructors.colorpalette.client.vo.IColor;

public class BaseColorWheel {
    private final IColor[] _colors;
    private StepIterator _iterator = new StepIterator();

    public BaseColorWheel(int size, double saturation, double brightness) {
        _colors = new IColor[size];
        for (int i = 0; i < size; i++) {
            _colors[i] = fromHsv(i * 6.0 / size, saturation, brightness);
        }
    }

    public void setIterator(StepIterator iterator) {
        _iterator = iterator;
    }

    public int getSize() {
        return _colors.length;
    }

    public IColor next() {
        return _colors[_iterator.next(_colors.length)];
    }

    private static IColor fromHsv(double hue, double s, double v) {
        int sector = (int) hue;
        double f = hue - sector;
        int p = (int) (255 * v * (1 - s));
        int q = (int) (255 * v * (1 - s * f));
        int t = (int) (255 * v * (1 - s * (1 - f)));
        int max = (int) (255 * v);
        switch (sector) {
            case 0: return new IColor(max, t, p);
            case 1: return new IColor(q, max, p);
            case 2: return new IColor(p, max, t);
            case 3: return new IColor(p, q, max);
            case 4: return new IColor(t, p, max);
            default: return new IColor(max, p, q);
        }
    }
}
