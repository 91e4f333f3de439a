package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

import com.extjs.gxt.ui.client.js.JsArray;
import com.mileren.admin.webui.client.ui.utils.BaseEventDetail;
import com.google.gwt.core.client.JavaScriptObject;

/**
 *
 * Keeps the fnName and args as the detail object for the native custom event
 */
public class InvocationEventDetail extends BaseEventDetail<InvocationEventDetail> {

    protected InvocationEventDetail() {}

    /**
     * Args start as an empty array so pushArg can append straight away. fnName stays unset until
     * fnName() is called.
     */
    public static native InvocationEventDetail create()/*-{
        return {
            "args" : []
        };
    }-*/;

    /**
     * Arguments keep their push order. The overloads let primitives reach JavaScript as booleans,
     * numbers and strings, and an int widens to the double overload.
     */
    public final native InvocationEventDetail pushArg(JavaScriptObject arg) /*-{
        this.args.push(arg);
        return this;
    }-*/;

    public final native InvocationEventDetail pushArg(boolean arg) /*-{
        this.args.push(arg);
        return this;
    }-*/;

    public final native InvocationEventDetail pushArg(double arg) /*-{
        this.args.push(arg);
        return this;
    }-*/;

    public final native InvocationEventDetail pushArg(String arg) /*-{
        this.args.push(arg);
        return this;
    }-*/;

    /**
     * Returns the stored array itself, so pushes made later are visible through it.
     */
    public final native JsArray args() /*-{
        return this.args;
    }-*/;

    public final native InvocationEventDetail fnName(String fnName) /*-{
        this.fnName = fnName;
        return this;
    }-*/;
}
