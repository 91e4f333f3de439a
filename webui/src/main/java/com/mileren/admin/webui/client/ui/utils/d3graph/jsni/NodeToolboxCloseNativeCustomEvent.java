/*
 * Read-only view of a native toolbox-close event object. It exposes the node and the tool it was
 * dispatched with.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

import com.google.gwt.core.client.JavaScriptObject;

public class NodeToolboxCloseNativeCustomEvent extends JavaScriptObject {

    protected NodeToolboxCloseNativeCustomEvent() {}

    public final native D3Node node()/*-{
        return this.node;
    }-*/;

    public final native D3Tool tool()/*-{
        return this.tool;
    }-*/;
}
