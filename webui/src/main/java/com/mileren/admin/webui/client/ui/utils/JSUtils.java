/*
 * Static helpers over browser JavaScript: adding and removing DOM event listeners, dispatching
 * custom events, testing strings against a URL pattern, and copying Java arrays into JavaScript
 * arrays. The static methods delegate to a single JsUtilsImpl created through GWT.create, whose
 * native methods hold the JavaScript.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.core.client.JsArrayString;
import com.google.gwt.dom.client.Node;

public class JSUtils {

    /**
     * Created by GWT.create, so deferred binding may substitute a subclass.
     */
    private static JsUtilsImpl utilsImpl = GWT.create(JsUtilsImpl.class);

    public static class JsUtilsImpl {
        /**
         * Wraps the Java listener in a JavaScript function, registers it for the bubbling phase
         * and returns an object holding that function. removeNativeEventListener needs this
         * returned ref, because removeEventListener only matches the same function object.
         */
        public native <T extends JavaScriptObject> NativeEventListenerRef addNativeEventListener(Node el, String eventType, NativeEventListener<T> listener) /*-{
            var listenerWrapper = function(e) {
                listener.@com.mileren.admin.webui.client.ui.utils.JSUtils$JsUtilsImpl$NativeEventListener::handleEvent(Lcom/google/gwt/core/client/JavaScriptObject;)(e);
            };
            el.addEventListener(eventType, listenerWrapper, false);
            return {listenerWrapper: listenerWrapper};
        }-*/;

        public native void removeNativeEventListener(Node el, String eventType, NativeEventListenerRef ref) /*-{
            el.removeEventListener(eventType, ref.listenerWrapper, false);
        }-*/;

        /**
         * Creates a bubbling, cancelable CustomEvent carrying detail, and dispatches it on src, or
         * on the window when src is null.
         */
        public native void dispatchNativeCustomEvent(Node src, String eventType, BaseEventDetail detail) /*-{
            var evt = document.createEvent ("CustomEvent");
            evt.initCustomEvent (eventType, true, true, detail);

            if (src) {
                src.dispatchEvent (evt);
            } else {
                $wnd.dispatchEvent (evt);
            }
        }-*/;

        /**
         * The pattern has no start or end anchors, so any string that contains a URL-like part
         * anywhere returns true.
         */
        public native boolean isUrl(String url) /*-{
            var urlRegex = /(https?:\/\/(?:www\.|(?!www))[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]\.[^\s]{2,}|www\.[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]\.[^\s]{2,}|https?:\/\/(?:www\.|(?!www))[a-zA-Z0-9]\.[^\s]{2,}|www\.[a-zA-Z0-9]\.[^\s]{2,})/;
            var url = urlRegex.test(url);
            return (url ? true : false);
        }-*/;

        public static interface NativeEventListener<T extends JavaScriptObject> {
            void handleEvent (T source);
        }

        /**
         * Opaque handle to the JavaScript object returned by addNativeEventListener.
         */
        public static class NativeEventListenerRef extends JavaScriptObject {
            protected NativeEventListenerRef() {
            }
        }
    }

    private JSUtils() {
    }

    public static JsUtilsImpl.NativeEventListenerRef addNativeEventListener(Node el, String eventType, JsUtilsImpl.NativeEventListener listener) {
        return utilsImpl.addNativeEventListener(el, eventType, listener);
    }

    public static void removeNativeEventListener(Node el, String eventType, JsUtilsImpl.NativeEventListenerRef ref) {
        utilsImpl.removeNativeEventListener(el, eventType, ref);
    }

    public static void dispatchNativeCustomEvent(Node src, String eventType, BaseEventDetail detail) {
        utilsImpl.dispatchNativeCustomEvent(src, eventType, detail);

    }

    public static boolean isUrl(String url) {
        return utilsImpl.isUrl(url);
    }

    /**
     * Copies the strings, in order, into a new JavaScript array.
     */
    public static JsArrayString to(String[] arr) {
        JsArrayString jsArrayString = JsArrayString.createArray().cast();
        for (String s : arr) {
            jsArrayString.push(s);
        }

        return jsArrayString;
    }

    public static <T extends JavaScriptObject> JsArray<T> to(T[] arr) {
        JsArray<T> jsArray = JsArray.createArray().cast();
        for (T a : arr) {
            jsArray.push(a);
        }

        return jsArray;
    }
}
