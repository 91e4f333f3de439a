/*
 * Read-only view of the native "graphNodeToolboxOpened" event. GraphEventsRegistrar copies its
 * node, tool and animated flag into NodeToolboxOpenEvent.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

import com.google.gwt.core.client.JavaScriptObject;

public class NodeToolboxOpenNativeCustomEvent extends JavaScriptObject {

    protected NodeToolboxOpenNativeCustomEvent(){}

    public final native D3Node node()/*-{
        return this.node;
    }-*/;

    public final native D3Tool tool()/*-{
        return this.tool;
    }-*/;

    /**
     * Read straight from the event object's animated property.
     */
    public final native boolean animated() /*-{
        return this.animated;
    }-*/;
}
