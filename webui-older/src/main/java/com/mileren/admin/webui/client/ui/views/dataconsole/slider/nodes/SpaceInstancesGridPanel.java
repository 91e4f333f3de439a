/*
 * Shows one grid row per space instance of the processing unit named by the filter, and keeps the
 * rows current from admin listener callbacks. fillContent resolves that processing unit and
 * registers lifecycle and statistics listeners on its space instances. When an instance is added,
 * a model is created or reused by uid, added to the store and indexed under its VM uid, and one VM
 * statistics listener is registered per VM. Removal and clearContent undo these maps and
 * listeners. Runtime details are fetched over RPC and applied in a deferred step, and the selected
 * row's DTO is then published as a change event.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstanceStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.space.events.SpaceModeChangedEvent;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceStatisticsChangedEventListener;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.vm.listeners.VirtualMachineStatisticsChangedListener;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.models.SpaceInstanceModelData;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SpaceInstancesGridPanel extends BaseRuntimeDetailsGridPanelNode implements SliderConstants, SpaceInstanceLifecycleEventListener,
		VirtualMachineStatisticsChangedListener,SpaceInstanceStatisticsChangedEventListener {

	private final WebAdmin _webAdmin;
	/**
	 * Models keyed by space instance uid, forming the set of shown rows; the callbacks ignore uids
	 * that are absent from it.
	 */
	private final Map<String, SpaceInstanceModelData> _spaceInstanceModelsMap;
	/**
	 * Processing unit whose instances are shown; it is null after clearContent, and listeners are
	 * registered only when it is non-null.
	 */
	private WebProcessingUnit _currProcessingUnit;
	/**
	 * Maps each VM uid to the uids of shown space instances on that VM; a key is present exactly
	 * while a VM statistics listener is registered for that VM.
	 */
	private final Map<String, List<String>> _vmSpaceInstanceModelsMap;
	/**
	 * Mode icon per row context id, so repeated renders reuse one Image; entries are dropped when
	 * the mode changes or the row goes, forcing a fresh image on the next render.
	 */
	private final Map<String, Image> _spaceModeImageCacheMap = new HashMap<String, Image>();

	public SpaceInstancesGridPanel(WebAdmin webAdmin, ContextKey contextKey, Slider slider, boolean createNextButtonColumn) {
		super(contextKey, slider, createNextButtonColumn);
		_webAdmin = webAdmin;
		_spaceInstanceModelsMap = new HashMap<String, SpaceInstanceModelData>();
		_vmSpaceInstanceModelsMap = new HashMap<String, List<String>>();
	}

	@Override
	protected List<ColumnConfig> provideColumns() {
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		ColumnConfig config;

		// The header is null; the cell content comes entirely from the mode renderer set below.
		config = new ColumnConfig("space_mode_icon", null, 35);
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		config.setRenderer(getSpaceModeRenderer());
		columns.add(config);

		columns.add(new ColumnConfig("slider_model_name", I18N.CONSTANTS.spaceInstancesGridColSpaceInstanceName(), 150));
		columns.add(new ColumnConfig("pu_instance_name", I18N.CONSTANTS.spaceInstancesGridColPuInstanceName(), 150));
		columns.add(new ColumnConfig("host_ip", I18N.CONSTANTS.spaceInstancesGridColHostIp(), 120));

		config = new ColumnConfig("total_memory", I18N.CONSTANTS.sliderGridColTotalMemory(), 150);
		config.setRenderer(getTotalMemoryRenderer());
		columns.add(config);

		config = new ColumnConfig("total_count", I18N.CONSTANTS.sliderGridColTotalCount(), 120);
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);

		config = new ColumnConfig("notify_template_count", I18N.CONSTANTS.sliderGridColNotifyTemplateCount(), 120);
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);

		config = new ColumnConfig("number_of_connections", I18N.CONSTANTS.sliderGridColNumberOfConnections(), 120);
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);

		config = new ColumnConfig("number_of_running_transactions", I18N.CONSTANTS.sliderGridColNumberOfRunningTransactions(), 120);
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);

		return columns;
	}

	/**
	 * Returns null when no row is selected.
	 */
	public WebProcessingUnitInstance getSelectedProcessingUnitInstance() {
		SpaceInstanceModelData spaceInstanceModelModel = (SpaceInstanceModelData) getSelectedModel();
		return spaceInstanceModelModel == null ? null : spaceInstanceModelModel.getProcessingUnitInstance();
	}

	private GridCellRenderer<SpaceInstanceModelData> getSpaceModeRenderer() {
		GridCellRenderer<SpaceInstanceModelData> renderer = new GridCellRenderer<SpaceInstanceModelData>() {
			@Override
			public Object render(SpaceInstanceModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<SpaceInstanceModelData> store, Grid<SpaceInstanceModelData> grid) {
				WebSpaceMode mode = model.getMode();
				// A row whose mode is not yet known renders an empty cell.
				if (mode == null) {
					return "";
				}

				ImageResource imageResource = Helper.getSpaceModeImageResource(mode);
				String key = model.getContextId();
				// Example: the first render of a row with context id x builds an image, styled
				// "gs-space-mode-" plus the mode, with the mode value as tooltip; later renders of
				// x return the same Image until updateSpaceMode or removal evicts it.
				Image image = _spaceModeImageCacheMap.get(key);
				if (image == null) {
					image = AbstractImagePrototype.create(imageResource).createImage();
					String styleName = "gs-space-mode-" + mode;
					image.setStyleName(styleName);
					image.getElement().setAttribute("qtip", mode.getValue());
					_spaceModeImageCacheMap.put(key, image);
				}

				return image;
			}
		};
		return renderer;
	}

	private GridCellRenderer<SpaceInstanceModelData> getTotalMemoryRenderer() {
		GridCellRenderer<SpaceInstanceModelData> renderer = new GridCellRenderer<SpaceInstanceModelData>() {
			@Override
			public Object render(SpaceInstanceModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<SpaceInstanceModelData> store, Grid<SpaceInstanceModelData> grid) {
				return model.getMeterBarMemory();
			}
		};
		return renderer;
	}

	@Override
	public void fillContent() {
		// The filter carries the processing unit name used for the lookup.
		String puName = getFilter();
		_currProcessingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(puName);

		registerAdminListeners();
	}

	@Override
	public void onBeforeClearContent() {
		super.onBeforeClearContent();
		// Listeners are removed before clearContent runs, so no callback can repopulate the maps
		// while they are being cleared.
		unregisterAdminListeners();
	}

	@Override
	public void clearContent() {
		// Per-instance cleanup must run before the maps are cleared, because
		// updateVMSpaceInstancesMapRemoveListener acts only on uids still in
		// _spaceInstanceModelsMap; clearing first would leave VM statistics listeners registered.
		if (_currProcessingUnit != null) {
			for (WebProcessingUnitInstance instance : _currProcessingUnit.getProcessingUnitInstances()) {
				WebSpaceInstance spaceInstance = instance.getSpaceInstance();
				if (spaceInstance != null) {
					updateVMSpaceInstancesMapRemoveListener(spaceInstance);
				}
			}
		}
		// Clears any VM entries still left, for example for instances no longer listed under the
		// processing unit.
		_vmSpaceInstanceModelsMap.clear();
		_currProcessingUnit = null;
		_spaceInstanceModelsMap.clear();
		_store.removeAll();
		_spaceModeImageCacheMap.clear();
	}

	public void registerAdminListeners() {
		if (_currProcessingUnit != null) {
			_currProcessingUnit.getSpace().getSpaceInstances().addLifecycleListener(this);
			_currProcessingUnit.getSpace().getSpaceInstances().addStatisticsListener(this, false);
		}
	}

	public void unregisterAdminListeners() {
		if (_currProcessingUnit != null) {
			_currProcessingUnit.getSpace().getSpaceInstances().removeLifecycleListener(this);
			_currProcessingUnit.getSpace().getSpaceInstances().removeStatisticsListener(this);
		}
	}

	private SpaceInstanceModelData getSpaceInstanceModel(WebSpaceInstance spaceInstance) {
		String uid = spaceInstance.getUid();
		SpaceInstanceModelData model = _spaceInstanceModelsMap.get(uid);
		// Requires a non-null _currProcessingUnit; the PU instance may be null when no PU instance
		// carries this uid, and it is used only when a new model is built.
		WebProcessingUnitInstance puInstance = getMatchingProcessingUnitInstance(_currProcessingUnit, uid);
		if (model == null) {
			model = new SpaceInstanceModelData(puInstance, spaceInstance, false, _slider);
			_spaceInstanceModelsMap.put(uid, model);
		}
		return model;
	}

	/**
	 * Get the PU instance that matches the provided SpaceInstance uid.
	 */
	private WebProcessingUnitInstance getMatchingProcessingUnitInstance(WebProcessingUnit processingUnit, String spaceInstanceUid) {
		WebProcessingUnitInstance matchingPuInstance = null;
		WebProcessingUnitInstances processingUnitInstances = processingUnit.getProcessingUnitInstances();
		// Linear scan in which the first PU instance whose space instance has the uid wins; null
		// if none matches.
		for (WebProcessingUnitInstance instance : processingUnitInstances) {
			WebSpaceInstance localSpaceInstance = instance.getSpaceInstance();

			if (localSpaceInstance != null
					&& localSpaceInstance.getUid().equals(spaceInstanceUid)) {
				matchingPuInstance = instance;
				break;
			}
		}
		return matchingPuInstance;
	}

	// Lifecycle event callbacks
	@Override
	public void spaceModeChanged(SpaceModeChangedEvent event) {
		updateSpaceMode(event.getSpaceInstance());
	}

	@Override
	public void spaceInstanceAdded(WebSpaceInstance spaceInstance) {
		// The model enters _spaceInstanceModelsMap here, before updateSpaceMode, which only
		// updates models already in that map.
		SpaceInstanceModelData model = getSpaceInstanceModel(spaceInstance);
		_store.add(model);

		// Update the VM to space instances map
		updateVMSpaceInstancesMapAddListener(spaceInstance);

		updateSpaceMode(spaceInstance);
	}

	@Override
	public void spaceInstanceRemoved(WebSpaceInstance spaceInstance) {
		// Update the VMSpaceInstances map
		updateVMSpaceInstancesMapRemoveListener(spaceInstance);

		String uid = spaceInstance.getUid();
		SpaceInstanceModelData model = _spaceInstanceModelsMap.remove(uid);
		if (model != null) {
			_store.remove(model);
			// Evicts the cached icon so a later row with the same context id does not reuse a
			// stale image.
			_spaceModeImageCacheMap.remove(model.getContextId());
		}
	}


	private void updateVMSpaceInstancesMapAddListener(WebSpaceInstance spaceInstance) {
		WebVirtualMachine virtualMachine = spaceInstance.getVirtualMachine();
		String vmUid = virtualMachine.getUid();

		List<String> spaceInstanceUIDListInVM = _vmSpaceInstanceModelsMap.get(vmUid);
		// Example: two instances on VM v1; the first add creates the list and registers the VM
		// listener, and the second only appends its uid.
		if (spaceInstanceUIDListInVM == null) {
			spaceInstanceUIDListInVM = new ArrayList<String>();
			_vmSpaceInstanceModelsMap.put(vmUid, spaceInstanceUIDListInVM);
			// Register to VM statistics changes a single time
			virtualMachine.addVirtualMachineStatisticsChangeListener(this, true);
		}

		spaceInstanceUIDListInVM.add(spaceInstance.getUid());
	}

	private void updateVMSpaceInstancesMapRemoveListener(WebSpaceInstance spaceInstance) {
		String spaceInstanceUid = spaceInstance.getUid();
		// If contained in the map
		if (_spaceInstanceModelsMap.containsKey(spaceInstanceUid)) {
			WebVirtualMachine virtualMachine = spaceInstance.getVirtualMachine();
			String vmUid = virtualMachine.getUid();
			List<String> list = _vmSpaceInstanceModelsMap.get(vmUid);

			if (list != null) {
				list.remove(spaceInstanceUid);
				// Example: v1 holds [a, b]; removing a leaves [b] and keeps the listener; removing
				// b empties the list, drops the key and unregisters the listener.
				if (list.size() == 0) {
					_vmSpaceInstanceModelsMap.remove(vmUid);
					virtualMachine.removeVirtualMachineStatisticsChangeListener(this);
				}
			}
		}
	}

	// Statistics changed callbacks

	private void updateSpaceMode(WebSpaceInstance spaceInstance) {
		SpaceInstanceModelData spaceInstanceModel = _spaceInstanceModelsMap.get(spaceInstance.getUid());
		if (spaceInstanceModel != null) {
			// The model reports whether the mode really changed; only then is the cached icon
			// evicted, so the renderer builds a new image with the new style and tooltip, and the
			// row is redrawn.
			boolean isChanged = spaceInstanceModel.updateSpaceMode(spaceInstance.getSpaceMode());
			if (isChanged) {
				_spaceModeImageCacheMap.remove(spaceInstanceModel.getContextId());
				updateRow(spaceInstanceModel);
			}
		}
	}

	@Override
	public void virtualMachinesStatisticsChanged(WebVirtualMachineStatistics statistics) {
		// If there are no showing space instances, return
		if (_spaceInstanceModelsMap.isEmpty()) {
			return;
		}

		updateVirtualMachineStatistics(statistics);
	}

	private void updateVirtualMachineStatistics(WebVirtualMachineStatistics statistics) {
		boolean isVisible = isVisibleGrid();

		String vmUid = statistics.getVirtualMachineUid();
		List<String> spaceInstanceUIDList = _vmSpaceInstanceModelsMap.get(vmUid);

		// Walks every shown uid and updates only those listed under the statistics' VM; the grid's
		// visibility is passed to each model, and rows are redrawn only when the model reports a
		// change.
		for (String spaceInstanceUid : _spaceInstanceModelsMap.keySet()) {
			if (spaceInstanceUIDList.contains(spaceInstanceUid)) {
				SpaceInstanceModelData model = _spaceInstanceModelsMap.get(spaceInstanceUid);
				if (model != null) {
					boolean isModelChanged = model.updateVMStatistics(statistics, isVisible);
					if (isModelChanged) {
						updateRow(model);
					}
				}
			}
		}
	}

	//presentation
	@Override
	public void updateRuntimeDetails(boolean loadDataDescriptors, boolean includeOnlySelectedService) {
		// No request is made unless data descriptors are asked for.
		if (!loadDataDescriptors) {
			return;
		}

		String puName = getFilter();
		String selectedSpaceInstanceUid = null;
		// A request needs a processing unit name and at least one shown row.
		if (puName != null && _spaceInstanceModelsMap.size() > 0) {
			ArrayList<String> spaceInstanceUids;
			spaceInstanceUids = new ArrayList<String>(1);

			BaseSliderModelData selectedItem = _grid.getSelectionModel().getSelectedItem();
			if (selectedItem != null) {
				selectedSpaceInstanceUid = selectedItem.getContextId();
				// The selected uid goes first; when all rows are included it appears again from
				// the key set, e.g. selection b over rows a, b, c gives b followed by a, b, c in
				// map order.
				spaceInstanceUids.add(selectedSpaceInstanceUid);
			}

			if (includeOnlySelectedService) {
				// In selected-only mode with nothing selected, no request is sent.
				if (selectedSpaceInstanceUid == null) {
					return;
				}
			} else {
				spaceInstanceUids.addAll(_spaceInstanceModelsMap.keySet());
			}

			_runtimeInfoService.getSpaceInstancesRuntimeDetails(puName, spaceInstanceUids, selectedSpaceInstanceUid, getRuntimeDetailsCallback());
		}
	}

	/**
	 * No-op here; per-instance statistics reach rows through spaceInstanceStatisticsChanged.
	 */
	@Override
	public void updateStatistics() {
	}

	private AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>> getRuntimeDetailsCallback() {
		return new AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>>() {
			@Override
			public void onFailure(Throwable t) {
				// A failure is only printed; the rows and the selection event are left unchanged.
				t.printStackTrace();
			}

			@Override
			public void onSuccess(final LinkedList<BaseSpaceRuntimeDetailsDTO> result) {
				// The result is handled in a deferred command that runs after the current browser
				// event finishes.
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
					@Override
					public void execute() {
						handleRuntimeDetailsList(result);
					}
				});
			}

		};
	}

	private void handleRuntimeDetailsList(List<BaseSpaceRuntimeDetailsDTO> result) {
		// The selection is read at processing time, so a selection change made during the request
		// is respected.
		BaseSliderModelData selectedItem = _grid.getSelectionModel().getSelectedItem();
		BaseSpaceRuntimeDetailsDTO updatedSpaceRuntimeDetailsDTO = null;
		for (BaseSpaceRuntimeDetailsDTO detailsDto : result) {
			String spaceInstanceUid = detailsDto.getUid();
			SpaceInstanceModelData model = _spaceInstanceModelsMap.get(spaceInstanceUid);

			// DTOs for uids no longer shown are skipped.
			if (model != null) {
				model.setRuntimeDetails(detailsDto);
				// The first DTO matching the selected row is kept; if none matches, null is passed
				// on and no event fires.
				if (updatedSpaceRuntimeDetailsDTO == null) { //not found yet..
					if (selectedItem != null) {
						if (selectedItem.equals(model)) {
							updatedSpaceRuntimeDetailsDTO = detailsDto;
						}
					}
				}
			}
		}
		fireRuntimeChangedEvent(updatedSpaceRuntimeDetailsDTO);

	}

	@Override
	public void spaceInstanceStatisticsChanged(WebSpaceInstanceStatistics runtimeStatistics) {
		String spaceInstanceUid = runtimeStatistics.getSpaceInstance().getUid();
		// Statistics for instances that are not shown are ignored, and a row is redrawn only when
		// its model reports a change.
		SpaceInstanceModelData model = _spaceInstanceModelsMap.get(spaceInstanceUid);

		if (model != null) {
			boolean isChanged = model.updateRuntimeDetails(runtimeStatistics);

			if (isChanged) {
				updateRow(model);
			}
		}
	}
}
