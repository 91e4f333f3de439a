/*
 * Process-wide map from processing unit name to a CSS color string, handing out colors in sequence
 * from a pastel color wheel. New colors come only from putAutoAssignColor. The step iterator
 * behind the wheel is reset when the map becomes empty through remove or clear, so a fresh set of
 * units starts again from the first color.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.javaconstructors.colorpalette.client.colorwheels.BaseColorWheel;
import com.javaconstructors.colorpalette.client.colorwheels.ColorWheels;
import com.javaconstructors.colorpalette.client.ext.StepIterator;

import java.util.HashMap;

public class ProcessingUnitColorMap extends HashMap<String, String> {

    private static ProcessingUnitColorMap _puColorMap = new ProcessingUnitColorMap();

    private BaseColorWheel _colorWheel;
    private StepIterator _colorStepIterator = new StepIterator();


    private ProcessingUnitColorMap() {
        _colorWheel = ColorWheels.PASTEL;
        _colorWheel.setIterator(_colorStepIterator);
    }

    public static ProcessingUnitColorMap getInstance() {
        return _puColorMap;
    }

    /**
     * Each call advances the wheel, even for a name that already has a color, whose old value is
     * then replaced.
     */
    public String putAutoAssignColor(String puName) {
        String color = _colorWheel.next().toStringCSSValue();
        super.put(puName, color);
        return color;
    }

    @Override
    public String remove(Object puName) {
        String color = super.remove(puName);
        // The singleton checked here is this same map, because the constructor is private.
        if (_puColorMap.isEmpty()) {
            _colorStepIterator.reset();
        }
        return color;
    }

    @Override
    public void clear() {
        super.clear();
        _colorStepIterator.reset();
    }


}
