package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * A JSO representing a d3 node
 */
public class D3Node extends JavaScriptObject {

    protected D3Node(){}


    /**
     * The generic return lets callers assign the result to a subtype such as D3PuNode without a
     * cast. The object is a plain literal, so the subtype's own fields start unset. Uses the
     * "ICON" renderer.
     */
    public static native <T> T create(String id, String type) /*-{

        var result = {
            id : id,
            nodeType : "D3Node",
            type : type
        };

        result.renderer = $wnd.d3.renderer.node("ICON", result);

        return result;
    }-*/;

    /**
     * Uses the "NODE" renderer. When linked, it adds a fixed style and exactly one child of type
     * "DATABASE_NODE". That child has no id and gets an "ICON" renderer that also receives this
     * node. When not linked, style and nodes stay unset.
     */
    public static native <T> T create(String id, String type, boolean linked) /*-{

        var resultObj = {
            id       : id,
            nodeType : "D3Node",
            type     : type
        };

        resultObj.renderer = $wnd.d3.renderer.node("NODE", resultObj);

        if (linked) {
            resultObj.style = {};
            resultObj.style.style  = "fill:#dd2e2e;stroke-width:2;stroke:#ffffff;";
            resultObj.style.width  = 16;
            resultObj.style.height = 16;
            resultObj.style.centered = true;

            var linkedNode = {
                nodeType : "D3Node",
                type     : "DATABASE_NODE"
            };

            linkedNode.renderer = $wnd.d3.renderer.node("ICON", linkedNode, resultObj);

            resultObj.nodes = [linkedNode];
        }

        return resultObj;
    }-*/;

    public final native String id() /*-{
        return this.id;
    }-*/;

    public final native String type() /*-{
        return this.type;
    }-*/;

    /**
     * Neither create method sets position or size. These read back whatever something else has
     * stored there.
     */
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
