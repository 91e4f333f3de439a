/*
 * Shows the space instances of one processing unit, chosen by the panel filter, as grid rows with
 * a mode icon, memory, off-heap, count and connection columns, plus an actions menu for dump and
 * demote. fillContent resolves the processing unit, registers the panel as a space-instance
 * lifecycle listener and starts the counts and off-heap requests. Added and removed instances then
 * create or drop models and rows. Three maps hold the shared state: models by space instance uid,
 * space instance uids by virtual machine uid (one statistics listener per machine), and cached
 * mode icons by context id. Asynchronous replies and admin events look models up by uid and redraw
 * a row only when an update reports a change, and onBeforeClearContent unregisters the lifecycle
 * listener before clearContent empties everything.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.space.WebSuspendType;
import com.mileren.admin.webui.client.admin.space.events.SpaceModeChangedEvent;
import com.mileren.admin.webui.client.admin.space.events.SpaceSuspendTypeChangedEvent;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.vm.listeners.VirtualMachineStatisticsChangedListener;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants;
import com.mileren.admin.webui.client.ui.views.ServicesDumpWindow;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.models.BaseRuntimeDetailsSliderModelData;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.models.SpaceInstanceModelData;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceOffHeapDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceRuntimeCountsInfoDTO;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpaceInstancesGridPanel extends BaseRuntimeDetailsGridPanelNode 
	implements SliderConstants, SpaceInstanceLifecycleEventListener, VirtualMachineStatisticsChangedListener {
	

	private final WebAdmin _webAdmin;
	/**
	 * Models of the instances currently shown, keyed by space instance uid; every async reply and
	 * admin event resolves its target row through this map and skips uids missing from it.
	 */
	private final Map<String, SpaceInstanceModelData> _spaceInstanceModelsMap;
	/**
	 * Set by fillContent from the filter and reset to null by clearContent; listener registration
	 * and unregistration are skipped while it is null.
	 */
	private WebProcessingUnit _currProcessingUnit;
	/**
	 * Virtual machine uid to the uids of shown space instances on that machine; a machine's
	 * statistics listener is registered when its list is created and removed when the list
	 * empties.
	 */
	private final Map<String,List<String>> _vmSpaceInstanceModelsMap;
	/**
	 * One mode icon per row, keyed by the model's context id, so re-rendering reuses the widget;
	 * an entry is dropped whenever mode or suspend type changes so the next render builds a fresh
	 * icon.
	 */
	private final Map<String, Image> _spaceModeImageCacheMap = new HashMap<String, Image>();
	private Menu _contextMenuSpaceInstance;
	private ServicesDumpWindow _servicesDumpWindow;
	/**
	 * The column configs below are kept in fields so later requests can check isHidden and skip
	 * fetching data for columns that are not shown.
	 */
	private ColumnConfig _offHeapCacheUsedColumnConfig;
	private ColumnConfig _offHeapBlobStoreUsedColumnConfig;
	private ColumnConfig _replicRedoLogSizeColumnConfig;
	/**
	 * Kept so its enabled state can follow the selected row and that row's mode and suspend type.
	 */
	private MenuItem _demoteMenuItem;

	/**
	 * Passes false as the third base argument; the maps start empty and fill only through
	 * lifecycle events after fillContent registers the listener.
	 */
	public SpaceInstancesGridPanel(WebAdmin webAdmin, ContextKey contextKey, Slider slider) {
		super(contextKey, slider, false);
		_webAdmin = webAdmin;
		_spaceInstanceModelsMap = new HashMap<String, SpaceInstanceModelData>();
		_vmSpaceInstanceModelsMap = new HashMap<String, List<String>>();
	}
	
	/**
	 * Context menus are built before the selection listener is attached, so _demoteMenuItem exists
	 * by the time any selection change reaches handleDemoteMenuState.
	 */
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		createContextMenus();
		
		_servicesDumpWindow = new ServicesDumpWindow(_webAdmin);
		
		_grid.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<BaseSliderModelData>() {
			@Override 
			public void selectionChanged(SelectionChangedEvent<BaseSliderModelData> se) {
				BaseSliderModelData selItem = 
					_grid.getSelectionModel().getSelectedItem();
				handleDemoteMenuState(selItem);
				fireRuntimeChangedEvent((BaseRuntimeDetailsSliderModelData) selItem);
			}				
		});
	}
	
	/**
	 * Demote is enabled only for a selected row that is not BACKUP, whose suspend type is null or
	 * NONE, and when each grid service manager reports managers config. For example, a PRIMARY row
	 * with suspend type NONE and two managers that both have config is enabled; the same row while
	 * suspended, or with one manager lacking config, is disabled. With no managers at all the loop
	 * does nothing and the item stays enabled.
	 */
	private void handleDemoteMenuState(BaseSliderModelData selectedItem) {
		if (selectedItem != null) {
			SpaceInstanceModelData spaceInstanceModel = (SpaceInstanceModelData) selectedItem;
			WebSpaceMode spaceMode = spaceInstanceModel.getMode();
			if (WebSpaceMode.BACKUP.equals(spaceMode)) {
				_demoteMenuItem.setEnabled(false);
			}
			else {
				WebSuspendType suspendType = spaceInstanceModel.getSuspendType();
				boolean menuItemEnabled = suspendType == null || suspendType.equals(WebSuspendType.NONE);  
				if (menuItemEnabled) {
					// demote is only allowed when every grid service manager has managers config
					for (WebGSM gridServiceManager : _webAdmin.getGridServiceManagers()) {
						if (!gridServiceManager.hasManagersConfig()) {
							menuItemEnabled = false;
							break;
						}
					}
				}

				_demoteMenuItem.setEnabled(menuItemEnabled);
			}
		}
		else {
			// No selection, so there is nothing to demote.
			_demoteMenuItem.setEnabled(false);
		}
	}

	/**
	 * Widths are fractions of the browser client width read at call time, cast down to int; with a
	 * 1600 px window the name column gets (int)(1600 * 0.130) = 208 and the icon column (int)(1600
	 * * 0.017) = 27. Each BasicColumnConfig gets a final flag that is true when its id is absent
	 * from _visibleColumnIdSet.
	 */
	@Override
	protected List<ColumnConfig> provideColumns() {
		int clientWidth = Window.getClientWidth();
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		ColumnConfig config;
		
		// The icon column has no header and no visibility flag, so the saved column set does not
		// drive it.
		config = new ColumnConfig("space_mode_icon", null, (int)(clientWidth * 0.017));
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		config.setRenderer(getSpaceModeRenderer());
		columns.add(config);
		
		columns.add(new BasicColumnConfig("slider_model_name", I18N.CONSTANTS.spaceInstancesGridColSpaceInstanceName(), 
				(int)(clientWidth * 0.130), !_visibleColumnIdSet.contains("slider_model_name")));
		columns.add(new BasicColumnConfig("pu_instance_name", I18N.CONSTANTS.spaceInstancesGridColPuInstanceName(), 
				(int)(clientWidth * 0.122), !_visibleColumnIdSet.contains("pu_instance_name")));
		columns.add(new BasicColumnConfig("pid", I18N.CONSTANTS.spaceInstancesGridColPid(), 
				(int)(clientWidth * 0.09), !_visibleColumnIdSet.contains("pid")));
		columns.add(new BasicColumnConfig("host_ip", I18N.CONSTANTS.spaceInstancesGridColHostIp(), 
				(int)(clientWidth * 0.1), !_visibleColumnIdSet.contains("host_ip")));
		
		config = new BasicColumnConfig("total_memory", I18N.CONSTANTS.sliderGridColTotalMemory(), 
				(int)(clientWidth * 0.131), !_visibleColumnIdSet.contains("total_memory"));
		config.setRenderer(getTotalMemoryRenderer());
		columns.add(config);
		
		// The redo-log and two off-heap configs are stored in fields because their hidden state
		// later decides whether the counts and statistics requests include their data.
		_replicRedoLogSizeColumnConfig = new BasicColumnConfig("replication_redo_log_size", I18N.CONSTANTS.sliderGridColReplRedoLog(),
				(int)(clientWidth * 0.05), !_visibleColumnIdSet.contains("replication_redo_log_size"));
		_replicRedoLogSizeColumnConfig.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(_replicRedoLogSizeColumnConfig);
		
		_offHeapCacheUsedColumnConfig = new BasicColumnConfig("used_offheap_cache", I18N.CONSTANTS.sliderGridColUsedOffHeapCache(), 
				(int)(clientWidth * 0.1), !_visibleColumnIdSet.contains("used_offheap_cache"));
		_offHeapCacheUsedColumnConfig.setAlignment(Style.HorizontalAlignment.CENTER);
		_offHeapCacheUsedColumnConfig.setRenderer(getOffHeapCacheUsedRenderer());
		columns.add(_offHeapCacheUsedColumnConfig);
		
		_offHeapBlobStoreUsedColumnConfig = new BasicColumnConfig("used_offheap_blob_store", I18N.CONSTANTS.sliderGridColUsedOffHeapBlobStore(), 
				(int)(clientWidth * 0.1), !_visibleColumnIdSet.contains("used_offheap_blob_store"));
		_offHeapBlobStoreUsedColumnConfig.setAlignment(Style.HorizontalAlignment.CENTER);
		_offHeapBlobStoreUsedColumnConfig.setRenderer(getOffHeapBlobStoreUsedRenderer());
		columns.add(_offHeapBlobStoreUsedColumnConfig);
		
		config = new BasicColumnConfig("total_count", I18N.CONSTANTS.sliderGridColTotalCount(), 
				(int)(clientWidth * 0.1), !_visibleColumnIdSet.contains("total_count"));
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);
		
		config = new BasicColumnConfig("notify_template_count", I18N.CONSTANTS.sliderGridColNotifyTemplateCount(), 
				(int)(clientWidth * 0.07), !_visibleColumnIdSet.contains("notify_template_count"));
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);
		
		config = new BasicColumnConfig("number_of_connections", I18N.CONSTANTS.sliderGridColNumberOfConnections(), 
				(int)(clientWidth * 0.06), !_visibleColumnIdSet.contains("number_of_connections"));
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);
		
		config = new BasicColumnConfig("number_of_running_transactions", I18N.CONSTANTS.sliderGridColNumberOfRunningTransactions(), 
				(int)(clientWidth * 0.07), !_visibleColumnIdSet.contains("number_of_running_transactions"));
		config.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(config);
		
		// Fixed 25 px column with sorting, header menu and resizing disabled; it carries each
		// row's actions button.
		BasicColumnConfig actionsColumn = new BasicColumnConfig("actions", 25);
		actionsColumn.setRenderer(getActionsColumnRenderer());
		actionsColumn.setAlignment(Style.HorizontalAlignment.CENTER);
		actionsColumn.setSortable(false);
		actionsColumn.setMenuDisabled(true);
		actionsColumn.setResizable(false);
		actionsColumn.setFixed(true);
		columns.add(actionsColumn);
		
		return columns;
	}
	
	/**
	 * Distinct name for this grid's column settings, as used by the base class.
	 */
	@Override
	protected String getColumnCookieName() {
		return "space_instances_columns";
	}

	/**
	 * Redo-log and off-heap column ids are not in this default set; while those columns are
	 * hidden, updateStatistics sends no off-heap request and the counts request passes false for
	 * redo-log size.
	 */
	@Override
	protected void defineDefaultVisibleColumns() {
		_visibleColumnIdSet.add("slider_model_name");
		_visibleColumnIdSet.add("pu_instance_name");
		_visibleColumnIdSet.add("pid");
		_visibleColumnIdSet.add("host_ip");
		_visibleColumnIdSet.add("total_memory");
		_visibleColumnIdSet.add("total_count");
		_visibleColumnIdSet.add("notify_template_count");
		_visibleColumnIdSet.add("number_of_connections");
		_visibleColumnIdSet.add("number_of_running_transactions");
	}
	
	/**
	 * Every row's button is bound to the same context menu, so the demote state set from the
	 * selection applies whichever row's button opens it. A button already stored on the model is
	 * reused; otherwise Helper.initActionsButton builds one, and a null menu or button renders an
	 * empty cell.
	 */
	private GridCellRenderer<SpaceInstanceModelData> getActionsColumnRenderer() {
		return new GridCellRenderer<SpaceInstanceModelData>() {
			
			@Override
			public Object render(SpaceInstanceModelData model,
					String property, ColumnData config, int rowIndex,
					int colIndex, ListStore<SpaceInstanceModelData> store,
					Grid<SpaceInstanceModelData> grid) {
				
				Menu menu = getActionsMenu();
				if (menu == null) {
					return "";
				}
				
				Button actionsButton = model.getActionsButton();
				if (actionsButton == null) {
    				String tooltip = I18N.CONSTANTS.actionsToolTip();
    				actionsButton = Helper.initActionsButton(model, tooltip, menu, null);
    			}
				
				if (actionsButton == null) {
					return "";
				}
				
				return actionsButton;
			}
		};
	}
	
	/**
	 * Both items live on one shared menu; the demote item is also kept in a field so its enabled
	 * state can be changed.
	 */
	private void createContextMenus() {
		_contextMenuSpaceInstance = new Menu();
		_contextMenuSpaceInstance.add(createGenerateDumpMenuItem());
		_demoteMenuItem = createDemoteMenuItem();
		_contextMenuSpaceInstance.add(_demoteMenuItem);
	}
	
	/**
	 * Opens the services dump window for the grid service container hosting the selected row's
	 * processing unit instance, titled with the instance's simple name, two spaces and the
	 * container name. Does nothing when no row is selected.
	 */
	private MenuItem createGenerateDumpMenuItem() {
		MenuItem menuItem = new MenuItem();
		menuItem.setText(I18N.CONSTANTS.generateDump());
		menuItem.setId("sp_inst_genereate_dump_menu_item");
		menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
			@Override
			public void componentSelected(MenuEvent ce) {
				ModelData selTreeNode = 
					_grid.getSelectionModel().getSelectedItem();
				if (selTreeNode == null) {
					return;
				}
				
				if (selTreeNode instanceof SpaceInstanceModelData) {
					SpaceInstanceModelData spaceInstanceTreeNode = (SpaceInstanceModelData) selTreeNode;
					WebProcessingUnitInstance processingUnitInstance = spaceInstanceTreeNode.getProcessingUnitInstance();
					WebGSC gsc = processingUnitInstance.getGridServiceContainer();
					_servicesDumpWindow.setDumpProviders(processingUnitInstance.getInstanceSimpleName() + "  " + gsc.getName(), false, gsc);
					_servicesDumpWindow.show();
				}
			}
		});
		
		return menuItem;
	}
	
	/**
	 * Sends a demote request for the selected row's space instance, tagged with the admin client
	 * id; the item can only be clicked when handleDemoteMenuState has enabled it.
	 */
	private MenuItem createDemoteMenuItem() {
		MenuItem menuItem = new MenuItem();
		menuItem.setText(I18N.CONSTANTS.demote());
		menuItem.setId("sp_inst_demote_menu_item");
		menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
			@Override
			public void componentSelected(MenuEvent ce) {
				ModelData selTreeNode = 
					_grid.getSelectionModel().getSelectedItem();
				if (selTreeNode == null) {
					return;
				}
				
				if (selTreeNode instanceof SpaceInstanceModelData) {
					SpaceInstanceModelData spaceInstanceModel = (SpaceInstanceModelData) selTreeNode;
					Helper.handleSpaceInstanceDemote(_webAdmin.getClientId(), spaceInstanceModel.getSpaceInstance());
				}
			}
		});
		
		return menuItem;
	}
	
	private Menu getActionsMenu() {
		return _contextMenuSpaceInstance;
	}
	
	/**
	 * Returns null when nothing is selected, and also when the selected model holds no matching
	 * processing unit instance.
	 */
	public WebProcessingUnitInstance getSelectedProcessingUnitInstance() {
		SpaceInstanceModelData spaceInstanceModelModel = (SpaceInstanceModelData) getSelectedModel();
		return spaceInstanceModelModel == null ? null : spaceInstanceModelModel.getProcessingUnitInstance();
	}

	/**
	 * Returns the row's cached image when one exists, and rows with a null mode render empty. A
	 * newly built image gets a style name of gs-space-mode- followed by the mode, plus a qtip
	 * attribute holding the mode's value.
	 */
	private GridCellRenderer<SpaceInstanceModelData> getSpaceModeRenderer() {
		GridCellRenderer<SpaceInstanceModelData> renderer = new GridCellRenderer<SpaceInstanceModelData>() {
			
			@Override
			public Object render(SpaceInstanceModelData model,
					String property, ColumnData config, int rowIndex,
					int colIndex, ListStore<SpaceInstanceModelData> store,
					Grid<SpaceInstanceModelData> grid) {
				
				WebSpaceMode mode = model.getMode();
				if (mode == null) {
					return "";
				}
				
				ImageResource imageResource = Helper.getSpaceModeImageResource(mode);
				String key = model.getContextId();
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
	
	/**
	 * This and the two off-heap renderers return meter-bar widgets held by the model, so a cell
	 * shows whatever the model's last update put there.
	 */
	private GridCellRenderer<SpaceInstanceModelData> getTotalMemoryRenderer() {
		GridCellRenderer<SpaceInstanceModelData> renderer = new GridCellRenderer<SpaceInstanceModelData>() {
			
			@Override
			public Object render(SpaceInstanceModelData model,
					String property, ColumnData config, int rowIndex,
					int colIndex, ListStore<SpaceInstanceModelData> store,
					Grid<SpaceInstanceModelData> grid) {
				
				return model.getMeterBarMemory();
			}
		};
		
		return renderer;
	}
	
	private GridCellRenderer<SpaceInstanceModelData> getOffHeapCacheUsedRenderer() {
		GridCellRenderer<SpaceInstanceModelData> renderer = new GridCellRenderer<SpaceInstanceModelData>() {
			
			@Override
			public Object render(SpaceInstanceModelData model,
					String property, ColumnData config, int rowIndex,
					int colIndex, ListStore<SpaceInstanceModelData> store,
					Grid<SpaceInstanceModelData> grid) {
				
				return model.getMeterBarOffHeapCacheUsed();
			}
		};
		
		return renderer;
	}
	
	private GridCellRenderer<SpaceInstanceModelData> getOffHeapBlobStoreUsedRenderer() {
		GridCellRenderer<SpaceInstanceModelData> renderer = new GridCellRenderer<SpaceInstanceModelData>() {
			
			@Override
			public Object render(SpaceInstanceModelData model,
					String property, ColumnData config, int rowIndex,
					int colIndex, ListStore<SpaceInstanceModelData> store,
					Grid<SpaceInstanceModelData> grid) {
				
				return model.getMeterBarOffHeapBlobStoreUsed();
			}
		};
		
		return renderer;
	}

	/**
	 * The filter holds the processing unit name. The counts and statistics replies only touch rows
	 * already in the model map, so instances not yet added are skipped.
	 */
	@Override
	public void fillContent() {
		String puName = getFilter();
		_currProcessingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(puName);
		registerAdminListeners();
		updateRuntimeCountsInfo();
		updateStatistics();
	}
	
	@Override
	public void onBeforeClearContent() {
		super.onBeforeClearContent();
		unregisterAdminListeners();
	}
	
	@Override
	public void clearContent() {
		_currProcessingUnit = null;
		// Machine listeners are removed while the model map still holds each uid, because the
		// removal helper only acts on uids present in that map; clearing the maps first would
		// leave statistics listeners registered.
		for (SpaceInstanceModelData model : _spaceInstanceModelsMap.values()) {
			updateVMSpaceInstancesMapRemoveListener(model.getSpaceInstance());
		}
		_vmSpaceInstanceModelsMap.clear();
		_spaceInstanceModelsMap.clear();
		_store.removeAll();
		_spaceModeImageCacheMap.clear();
	}
	
	/**
	 * Only the unit's space instances collection is watched; with no unit resolved, nothing is
	 * registered.
	 */
	public void registerAdminListeners() {
		if (_currProcessingUnit != null) {
			_currProcessingUnit.getSpace().getSpaceInstances().addLifecycleListener(this);
		}
	}
	
	public void unregisterAdminListeners() {
		if (_currProcessingUnit != null) {
			_currProcessingUnit.getSpace().getSpaceInstances().removeLifecycleListener(this);
		}
	}

	/**
	 * Reuses the model already mapped to the uid, or creates and maps a new one. The matching
	 * processing unit instance is looked up on every call but used only for a new model, and it
	 * may be null when none of the unit's instances holds this space instance.
	 */
	private SpaceInstanceModelData getSpaceInstanceModel(WebSpaceInstance spaceInstance) {
		String uid = spaceInstance.getUid();
		SpaceInstanceModelData model = _spaceInstanceModelsMap.get(uid);
		WebProcessingUnitInstance puInstance = getMatchingProcessingUnitInstance(_currProcessingUnit, uid);
		
		if (model == null) {
			model = new SpaceInstanceModelData(puInstance, spaceInstance, false, _slider);
			_spaceInstanceModelsMap.put(uid, model);
		}

		return model;
	}
	
	/**
	 * Linear scan over the unit's instances that returns the first whose space instance uid equals
	 * the given uid, or null; instances without a space instance are skipped.
	 */
	private WebProcessingUnitInstance getMatchingProcessingUnitInstance(WebProcessingUnit processingUnit, String spaceInstanceUid) {
		WebProcessingUnitInstance matchingPuInstance = null;
		WebProcessingUnitInstances processingUnitInstances = processingUnit.getProcessingUnitInstances();
		
		for (WebProcessingUnitInstance instance : processingUnitInstances) {
			WebSpaceInstance localSpaceInstance = instance.getSpaceInstance();
			if (localSpaceInstance != null && localSpaceInstance.getUid().equals(spaceInstanceUid)) {
				matchingPuInstance = instance;
				break;
			}
		}
		
		return matchingPuInstance;
	}
	
	/**
	 * A mode change refreshes only a space instance that is already in the model map.
	 */
	@Override
    public void spaceModeChanged(SpaceModeChangedEvent event) {
		updateSpaceMode(event.getSpaceInstance());
	}
	
	/**
	 * getSpaceInstanceModel puts the model in the map before updateSpaceMode runs, since that
	 * method ignores uids it cannot find.
	 */
	@Override
	public void spaceInstanceAdded(final WebSpaceInstance spaceInstance) {
		SpaceInstanceModelData model = getSpaceInstanceModel(spaceInstance);
		_store.add(model);
		updateVMSpaceInstancesMapAddListener(spaceInstance);
		updateSpaceMode(spaceInstance);
	}
	
	@Override
	public void spaceInstanceRemoved(final WebSpaceInstance spaceInstance) {
		// Must run before the model leaves the map, because the helper ignores uids that are not
		// in it.
		updateVMSpaceInstancesMapRemoveListener(spaceInstance);
		String uid = spaceInstance.getUid();
		SpaceInstanceModelData model = _spaceInstanceModelsMap.remove(uid);
		if (model != null) {
			_store.remove(model);
			// The cached icon goes too, so a later row with the same context id builds a fresh
			// one.
			_spaceModeImageCacheMap.remove(model.getContextId());
		}
	}
	
	/**
	 * Example: the first instance on machine v creates v's list and registers this panel for v's
	 * statistics; a second instance on v only appends its uid, so one listener serves both.
	 */
	private void updateVMSpaceInstancesMapAddListener(WebSpaceInstance spaceInstance) {
		WebVirtualMachine virtualMachine = spaceInstance.getVirtualMachine();
    	String vmUid = virtualMachine.getUid();
    	List<String> spaceInstanceUIDListInVM = _vmSpaceInstanceModelsMap.get(vmUid);
    	if(spaceInstanceUIDListInVM == null) {
    		spaceInstanceUIDListInVM = new ArrayList<String>();
    		_vmSpaceInstanceModelsMap.put(vmUid, spaceInstanceUIDListInVM);
    		virtualMachine.addVirtualMachineStatisticsChangeListener(this, true);
    	}
    	spaceInstanceUIDListInVM.add(spaceInstance.getUid());
	}
	
	/**
	 * Only uids still in the model map are handled. When the last uid on a machine is removed,
	 * that machine's entry and statistics listener go; with two instances on v, the first removal
	 * leaves one uid and keeps the listener.
	 */
	private void updateVMSpaceInstancesMapRemoveListener(WebSpaceInstance spaceInstance) {
		String spaceInstanceUid = spaceInstance.getUid();
		if (_spaceInstanceModelsMap.containsKey(spaceInstanceUid)) {
			WebVirtualMachine virtualMachine = spaceInstance.getVirtualMachine();
			String vmUid = virtualMachine.getUid();
        	List<String> list = _vmSpaceInstanceModelsMap.get(vmUid);

        	if (list != null) {
        		list.remove(spaceInstanceUid);				
				if (list.size() == 0) {
					_vmSpaceInstanceModelsMap.remove(vmUid);
					virtualMachine.removeVirtualMachineStatisticsChangeListener(this);
				}
        	}
        }
	}
	
	/**
	 * The selected row's demote item is re-evaluated even if the mode is reported unchanged; the
	 * cached icon is discarded and the row redrawn only when the model reports a change.
	 */
	private void updateSpaceMode(WebSpaceInstance spaceInstance) {
		SpaceInstanceModelData spaceInstanceModel = _spaceInstanceModelsMap.get(spaceInstance.getUid());
		if (spaceInstanceModel != null) {
			boolean isChanged = spaceInstanceModel.updateSpaceMode(spaceInstance.getSpaceMode());
			if (isModelSelected(spaceInstanceModel)) {
				handleDemoteMenuState(spaceInstanceModel);
			}
			if (isChanged) {
				_spaceModeImageCacheMap.remove(spaceInstanceModel.getContextId());
				updateRow(spaceInstanceModel);
			}
		}
	}
	
	/**
	 * Compares the current selection with equals, and guards against a missing selection model or
	 * an empty selection.
	 */
	private boolean isModelSelected(SpaceInstanceModelData spaceInstanceModel) {
		return _grid.getSelectionModel() != null && _grid.getSelectionModel().getSelectedItem() != null && _grid.getSelectionModel().getSelectedItem().equals(spaceInstanceModel);
	}
	
	@Override
	public void virtualMachinesStatisticsChanged(WebVirtualMachineStatistics statistics) {
		// Statistics that arrive while no rows are shown are ignored.
		if (_spaceInstanceModelsMap.isEmpty()) {
			return;
		}
		
		updateVirtualMachineStatistics(statistics);
	}
	
	/**
	 * Visits all shown instances and updates those whose uid is listed under the statistics'
	 * machine. Off-heap values are refreshed only for columns that are not hidden, and one
	 * updateRow covers any mix of changes.
	 */
	private void updateVirtualMachineStatistics(WebVirtualMachineStatistics statistics) {
		boolean isVisible = isVisibleGrid();
		String vmUid = statistics.getVirtualMachineUid();
		List<String> spaceInstanceUIDList = _vmSpaceInstanceModelsMap.get(vmUid);
		for(String spaceInstanceUid : _spaceInstanceModelsMap.keySet()) {
			if(spaceInstanceUIDList.contains(spaceInstanceUid)) {
				SpaceInstanceModelData model = _spaceInstanceModelsMap.get(spaceInstanceUid);
				if (model != null) {
					boolean isModelChanged = model.updateVMStatistics(statistics, isVisible);
					boolean isOffHeapCacheStatisticsChanged = false;
					boolean isOffHeapBlobstoreStatisticsChanged = false;
					if (!_offHeapCacheUsedColumnConfig.isHidden()) {
						isOffHeapCacheStatisticsChanged = model.updateOffHeapCacheUsed(isVisible);
					}
					if (!_offHeapBlobStoreUsedColumnConfig.isHidden()) {
						isOffHeapBlobstoreStatisticsChanged = model.updateOffHeapBlobStoreUsed(isVisible);
					}
					if (isModelChanged || isOffHeapCacheStatisticsChanged || isOffHeapBlobstoreStatisticsChanged) {
						updateRow(model);
					}
				}
			}
		}
	}
	
	@Override
	public void updateRuntimeDetails(boolean loadDataDescriptors, boolean includeOnlySelectedService) {
		// Does nothing unless data descriptors are requested.
		if (!loadDataDescriptors) {
			return;
		}
		
		String puName = getFilter();
		
		String selectedSpaceInstanceUid = null;
		// No request is sent without a filter or with no rows. The uid list starts with the
		// selected row's context id, used as its space instance uid; when
		// includeOnlySelectedService is false all mapped uids follow, and when it is true with no
		// selection nothing is sent.
		if (puName != null && _spaceInstanceModelsMap.size() > 0) {
			ArrayList<String> spaceInstanceUids = new ArrayList<String>(1);
			BaseSliderModelData selectedItem = _grid.getSelectionModel().getSelectedItem();
			if (selectedItem != null) {
				selectedSpaceInstanceUid = selectedItem.getContextId();
				spaceInstanceUids.add(selectedSpaceInstanceUid);
			}
			
			if (includeOnlySelectedService) {
				if (selectedSpaceInstanceUid == null) {
					return;
				}
			}
			else {
				spaceInstanceUids.addAll(_spaceInstanceModelsMap.keySet());
			}

			_runtimeInfoService.getSpaceInstancesRuntimeDetails(puName, spaceInstanceUids, selectedSpaceInstanceUid, 
					getRuntimeDetailsCallback());
		}
	}
	
	@Override
	public void updateRuntimeCountsInfo() {
		String puName = getFilter();
		// The redo-log flag is true only while that column is not hidden.
		_runtimeInfoService.getSpaceInstancesRuntimeCountsDetails(puName, !_replicRedoLogSizeColumnConfig.isHidden(), 
				getSpaceRuntimeCountCallback());
	}

	/**
	 * Failures are only printed. Each returned entry is keyed by space instance uid; uids no
	 * longer mapped are skipped, and the redo-log size is applied only while that column shows.
	 */
	private AsyncCallback<HashMap<String,SpaceRuntimeCountsInfoDTO>> getSpaceRuntimeCountCallback() {
		return new AsyncCallback<HashMap<String,SpaceRuntimeCountsInfoDTO>>() {

			@Override
			public void onFailure(Throwable throwable) {
				throwable.printStackTrace();
			}
			
			@Override
			public void onSuccess(HashMap<String,SpaceRuntimeCountsInfoDTO> spaceRuntimeCountsInfoDTOMap) {
				Set<Map.Entry<String, SpaceRuntimeCountsInfoDTO>> entries = spaceRuntimeCountsInfoDTOMap.entrySet();
				SpaceInstanceModelData model;
				boolean isChanged;
				boolean isReplRedoLogSizeChanged;
				for(Map.Entry<String, SpaceRuntimeCountsInfoDTO> entry : entries) {
					model = _spaceInstanceModelsMap.get(entry.getKey());
					// the instance may have been removed while the request was in flight
					if (model == null) {
						continue;
					}
					isChanged = model.updateRuntimeDetails(entry.getValue());
					isReplRedoLogSizeChanged = false;
					if (!_replicRedoLogSizeColumnConfig.isHidden()) {
						isReplRedoLogSizeChanged = model.updateReplicationRedoLogSize(entry.getValue().getRedoLogSize());
					}
					if (isChanged || isReplRedoLogSizeChanged) {
						updateRow(model);
					}
				}
			}
		};
	}
	
	private AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>> getRuntimeDetailsCallback() {
		return new AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>>() {

			@Override
			public void onFailure(Throwable t) {
				t.printStackTrace();				
			}

			@Override
			public void onSuccess(final LinkedList<BaseSpaceRuntimeDetailsDTO> result) {
				// Handling is deferred until the browser finishes the current event, so models are
				// updated outside the RPC callback.
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
					@Override
					public void execute() {
						handleRuntimeDetailsList(result);
					}
				});
			}
		};
	}
	
	/**
	 * Stores each returned DTO on its model and picks the first one that belongs to the selected
	 * row; the event fires with a null DTO when none matched. Unknown uids are skipped.
	 */
	private void handleRuntimeDetailsList(List<BaseSpaceRuntimeDetailsDTO> result) {
		BaseSliderModelData selectedItem = _grid.getSelectionModel().getSelectedItem();
		BaseSpaceRuntimeDetailsDTO updatedSpaceRuntimeDetailsDTO = null;
		
		for (BaseSpaceRuntimeDetailsDTO detailsDto : result) {
			String spaceInstanceUid = detailsDto.getUid();
			SpaceInstanceModelData model = _spaceInstanceModelsMap.get(spaceInstanceUid);

			if (model != null) {
				model.setRuntimeDetails(detailsDto);
				if (updatedSpaceRuntimeDetailsDTO == null && selectedItem != null && selectedItem.equals(model)) {
					updatedSpaceRuntimeDetailsDTO = detailsDto;
				}
			}
		}
		
		fireRuntimeChangedEvent(updatedSpaceRuntimeDetailsDTO);
	}
	
	/**
	 * Only stores the DTO on the model; no row is redrawn here.
	 */
	private void handleOffHeapDetailsList(List<SpaceInstanceOffHeapDTO> result) {
		for (SpaceInstanceOffHeapDTO spaceInstanceOffHeapDTO : result) {
			String spaceInstanceUid = spaceInstanceOffHeapDTO.getUid();
			SpaceInstanceModelData model = _spaceInstanceModelsMap.get(spaceInstanceUid);

			if (model != null) {
				model.setSpaceInstanceOffHeapDTO(spaceInstanceOffHeapDTO);
			}
		}
	}		
	
	@Override
	public void updateStatistics() {
		// The off-heap request is skipped entirely while both off-heap columns are hidden.
		if(!_offHeapCacheUsedColumnConfig.isHidden() || !_offHeapBlobStoreUsedColumnConfig.isHidden()) {
			updateOffHeapStatistics();
		}
	}
	
	private void updateOffHeapStatistics() {
		String puName = getFilter();
		
		if (puName != null && _spaceInstanceModelsMap.size() > 0) {
			// Requests all mapped uids; the initial capacity of 1 is only a starting size.
			ArrayList<String> spaceInstanceUids = new ArrayList<String>(1);
			spaceInstanceUids.addAll(_spaceInstanceModelsMap.keySet());
			_runtimeInfoService.getSpaceInstancesOffHeapStatistics(puName, spaceInstanceUids, getSpaceInstanceOffHeapStatsCallback());
		}			
	}
	
	private AsyncCallback<LinkedList<SpaceInstanceOffHeapDTO>> getSpaceInstanceOffHeapStatsCallback() {
		return new AsyncCallback<LinkedList<SpaceInstanceOffHeapDTO>>() {

			@Override
			public void onFailure(Throwable t) {
				t.printStackTrace();				
			}

			@Override
			public void onSuccess(final LinkedList<SpaceInstanceOffHeapDTO> result) {
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
					@Override
					public void execute() {
						handleOffHeapDetailsList(result);
					}
				});
			}
		};
	}
	
	public WebProcessingUnit getProcessingUnit() {
		return _currProcessingUnit;
	}

	@Override
	public void spaceSuspendTypeChanged(SpaceSuspendTypeChangedEvent event) {
		updateSuspendType(event.getSpaceInstance(), event.getNewSuspendType());
	}
	
	/**
	 * Mirrors updateSpaceMode: the demote item follows a selected row's new suspend type, and a
	 * reported change drops the cached icon and redraws the row.
	 */
	private void updateSuspendType(WebSpaceInstance spaceInstance, WebSuspendType newSuspendType) {
		SpaceInstanceModelData spaceInstanceModel = _spaceInstanceModelsMap.get(spaceInstance.getUid());
		if (spaceInstanceModel != null) {
			boolean isChanged = spaceInstanceModel.updateSuspendType(newSuspendType);
			if (isModelSelected(spaceInstanceModel)) {
				handleDemoteMenuState(spaceInstanceModel);
			}
			if (isChanged) {
				_spaceModeImageCacheMap.remove(spaceInstanceModel.getContextId());
				updateRow(spaceInstanceModel);
			}
		}
	}
}
