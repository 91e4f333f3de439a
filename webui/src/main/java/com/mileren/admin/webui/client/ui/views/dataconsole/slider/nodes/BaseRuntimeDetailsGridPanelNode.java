/*
 * Base grid node for data-console runtime-details views. After rendering it listens to the grid's
 * selection. It publishes the selected row's runtime details DTO on the shared event bus as a
 * SpaceRuntimeDetailsChangeEvent. Subclasses implement the three update methods and can use the
 * inherited async runtime-info service.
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
	 * Fetched when each node is constructed and exposed to subclasses for their remote runtime
	 * calls.
	 */
	protected final SpaceRuntimeInfoServiceAsync _runtimeInfoService = 
			SpaceRuntimeInfoService.App.getInstance();
	
	public BaseRuntimeDetailsGridPanelNode(
			ContextKey contextKey, Slider slider, boolean createNextButtonColumn) {
		super(contextKey, slider, createNextButtonColumn, MainNavigationView.DATA_CONSOLE);
	}
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		// The listener is registered after super.onRender returns, so it is added to the grid
		// after the base render has run.
		_grid.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<BaseSliderModelData>() {
			@Override
			public void selectionChanged(SelectionChangedEvent<BaseSliderModelData> se) {
				// Every row is cast to BaseRuntimeDetailsSliderModelData, so another row type
				// would fail with a ClassCastException. A cleared selection yields null, and
				// nothing is fired.
				fireRuntimeChangedEvent((BaseRuntimeDetailsSliderModelData)
						_grid.getSelectionModel().getSelectedItem());
			}
		});
	}
	
	public void fireRuntimeChangedEvent(BaseRuntimeDetailsSliderModelData selectedItem) {
		if(selectedItem != null) {
			final BaseSpaceRuntimeDetailsDTO runtimeDetailsDTO = 
					selectedItem.getRuntimeDetailsDTO();
			fireRuntimeChangedEvent(runtimeDetailsDTO);
		}
	}
	protected void fireRuntimeChangedEvent(BaseSpaceRuntimeDetailsDTO runtimeDTO) {
		// A row without a DTO fires no event, so listeners never receive a null payload.
		if(runtimeDTO != null) {
			EventsUtils.EVENT_BUS.fireEvent(new SpaceRuntimeDetailsChangeEvent(runtimeDTO));
		}
	}

	public abstract void updateRuntimeDetails(boolean bigChangeFlag, boolean schemaChangedFlag);
	public abstract void updateRuntimeCountsInfo();
	public abstract void updateStatistics();

}
