/*
 * Turns three custom DOM events that the graph's JavaScript dispatches on the document into typed
 * events on the shared GWT event bus. delegateEvents registers one listener for each event name
 * through registerNativeEvent. Each listener reads fields from the native event object and wraps
 * them in the matching Java event, so bus subscribers never touch the raw objects.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.events;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.JSUtils;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.NodeSelectedNativeCustomEvent;
import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.NodeToolboxOpenNativeCustomEvent;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.dom.client.Document;

public class GraphEventsRegistrar {

    public static void delegateEvents() {
        registerNativeEvent("graphNodeSelected", new JSUtils.JsUtilsImpl.NativeEventListener<NodeSelectedNativeCustomEvent>() {
            @Override
            public void handleEvent(NodeSelectedNativeCustomEvent e) {
                // The native event is viewed as NodeSelectedNativeCustomEvent, and only its node
                // field is forwarded.
                EventsUtils.EVENT_BUS.fireEvent(new NodeSelectionEvent(e.node()));
            }
        });

        // This event carries nothing that is read, so it is typed as a plain JavaScriptObject.
        registerNativeEvent("graphSelectionCleared", new JSUtils.JsUtilsImpl.NativeEventListener<JavaScriptObject>() {
            @Override
            public void handleEvent(JavaScriptObject e) {
                EventsUtils.EVENT_BUS.fireEvent(new SelectionClearEvent());
            }
        });

        registerNativeEvent("graphNodeToolboxOpened", new JSUtils.JsUtilsImpl.NativeEventListener<NodeToolboxOpenNativeCustomEvent>() {
            @Override
            public void handleEvent(NodeToolboxOpenNativeCustomEvent e) {
                // The node, tool and animated flag are copied into the Java event.
                EventsUtils.EVENT_BUS.fireEvent(new NodeToolboxOpenEvent(e.node(), e.tool(), e.animated()));
            }
        });

    }

    /**
     * The raw listener type lets listeners of different payload types share this helper, and each
     * one is attached with the document as the target.
     */
    private static void registerNativeEvent(String eventName, JSUtils.JsUtilsImpl.NativeEventListener listener) {
        JSUtils.addNativeEventListener(Document.get(), eventName, listener);
    }

}
