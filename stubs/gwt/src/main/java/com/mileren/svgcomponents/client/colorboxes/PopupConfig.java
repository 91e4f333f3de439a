// Stand-in for the drawing components' popup request: the boxes' names, the canvas context and the click position.
package com.mileren.svgcomponents.client.colorboxes;

public class PopupConfig {
    private final String[] _names;
    private final String _context;
    private final int _x;
    private final int _y;

    public PopupConfig(String[] names, String context, int x, int y) {
        _names = names;
        _context = context;
        _x = x;
        _y = y;
    }

    public String[] names() {
        return _names;
    }

    public String context() {
        return _context;
    }

    public int x() {
        return _x;
    }

    public int y() {
        return _y;
    }
}
