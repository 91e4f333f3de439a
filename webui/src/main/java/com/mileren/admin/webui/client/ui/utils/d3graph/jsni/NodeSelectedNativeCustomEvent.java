/*
 * Read-only view of the native "graphNodeSelected" event; GraphEventsRegistrar takes node() from
 * it.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

import com.google.gwt.core.client.JavaScriptObject;

public class NodeSelectedNativeCustomEvent extends JavaScriptObject {

    protected NodeSelectedNativeCustomEvent(){}

    public final native D3Node node() /*-{
        return this.node;
    }-*/;
}
