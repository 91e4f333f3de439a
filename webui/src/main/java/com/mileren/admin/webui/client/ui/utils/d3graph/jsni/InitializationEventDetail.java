/*
 * Detail object for a graph initialization event. It starts empty and is filled by chained setters
 * that attach a layout config and arbitrary graph options as properties.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

import com.mileren.admin.webui.client.ui.utils.BaseEventDetail;
import com.google.gwt.core.client.JavaScriptObject;

public class InitializationEventDetail extends BaseEventDetail<InitializationEventDetail> {

    protected InitializationEventDetail() {}

    /**
     * Returns an empty object, so layoutConfig and graphOptions stay absent until their setters
     * are called.
     */
    public static native InitializationEventDetail create()/*-{
        return {};
    }-*/;

    /**
     * Stores the layout config and returns this for chaining.
     */
    public final native InitializationEventDetail layoutConfig(GraphLayoutConfig layoutConfig) /*-{
        this.layoutConfig = layoutConfig;
        return this;
    }-*/;

    /**
     * Takes any JavaScript object and stores it unchanged.
     */
    public final native InitializationEventDetail graphOptions(JavaScriptObject graphOptions) /*-{
        this.graphOptions = graphOptions;
        return this;
    }-*/;
}
