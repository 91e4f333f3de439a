/*
 * Keeps a data-console slider, its two space grids and the rest of the UI in step by listening on
 * the shared event bus. The constructor takes the grid panels from the slider, registers for five
 * event types and joins the refresh timer. An application selection resets the slider's context. A
 * context change from this slider becomes a DataConsoleContextChangeEvent built from the current
 * grid selections. Tab events record which views are shown, and that recorded state decides
 * whether timer ticks and tab switches refresh the current node's runtime details and statistics.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.mediators;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.TimerRefresh;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
import com.mileren.admin.webui.client.ui.utils.slider.events.SliderContextChangeEvent;
import com.mileren.admin.webui.client.ui.utils.slider.events.SliderContextChangeEventHandler;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleApplicationSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleApplicationSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.DataConsoleSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes.BaseRuntimeDetailsGridPanelNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes.SpaceInstancesGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes.SpacesGridPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEventHandler;

public class DataConsoleContextMediator implements TopologyApplicationSelectionChangeEventHandler, 
                                                   DataConsoleApplicationSelectionChangeEventHandler, 
                                                   SliderContextChangeEventHandler, 
                                                   TimerRefreshAware, 
                                                   DataConsoleTabSelectionChangeEventHandler, 
                                                   MainNavigationTabSelectionChangeEventHandler,
                                                   SliderConstants{

    private DataConsoleSlider _slider;

    /**
     * Last application passed to the slider; each new selection is compared with it, so the slider
     * context is reset only when the name differs.
     */
    private String _applicationName;
    
    /**
     * Inner data-console tab last reported. It is null until the first tab event, and then the
     * TYPES checks below are false.
     */
    private DataConsoleView _dataConsoleView;
    /**
     * Main navigation tab last reported. Timer refreshes run only while it is DATA_CONSOLE, so
     * none run before the first navigation event.
     */
    private MainNavigationView _curMainNavigationView;
    
    private SpacesGridPanel _spacesGridPanel;
    private SpaceInstancesGridPanel _spaceInstancesGridPanel;

    public DataConsoleContextMediator(final DataConsoleSlider slider) {
    	this._slider = slider;
        // The grid panels are captured once here, so the slider must already have created them
        // when the mediator is built.
        this._spaceInstancesGridPanel = this._slider.getSpaceInstancesGridPanel();
        this._spacesGridPanel = this._slider.getSpacesGridPanel();

        _applicationName = "";
        
        // register to interesting events
        EventsUtils.EVENT_BUS.addHandler(TopologyApplicationSelectionChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(DataConsoleApplicationSelectionChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(SliderContextChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(DataConsoleTabSelectionChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
        
        // Registers for periodic timerRefresh calls; timerRefresh itself checks whether the data
        // console is showing.
        TimerRefresh.addRefreshComponent(this);
        
    }
    
	/**
	 * Topology selections are received but ignored; only data-console application selections
	 * change this mediator's context.
	 */
	@Override
	public void applicationChanged(TopologyApplicationSelectionChangeEvent event) {
		// do nothing here
	}
	
	@Override
	public void applicationChanged(DataConsoleApplicationSelectionChangeEvent event) {
		String applicationName = event.getApplicationName();
		// Compares the new name with the stored one, so repeating the current selection leaves the
		// slider untouched. Selecting "app1" twice in a row calls metaContextChanged only once.
		boolean isAppChanged = !Helper.isObjectEquals(applicationName, _applicationName);
		
		if (isAppChanged) {
			_applicationName = applicationName;
			this._slider.metaContextChanged(applicationName);
		}
	}
	
	@Override
	public void contextChanged(SliderContextChangeEvent event) {
		// Every slider's context changes arrive on the same bus; events triggered by any other
		// slider are ignored.
		if (!event.getTriggerSlider().equals(_slider)) {
			return;
		}
		
		boolean isContextCleared = event.isContextCleared();
		// Selections are read from the grids when the event arrives, not taken from the event, so
		// the fired context reflects the grids' current state.
		WebProcessingUnit selProcessingUnit = this._spacesGridPanel.getSelectedProcessingUnit();
		WebProcessingUnitInstance selProcessingUnitInstance = this._spaceInstancesGridPanel.getSelectedProcessingUnitInstance();
		
		DataConsoleContextChangeEvent dcccEvent = new DataConsoleContextChangeEvent(
				_applicationName, selProcessingUnit, selProcessingUnitInstance, isContextCleared);
		
		// Listeners receive the new context before the current node reloads; a cleared context
		// fires the event but triggers no reload.
		EventsUtils.EVENT_BUS.fireEvent(dcccEvent);
		
		if (!isContextCleared) {
			// Passes true to limit the refresh to the selected service, unlike the timer path,
			// which passes false.
			updateRuntimeDetailsOfCurrentNode(true);
		}
	}
	
	@Override
	public void timerRefresh() {
		// Acts only when the data console is the active main tab and the slider has a non-empty
		// current node; otherwise the tick does nothing.
		if (MainNavigationView.DATA_CONSOLE.equals(this._curMainNavigationView) 
				&& this._slider.getCurrentNode() != null && !this._slider.getCurrentNode().isEmpty()) {
			
			// Uses a broader refresh (false) than a context change does, followed by a statistics
			// update. The casts assume every non-empty current node is a
			// BaseRuntimeDetailsGridPanelNode; any other node type throws ClassCastException.
			updateRuntimeDetailsOfCurrentNode(false);
			
			((BaseRuntimeDetailsGridPanelNode)this._slider.getCurrentNode()).updateStatistics();
		}
	}

	@Override
	public void viewChanged(DataConsoleTabSelectionChangeEvent event) {
		_dataConsoleView = event.getDataConsoleView();
		// Switching to the TYPES tab reloads details at once instead of waiting for the next timer
		// tick. getDataConsoleView must not return null here, or equals throws.
		if (_dataConsoleView.equals(DataConsoleView.TYPES)) {
			updateRuntimeDetailsOfCurrentNode(true);
		}
	}

	/**
	 * Shared by context changes, tab switches and timer ticks. The first argument is true only
	 * while TYPES is the last reported inner tab, and nothing happens when the current node is
	 * absent or empty.
	 */
	private void updateRuntimeDetailsOfCurrentNode(boolean includeOnlySelectedService) {
		if (this._slider.getCurrentNode() != null && !this._slider.getCurrentNode().isEmpty()) {
			((BaseRuntimeDetailsGridPanelNode)this._slider.getCurrentNode()).updateRuntimeDetails(DataConsoleView.TYPES.equals(_dataConsoleView), includeOnlySelectedService);
		}
	}

	@Override
	public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
		// Only records the tab; it gates timerRefresh but triggers no refresh itself.
		_curMainNavigationView = event.getMainNavigationView();
	}
}
