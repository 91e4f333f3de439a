package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * A JSO representing a d3 edge
 */
public class D3Edge extends JavaScriptObject {

    protected D3Edge(){}

    /**
     * Type is always "LINE". Directed and status stay unset until the chained setters below fill
     * them in.
     */
    public static native D3Edge create(String source, String target)/*-{
        return {
            source : source,
            target : target,
            type : "LINE"
        };

    }-*/;

    /**
     * Same as the two-argument form, plus a label for each end.
     */
    public static native D3Edge create(String source, String target, String sourceLabel, String targetLabel)/*-{
        return {
            source       : source,
            target       : target,
            sourceLabel  : sourceLabel,
            targetLabel  : targetLabel,
            type : "LINE"
        };

    }-*/;

    public final native boolean directed() /*-{
        return this.directed;
    }-*/;

    /**
     * Setters change this object in place and return it, so they can be chained after create.
     */
    public final native D3Edge directed(boolean directed) /*-{
        this.directed = directed;
        return this;
    }-*/;

    public final native String status() /*-{
        return this.status;
    }-*/;

    public final native D3Edge status(String status) /*-{
        this.status = status;
        return this;
    }-*/;
}
