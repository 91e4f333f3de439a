package com.mileren.admin.webui.client.ui.utils.slider.utils;

import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.store.StoreListener;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.BaseGridPanelNode;

/**
 * Keeps a default selection in the grid panel node as models are added to and removed from its
 * store.
 */
public class GridPanelNodeStoreListener extends StoreListener<BaseSliderModelData> {

    private BaseGridPanelNode _gridPanelNode;

    public GridPanelNodeStoreListener(BaseGridPanelNode gridPanelNode) {
        this._gridPanelNode = gridPanelNode;
    }

    @Override
    public void storeAdd(StoreEvent<BaseSliderModelData> se) {
        super.storeAdd(se);
        int storeSize = se.getStore().getModels().size();
        // A size of 1 after an add means the first model went into an empty store. A batch add
        // into an empty store leaves more than one model and skips this. A node the slider does not
        // show keeps no selection (sliding back cleared it; sliding to it selects the default).
        if (storeSize == 1 && _gridPanelNode.isVisibleGrid()) {
            _gridPanelNode.setDefaultSelection();
        }
    }

    @Override
    public void storeRemove(StoreEvent<BaseSliderModelData> se) {
        super.storeRemove(se);
        boolean selectionCleared = _gridPanelNode.getSelectedModel() == null;
        // Removing the selected model leaves no selection, so the default is chosen again, in the
        // node the slider shows only.
        if (selectionCleared && _gridPanelNode.isVisibleGrid()) {
            _gridPanelNode.setDefaultSelection();
        }

    }
}
