/*
 * Read-only view of a tool object from the graph's JavaScript. It exposes the tool's x, y, width
 * and height as ints read directly from the native object's properties.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

import com.google.gwt.core.client.JavaScriptObject;

public class D3Tool extends JavaScriptObject {

    protected D3Tool(){}

    public final native int x() /*-{
        return this.x;
    }-*/;

    public final native int y() /*-{
        return this.y;
    }-*/;

    public final native int width() /*-{
        return this.width;
    }-*/;

    public final native int height() /*-{
        return this.height;
    }-*/;
}
