/*
 * Shows the spaces of the application named by the panel's filter as grid rows and keeps them
 * current from admin event listeners. fillContent resolves that application and registers the
 * listeners. spaceAdded finds the space's processing unit, skips mirror units and other
 * applications, then creates or reuses a row model cached by space uid. Instance lifecycle events,
 * statistics events and updateStatistics refresh cached models and redraw only the rows that
 * changed. updateRuntimeDetails requests details from a remote service and applies the reply later
 * on a deferred command. onBeforeClearContent unregisters the listeners before clearContent
 * empties the cache and the store.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceStatistics;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceStatisticsChangedEventListener;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.models.SpaceModelData;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <ul><li> 
 * Filters out space elements that their ProcessingUnit is of type MIRROR.
 * </li></ul>
 * 
 */
public class SpacesGridPanel 
	extends BaseRuntimeDetailsGridPanelNode
	implements SliderConstants, 
	SpaceLifecycleEventListener,
	ProcessingUnitInstanceLifecycleEventListener,
	SpaceStatisticsChangedEventListener
{

	private final WebAdmin _webAdmin;
	/**
	 * Cache keyed by space uid; every model added to _store is also put here, so membership in
	 * this map decides whether an event touches a row and keeps one row per uid.
	 */
	private final Map<String, SpaceModelData> _spaceModelsMap;
	/**
	 * Filter value set in fillContent and compared with each processing unit's application name in
	 * spaceAdded.
	 */
	private String _applicationName;
	/**
	 * Null when the filter names no known application or after clearContent; a null value makes
	 * getMatchingProcessingUnit search every processing unit instead of one application's.
	 */
	private WebApplication _currApplication;
	
	public SpacesGridPanel(final WebAdmin webAdmin, 
			final ContextKey contextKey, 
			final Slider slider, 
			final boolean createNextButtonColumn) 
	{
		
		super(contextKey, slider, createNextButtonColumn);
		this._webAdmin = webAdmin;
		this._spaceModelsMap = new HashMap<String, SpaceModelData>();
	}
	
	/**
	 * Column ids are the property keys the grid reads from each SpaceModelData; only the total
	 * memory column overrides the default display with a renderer.
	 */
	@Override
	protected List<ColumnConfig> provideColumns() {
		final List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		ColumnConfig config = null;
		
		// space-name column
		columns.add(new ColumnConfig(
				"slider_model_name",
				I18N.CONSTANTS.spacesGridColSpaceName(),
				160));
		
		// pu-name column
		columns.add(new ColumnConfig(
				"pu_name",
				I18N.CONSTANTS.spacesGridColPuName(),
				160));
		
		// Actual Instances column.
		config = new ColumnConfig(
				"actual_instances",
				I18N.CONSTANTS.spacesGridColActualInstances(),
				120);
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);

		// SLA column.
		config = new ColumnConfig("sla", I18N.CONSTANTS.spacesGridColSla(), 60);
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);
		
		// Total memory column
		config = new ColumnConfig("total_memory", I18N.CONSTANTS.sliderGridColTotalMemory(), 160);
		config.setRenderer(getTotalMemoryRenderer());
		columns.add(config);
		
		// Total Count column.
		config = new ColumnConfig("total_count", I18N.CONSTANTS.sliderGridColTotalCount(), 120);
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);
		
		// Notify Template Count column.
		config = new ColumnConfig("notify_template_count", I18N.CONSTANTS.sliderGridColNotifyTemplateCount(), 120);
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);
		
		// Number Of Connections column.
		config = new ColumnConfig("number_of_connections", I18N.CONSTANTS.sliderGridColNumberOfConnections(), 120);
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);
		
		// Number Of Running Transactions column.
		config = new ColumnConfig("number_of_running_transactions", I18N.CONSTANTS.sliderGridColNumberOfRunningTransactions(), 120);
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);
		
		return columns;
	}
	
	private GridCellRenderer<SpaceModelData> getTotalMemoryRenderer() {
		
		return new GridCellRenderer<SpaceModelData>() {
			
			@Override
			public Object render(
					final SpaceModelData model, 
					final String property, 
					final ColumnData config, 
					final int rowIndex, 
					final int colIndex, 
					final ListStore<SpaceModelData> store, 
					final Grid<SpaceModelData> grid) 
			{
				// Ignores the property value and shows the model's memory meter bar instead.
				return model.getMeterBarMemory();
			}
		};
	}


	/**
	 * Returns null when no row is selected.
	 */
	public WebProcessingUnit getSelectedProcessingUnit() {
		final SpaceModelData spaceModelModel = (SpaceModelData) getSelectedModel();
		return spaceModelModel == null ? null : spaceModelModel.getProcessingUnit();
	}
	
	@Override
	public void fillContent() {
		// spaceAdded reads both the name and the application, so both are set before the listeners
		// are registered.
		_applicationName = getFilter();
		_currApplication = _webAdmin
			.getApplications()
			.getApplication(_applicationName);
		
		registerAdminListeners();
	}
	
	@Override
	public void onBeforeClearContent(){
		super.onBeforeClearContent();
		// Listeners are removed here, before clearContent runs, so later admin events stop
		// changing the map and the store.
		unregisterAdminListeners();
	}
	
	@Override
	public void clearContent() {
		_currApplication = null;
		// Map and store are emptied together so they stay in step.
		_spaceModelsMap.clear();
		_store.removeAll();
	}
	
	public void registerAdminListeners() {
		_webAdmin.getSpaces().addLifecycleListener(this);
		_webAdmin.getSpaces().addPrimariesSpaceStatisticsListener(this,false);
		
		_webAdmin.getProcessingUnitInstances().addProcessingUnitInstanceLifecycleListener(this);
	}

	public void unregisterAdminListeners() {
		_webAdmin.getSpaces().removeLifecycleListener(this);
		_webAdmin.getSpaces().removePrimariesSpaceStatisticsListener(this);
		
		_webAdmin.getProcessingUnitInstances().removeProcessingUnitInstanceLifecycleListener(this);
	}
	
	
	@Override
	public void spaceAdded(final WebSpace space) {
		final String spaceUid = space.getUid();
		// Null when no searched processing unit owns this space; such spaces get no row.
		final WebProcessingUnit processingUnit = getMatchingProcessingUnit(_currApplication, spaceUid);
		if (processingUnit == null) {
			return;
		}
		
		// filter out mirror-type PUs.
		final WebProcessingUnitType type = processingUnit.getType();
		if (type == WebProcessingUnitType.MIRROR) {
			return;
		}
		
		// add pu that belongs to current application
		final String applicationName = processingUnit.getApplicationName();
		// Needed even though _currApplication came from the same name: when it is null the lookup
		// spans all units. For example, filter "app1" with no such application searches every
		// unit, and this check drops a unit whose application is "app2".
		final boolean isApplicationsEqual = Helper.isObjectEquals(applicationName, _applicationName);
		if (!isApplicationsEqual) {
			return;
		}
		
		// Checked before getSpaceModel, which puts the model into the map; a repeated spaceAdded
		// for the same uid reuses the model and adds no second row.
		final boolean isNewModel = !_spaceModelsMap.containsKey(spaceUid);
		final SpaceModelData model = getSpaceModel(processingUnit, space);
		if (isNewModel) {
			_store.add(model);
		}
	}
	
	@Override
	public void spaceRemoved(final WebSpace space) {
		final String spaceUid = space.getUid();
		// Spaces that were filtered out or never added have nothing to remove.
		if (!_spaceModelsMap.containsKey(spaceUid)) {
			return;
		}
		
		final SpaceModelData model = _spaceModelsMap.remove(spaceUid);
		_store.remove(model);
	}

	private WebProcessingUnit getMatchingProcessingUnit(final WebApplication application, final String spaceUid) {
		WebProcessingUnits processingUnits;
		WebProcessingUnit matchingPu = null;
		if (application != null) {
			processingUnits = application.getProcessingUnits();
		} else {
			processingUnits = _webAdmin.getProcessingUnits();
		}
		
		// The first unit whose space uid matches wins; units without a space are skipped.
		for (final WebProcessingUnit processingUnit : processingUnits) {
			final WebSpace localSpace = processingUnit.getSpace();
			if (localSpace == null) {
				continue;
			}
			
			if (localSpace.getUid().equals(spaceUid)) {
				matchingPu = processingUnit;
				break;
			}
		}
		
		return matchingPu;
	}
	
	private SpaceModelData getSpaceModel(final WebProcessingUnit processingUnit, final WebSpace space) {
		final String uid = space.getUid();
		SpaceModelData model = _spaceModelsMap.get(uid);
		if (model == null) {
			// Created once per uid and reused by later calls.
			model = new SpaceModelData(processingUnit, space, _createNextButtonColumn, _slider);
			_spaceModelsMap.put(uid, model);
		} 
		
		return model;
	}
	
	/*
	 * ProcessingUnitInstance lifecycle listener.
	 */
	
	@Override
	public void processingUnitInstanceAdded(final WebProcessingUnitInstance processingUnitInstance) {
		updateActualInstances(processingUnitInstance);
	}

	@Override
	public void processingUnitInstanceRemoved(
			final WebProcessingUnitInstance processingUnitInstance, 
			final long adminTimestamp) 
	{
		updateActualInstances(processingUnitInstance);
	}
	
	/**
	 * Shared by add and remove events: the count is read again from the unit's instances array, so
	 * the event's direction does not matter. For example, a unit left with 3 instances after a
	 * removal sets the model to 3.
	 */
	private void updateActualInstances(final WebProcessingUnitInstance processingUnitInstance) {
		final WebProcessingUnit processingUnit = processingUnitInstance.getProcessingUnit();
		final WebSpace space = processingUnit.getSpace();
		if (space == null) {
			return;
		}
		
		final String spaceUid = space.getUid();
		// Units whose space has no row, such as mirrors or other applications, are ignored.
		if (_spaceModelsMap.containsKey(spaceUid)) {
			final SpaceModelData model = _spaceModelsMap.get(spaceUid);
			
			final int actualInstances = processingUnit.getInstances().length;
			final boolean isChanged = model.updateActualInstances(actualInstances);
			// Redraws the row only when the model reports a different count.
			if (isChanged) {
				updateRow(model);
			}
		}
	}

	
	@Override
	public void updateStatistics() {
		// Nothing to refresh before any space has a row.
		if (_spaceModelsMap.isEmpty()) {
			return;
		}

		updateVirtualMachineStatistics();
	}
	
	private void updateVirtualMachineStatistics(){

		for (final SpaceModelData model : _spaceModelsMap.values()) {
			// Each cached model recomputes its virtual machine totals; only models reporting a
			// change are redrawn.
			final boolean isChanged = model.updateVMSTotalStatistics();
			if (isChanged) {
				updateRow(model);
			}		
		}	
	}
	
	@Override
	public void updateRuntimeDetails(final boolean loadDataDescriptors, final boolean includeOnlySelectedService) {
		// No request is made unless data descriptors are wanted.
		if (!loadDataDescriptors) {
			return;
		}
		
		String selectedSpaceUid = null;
		
		// An empty grid sends no request.
		if (_spaceModelsMap.size() > 0) {
			final ArrayList<String> spaceNames = new ArrayList<String>(1);
			final SpaceModelData selectedSpaceModelData = (SpaceModelData)_grid.getSelectionModel().getSelectedItem();
			
			if (selectedSpaceModelData != null) {
				selectedSpaceUid = selectedSpaceModelData.getSpaceUid();
				spaceNames.add(selectedSpaceUid);
			}
			
			// With includeOnlySelectedService and no selected row the method returns without a
			// request.
			if (includeOnlySelectedService) {
				if (selectedSpaceUid == null) {
					return;
				}
				
				spaceNames.add(selectedSpaceUid);
			} else {
				spaceNames.addAll(_spaceModelsMap.keySet());
			}
	
			// The selected uid is passed separately from the list and may be null.
			_runtimeInfoService.getSpacesRuntimeDetails(
				spaceNames, 
				selectedSpaceUid, 
				getRuntimeDetailsCallback());
		}
	}

	private AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>> getRuntimeDetailsCallback() {
		return new AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>>() {
			
			@Override
			public void onFailure(final Throwable t) {
				// A failure is only printed; models keep their previous runtime details.
				t.printStackTrace();
			}
			
			@Override
			public void onSuccess(final LinkedList<BaseSpaceRuntimeDetailsDTO> result) {
				// The reply is applied in a deferred command, which runs after the current browser
				// event has finished.
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
					
					@Override
					public void execute() {
						handleRuntimeDetailsList(result);
					}
				});
			}
		};
	}

	private void handleRuntimeDetailsList(
			final List<BaseSpaceRuntimeDetailsDTO> result) 
	{
		// Selection is read when the reply is applied, not when the request was sent.
		final BaseSliderModelData selectedItem = (BaseSliderModelData)_grid.getSelectionModel().getSelectedItem();
		BaseSpaceRuntimeDetailsDTO updatedSpaceRuntimeDetailsDTO = null;
		for (BaseSpaceRuntimeDetailsDTO detailsDto : result) {
			final String spaceUid = detailsDto.getUid();
			final SpaceModelData model = _spaceModelsMap.get(spaceUid);
			// Details for uids no longer in the map, such as spaces removed while the request was
			// pending, are skipped.
			if (model != null) {
				model.setRuntimeDetails(detailsDto);
				// Only the first details matching the selected model are kept for the event.
				if ((updatedSpaceRuntimeDetailsDTO == null) &&
						(selectedItem != null) && 
						(selectedItem.equals(model))) {
					updatedSpaceRuntimeDetailsDTO = detailsDto;
				}
			}
		}
		// Fired even when no details matched the selection; the argument is then null.
		fireRuntimeChangedEvent(updatedSpaceRuntimeDetailsDTO);
	}
	
	@Override
	public void redrawListenerComponent() {
		// do nothing.
	}

	@Override
	public void spaceStatisticsChanged(
			WebSpaceStatistics runtimeStatistics, boolean isRedraw) {
		final String spaceUid = runtimeStatistics.getSpace().getUid();
		// Statistics for spaces without a row are ignored.
		final SpaceModelData model = _spaceModelsMap.get(spaceUid);
		if (model == null) {
			return;
		}
		// updateRuntimeDetails reports whether the model changed, so unchanged rows are not
		// redrawn.
		final boolean isChanged = model.updateRuntimeDetails(runtimeStatistics);
		if (isChanged) {
			updateRow(model);
		}
	}

	

}
