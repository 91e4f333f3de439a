// Stand-in for the timeline library's band: built from options, may follow another band and be highlighted.
package com.netthreads.gwt.simile.timeline.client;

public class BandInfo {
    private final BandOptions _options;
    private int _syncWith = -1;
    private boolean _highlight;

    private BandInfo(BandOptions options) {
        _options = options;
    }

    public static BandInfo create(BandOptions options) {
        return new BandInfo(options);
    }

    public void setSyncWith(int band) {
        _syncWith = band;
    }

    public void setHighlight(boolean highlight) {
        _highlight = highlight;
    }
}
