// Stand-in for the timeline library's renderer: sets up a widget's bands and centres its data.
package com.netthreads.gwt.simile.timeline.client;

public interface ITimeLineRender {
    void render(TimeLineWidget widget);

    void centerData(TimeLineWidget widget, String date);
}
