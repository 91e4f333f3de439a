package com.mileren.admin.webui.client.ui.utils;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Base class to all JavaScriptObject we use to serialize data between Java and Javascript.
 */
public class BaseEventDetail<T extends BaseEventDetail> extends JavaScriptObject {

    /**
     * JavaScriptObject subclasses need a protected no-argument constructor.
     */
    protected BaseEventDetail() {

    }

    /**
     * Sets a string property and returns this as T, so calls can be chained on the subtype.
     */
    public final native T set(String name, String value) /*-{
     this[name] = value;

     return this;
     }-*/;

}
