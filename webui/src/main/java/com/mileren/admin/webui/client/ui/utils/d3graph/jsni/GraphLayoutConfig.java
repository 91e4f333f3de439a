/*
 * Base layout-settings object for the graph. D3GraphJso.create reads its type and args properties
 * and passes them on as layoutType and layoutOptions.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArrayMixed;

public class GraphLayoutConfig extends JavaScriptObject {

    public enum Type {
        MATRIX;

    }

    protected GraphLayoutConfig(){}

    /**
     * Stores the array as the args property, which becomes layoutOptions, and returns this so
     * calls can be chained.
     */
    public final native GraphLayoutConfig args(JsArrayMixed args) /*-{
        this.args = args;
        return this;
    }-*/;

}
