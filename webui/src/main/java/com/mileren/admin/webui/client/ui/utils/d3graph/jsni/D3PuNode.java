package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

import com.google.gwt.core.client.JsArrayString;

/**
 *
 * A JSO representing a d3 pu node
 */
public class D3PuNode extends D3Node {

    /**
     * Overlay over an object from D3Node.create. Setters change the object in place and return it
     * for chaining, and getters return whatever is stored, with nothing validated. Actual and
     * planned instances are separate fields that are never compared here.
     */
    protected D3PuNode(){}

    public final native String name() /*-{
        return this.name;
    }-*/;

    public final native D3PuNode name(String name) /*-{
        this.name = name;
        return this;
    }-*/;

    public final native String color() /*-{
        return this.color;
    }-*/;

    public final native D3PuNode color(String color) /*-{
        this.color = color;
        return this;
    }-*/;

    public final native String status() /*-{
        return this.status;
    }-*/;

    public final native D3PuNode status(String status) /*-{
        this.status = status;
        return this;
    }-*/;

    public final native String puType() /*-{
        return this.puType;
    }-*/;

    public final native D3PuNode puType(String pu) /*-{
        this.puType = pu;
        return this;
    }-*/;

    public final native int actualInstances() /*-{
        return this.actualInstances;
    }-*/;

    public final native D3PuNode actualInstances(int actualInstances) /*-{
        this.actualInstances = actualInstances;
        return this;
    }-*/;

    public final native int plannedInstances() /*-{
        return this.plannedInstances;
    }-*/;

    public final native D3PuNode plannedInstances(int plannedInstances) /*-{
        this.plannedInstances = plannedInstances;
        return this;
    }-*/;

    public final native JsArrayString components() /*-{
        return this.components;
    }-*/;

    /**
     * Stores the array reference itself, so later changes to the passed array show up in the node.
     */
    public final native D3PuNode components(JsArrayString components) /*-{
        this.components = components;
        return this;
    }-*/;

    public final native String icon() /*-{
        return this.icon;
    }-*/;

    public final native D3PuNode icon(String icon) /*-{
        this.icon = icon;
        return this;
    }-*/;
}
