/*
 * Matrix layout settings built as a plain JavaScript object. create fixes the type to "MATRIX",
 * and chained setters add criteria and a distribution matrix before the object is handed to
 * D3GraphJso.create.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

import com.google.gwt.core.client.JsArray;
import com.google.gwt.core.client.JsArrayString;

public class GraphMatrixLayoutConfig extends GraphLayoutConfig {

    protected GraphMatrixLayoutConfig(){}

    /**
     * The type string is what D3GraphJso passes on as layoutType.
     */
    public static native GraphMatrixLayoutConfig create(String criteria)/*-{
        return {
            "criteria" : criteria,
            "type"     : "MATRIX"
        };
    }-*/;

    public final native GraphMatrixLayoutConfig criteria(String criteria) /*-{
        this.criteria = criteria;
        return this;
    }-*/;

    /**
     * Rows of string arrays, stored as is on the distributionMatrix property.
     */
    public final native GraphMatrixLayoutConfig distributionMatrix(JsArray<JsArrayString> distributionMatrix) /*-{
        this.distributionMatrix = distributionMatrix;
        return this;
    }-*/;
}
