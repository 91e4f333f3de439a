/*
 * Base for slider grid panel nodes that gives each node a GSListStore bound to the node itself and
 * to the main navigation view.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.BaseGridPanelNode;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;

public abstract class GsBaseGridPanelNode extends BaseGridPanelNode {

    public GsBaseGridPanelNode(ContextKey contextKey, Slider slider, boolean showLabels, MainNavigationView mainNavigationView) {
        super(contextKey, slider, showLabels);
        // This runs right after the superclass constructor, so the store holds this node before
        // any subclass constructor has run.
        setStore(new GSListStore<>(this, mainNavigationView));
    }

}
