/*
 * Turns row selection in a data console grid into a SpaceRuntimeDetailsChangeEvent on the shared
 * event bus. After the superclass renders, a selection listener is attached to the grid's
 * selection model. On each selection change, the selected row's runtime details DTO is published;
 * nothing is published when there is no selection or no DTO. Subclasses decide how runtime details
 * and statistics are refreshed, usually through the shared async RPC service.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes;

import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.mileren.admin.webui.client.SpaceRuntimeInfoService;
import com.mileren.admin.webui.client.SpaceRuntimeInfoServiceAsync;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GsBaseGridPanelNode;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceRuntimeDetailsChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.models.BaseRuntimeDetailsSliderModelData;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.google.gwt.user.client.Element;

public abstract class BaseRuntimeDetailsGridPanelNode extends GsBaseGridPanelNode {

    /**
     * Async RPC proxy available to subclasses for requesting runtime details of the shown rows.
     */
    protected final SpaceRuntimeInfoServiceAsync _runtimeInfoService = SpaceRuntimeInfoService.App.getInstance();

    public BaseRuntimeDetailsGridPanelNode(ContextKey contextKey, Slider slider, boolean createNextButtonColumn) {
        super(contextKey, slider, createNextButtonColumn, MainNavigationView.DATA_CONSOLE);
    }

    @Override
    protected void onRender(Element parent, int index) {
        // Superclass rendering runs first; only then is the listener added to _grid's selection
        // model.
        super.onRender(parent, index);
        _grid.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<BaseSliderModelData>() {
            @Override
            public void selectionChanged(SelectionChangedEvent<BaseSliderModelData> se) {
                fireRuntimeChangedEventForSelectedRow();

            }
        });
    }

    public void fireRuntimeChangedEventForSelectedRow() {

        // The cast expects every row of this grid to be a BaseRuntimeDetailsSliderModelData; a row
        // of any other model type would throw ClassCastException here.
        final BaseRuntimeDetailsSliderModelData selectedItem = (BaseRuntimeDetailsSliderModelData) _grid.getSelectionModel().getSelectedItem();
        if (selectedItem != null) {
            BaseSpaceRuntimeDetailsDTO runtimeDetailsDTO = selectedItem.getRuntimeDetailsDTO();
            fireRuntimeChangedEvent(runtimeDetailsDTO);
        }
    }

    public void fireRuntimeChangedEvent(BaseSpaceRuntimeDetailsDTO runtimeDTO) {
        // A null DTO is ignored, so callers may pass the result of a lookup that found no selected
        // row and no event is fired.
        if (runtimeDTO != null) {
            EventsUtils.EVENT_BUS.fireEvent(new SpaceRuntimeDetailsChangeEvent(runtimeDTO));
        }

    }

    public abstract void updateRuntimeDetails(boolean loadDataDescriptors, boolean includeOnlySelectedService);

    public abstract void updateStatistics();
}
