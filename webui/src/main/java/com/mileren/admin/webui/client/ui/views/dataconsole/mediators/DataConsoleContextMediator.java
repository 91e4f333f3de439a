/*
 * Registers itself on the shared event bus for slider context changes, Data Console tab changes
 * and main navigation tab changes, and with TimerRefresh for periodic calls. From those events it
 * tracks the current main navigation view and Data Console view, and it uses them to decide
 * whether to refresh the slider's current node and how. When its own slider reports a context
 * change, it re-fires that change as a DataConsoleContextChangeEvent carrying the selected
 * processing unit and instance. Each update casts the slider's current node to
 * BaseRuntimeDetailsGridPanelNode.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.mediators;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.TimerRefresh;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
import com.mileren.admin.webui.client.ui.utils.slider.events.SliderContextChangeEvent;
import com.mileren.admin.webui.client.ui.utils.slider.events.SliderContextChangeEventHandler;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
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

/**
 * This class is responsible for all communications between Data Console and the main slider that resides in the top portion of Data Console. It listens to updates from the slider and performs
 * appropriate actions in response to them.
 */
public class DataConsoleContextMediator implements
		SliderContextChangeEventHandler, TimerRefreshAware, DataConsoleTabSelectionChangeEventHandler, 
		MainNavigationTabSelectionChangeEventHandler, SliderConstants {

	private DataConsoleSlider _slider;
	/**
	 * Null until the first DataConsoleTabSelectionChangeEvent arrives; in that state
	 * updateRuntimeDetailsOfCurrentNode passes false as its first argument.
	 */
	private DataConsoleView _dataConsoleView;
	/**
	 * Null until the first MainNavigationTabSelectionChangeEvent arrives, so timerRefresh does
	 * nothing before then.
	 */
	private MainNavigationView _curMainNavigationView;
	private SpacesGridPanel _spacesGridPanel;
	private SpaceInstancesGridPanel _spaceInstancesGridPanel;


	/**
	 * The two grid panels are fetched from the slider once, here, and each later context change
	 * reads its selections from these same panel objects.
	 */
	public DataConsoleContextMediator(DataConsoleSlider slider) {

		_slider = slider;
		_spaceInstancesGridPanel = _slider.getSpaceInstancesGridPanel();
		_spacesGridPanel = _slider.getSpacesGridPanel();

		EventsUtils.EVENT_BUS.addHandler(SliderContextChangeEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(DataConsoleTabSelectionChangeEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
		TimerRefresh.addRefreshComponent(this);
	}


	@Override
	public void contextChanged(SliderContextChangeEvent event) {

		// Several sliders may share the bus, so events triggered by any other slider are ignored;
		// equals is called on the trigger, so it must not be null.
		if (!event.getTriggerSlider().equals(_slider)) {
			return;
		}

		boolean isContextCleared = event.isContextCleared();

		WebProcessingUnit selProcessingUnit = _spacesGridPanel.getSelectedProcessingUnit();
		WebProcessingUnitInstance selProcessingUnitInstance = _spaceInstancesGridPanel.getSelectedProcessingUnitInstance();

		// inform panels on context changed
		DataConsoleContextChangeEvent dcccEvent = new DataConsoleContextChangeEvent(
				selProcessingUnit,
				selProcessingUnitInstance,
				event.getTriggerSlidingAction(),
				isContextCleared);

		// The context event is fired before the runtime details update below; when the context is
		// cleared, only the event is fired.
		EventsUtils.EVENT_BUS.fireEvent(dcccEvent);

		if (!isContextCleared)
			updateRuntimeDetailsOfCurrentNode(true);
	}


	/**
	 * invoked periodically by TimerRefresh
	 */	
	@Override
	public void timerRefresh() {

		// do not update if Data Console isn't visible to user
		if (    !MainNavigationView.DATA_CONSOLE.equals(_curMainNavigationView) ||
				_slider.getCurrentNode() == null || 
				_slider.getCurrentNode().isEmpty()) {
			// Skipped when the main navigation view is not Data Console, which includes the case
			// where no navigation event has been seen yet, or when the slider has no current node
			// or an empty one.
			return;
		}

		// Periodic refreshes pass false for includeOnlySelectedService, whereas context changes
		// and a switch to the TYPES tab pass true.
		updateRuntimeDetailsOfCurrentNode(false);

		// invoke timer refresh in children panels
		((BaseRuntimeDetailsGridPanelNode) _slider.getCurrentNode()).updateStatistics();
		((BaseRuntimeDetailsGridPanelNode) _slider.getCurrentNode()).updateRuntimeCountsInfo();
	}


	@Override
	public void viewChanged(DataConsoleTabSelectionChangeEvent event) {

		_dataConsoleView = event.getDataConsoleView();

		// equals is called on the stored view, so the event must carry a non-null Data Console
		// view.
		if (    _dataConsoleView.equals(DataConsoleView.TYPES)) {
			// update the *extended* info data
			updateRuntimeDetailsOfCurrentNode(true);
		}
	}


	/**
	 * Does nothing without a non-empty current node; the first argument is true only while the
	 * current Data Console view is TYPES, so a null view gives false.
	 */
	private void updateRuntimeDetailsOfCurrentNode(boolean includeOnlySelectedService) {
		if (_slider.getCurrentNode() != null && 
				!_slider.getCurrentNode().isEmpty()) {
			((BaseRuntimeDetailsGridPanelNode) _slider.getCurrentNode()).updateRuntimeDetails(
					DataConsoleView.TYPES.equals(_dataConsoleView),
					includeOnlySelectedService
			);
		}
	}


	@Override
	public void viewChanged(MainNavigationTabSelectionChangeEvent event) {

		_curMainNavigationView = event.getMainNavigationView();

		// Unlike timerRefresh, this checks only for a null node, not an empty one, and it updates
		// counts before statistics; identity comparison is enough here because the view is
		// compared against a constant.
		if (_curMainNavigationView == MainNavigationView.DATA_CONSOLE && _slider.getCurrentNode() != null) {
			((BaseRuntimeDetailsGridPanelNode) _slider.getCurrentNode()).updateRuntimeCountsInfo();
			((BaseRuntimeDetailsGridPanelNode) _slider.getCurrentNode()).updateStatistics();
		}
	}
}
