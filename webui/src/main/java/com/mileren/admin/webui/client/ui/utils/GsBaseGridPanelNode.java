/*
 * Abstract slider grid node that replaces the store set up by BaseGridPanelNode with a GSListStore
 * tied to this node and the main navigation view.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.widget.form.StoreFilterField;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.BaseGridPanelNode;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;

public abstract class GsBaseGridPanelNode extends BaseGridPanelNode{

    public GsBaseGridPanelNode(ContextKey contextKey, Slider slider, boolean createNextButtonColumn, MainNavigationView mainNavigationView) {
        // The short form passes a null filter field.
        this(contextKey, slider, createNextButtonColumn, mainNavigationView, null);
    }

    public GsBaseGridPanelNode(ContextKey contextKey, Slider slider, boolean createNextButtonColumn, MainNavigationView mainNavigationView, StoreFilterField<BaseSliderModelData> filterField) {
        super(contextKey, slider, createNextButtonColumn, filterField);
        // Runs after the super constructor, so once construction finishes the GSListStore is the
        // store in place.
        setStore(new GSListStore<BaseSliderModelData>(this, mainNavigationView));
    }
}
