package com.mileren.admin.webui.client.ui.utils.d3graph.jsni;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.user.client.Element;

/**
 * {@link D3GraphJso} exports the native js api that is consumed by the GWT components
 */
public class D3GraphJso extends JavaScriptObject {

    protected D3GraphJso(){}

    /**
     * Builds a selector and a graph manager over the element and returns the manager itself, so
     * every instance method below calls straight into it. The selector size is fixed at 1300 by
     * 600 whatever the element's size, and nodes are 30 high and 220 wide.
     */
    public static native D3GraphJso create(Element element) /*-{
        var selector = new $wnd.d3.selector({
            size:{
                width: 1300,
                height: 600
            }
        });

        var graphManager = new $wnd.d3.manager(element, {
            nodeHeight: 30,
            nodeWidth:  220
        });

        var selectionBox = selector.createSelectionBox();

        graphManager.setSelectionBox(selectionBox);

        return graphManager;
    }-*/;

    /**
     * Like the one-argument form, but the config's type and args are handed to the manager as
     * layoutType and layoutOptions. Fields never set on the config arrive as undefined.
     */
    public static native D3GraphJso create(Element element, GraphLayoutConfig layoutConfig) /*-{
        var selector = new $wnd.d3.selector({
            size:{
                width: 1300,
                height: 600
            }
        });

        var graphManager = new $wnd.d3.manager(element, {
            nodeHeight:    30,
            nodeWidth:     220,
            layoutType:    layoutConfig.type,
            layoutOptions: layoutConfig.args
        });

        graphManager.addEventListener("graphLayoutChanged", function (newLayoutType, fnName, optArgs) {
        });

        var selectionBox = selector.createSelectionBox();

        graphManager.setSelectionBox(selectionBox);

        return graphManager;
    }-*/;

    /**
     * Each wrapper forwards to the manager method of the same name. Boolean refresh arguments go
     * through unchanged, and what they trigger is up to the manager.
     */
    public final native void refresh() /*-{
        this.refresh();
    }-*/;

    public final native void clear() /*-{
        this.clear();
    }-*/;

    public final native void addNode(D3Node node, boolean refresh) /*-{
        this.addNode(node, refresh);
    }-*/;

    public final native void removeNode(D3Node node, boolean refresh) /*-{
        this.removeNode(node, refresh);
    }-*/;

    /**
     * Overload for when only the node id is at hand.
     */
    public final native void removeNode(String nodeId, boolean refresh) /*-{
        this.removeNode(nodeId, refresh);
    }-*/;

    public final native void updateNode(D3Node node, boolean refresh) /*-{
        this.updateNode(node, refresh);
    }-*/;

    public final native void addEdge(D3Edge edge, boolean refresh) /*-{
        this.addEdge(edge, refresh);
    }-*/;

    public final native void removeEdge(D3Edge edge, boolean refresh) /*-{
        this.removeEdge(edge, refresh);
    }-*/;

    public final native void updateEdge(D3Edge edge, boolean refresh, boolean refresh1) /*-{
        this.updateEdge(edge, refresh, refresh1);
    }-*/;

    public final native boolean hasEdges(String source, String target) /*-{
        return this.hasEdges(source, target);
    }-*/;

    public final native void resize() /*-{
        this.resize();
    }-*/;

    public final native void resize(int width, int height) /*-{
        this.resize(width, height);
    }-*/;
}
