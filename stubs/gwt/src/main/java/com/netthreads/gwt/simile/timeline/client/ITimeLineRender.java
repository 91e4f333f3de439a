// Stand-in for the Simile timeline's renderer callback: sets up the widget's bands.
package com.netthreads.gwt.simile.timeline.client;

public interface ITimeLineRender {

    void render(TimeLineWidget widget);

    void centerData(TimeLineWidget widget, String date);
}
