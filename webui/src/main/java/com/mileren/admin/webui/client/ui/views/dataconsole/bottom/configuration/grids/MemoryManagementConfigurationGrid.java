/*
 * Shows memory-management settings as a two-column key/value grid with eight fixed rows.
 * Construction creates every row once with an empty value and loads them into a list store. Later
 * calls to init(MemoryManagementConfigDTO) overwrite each row's value in place, report each row to
 * the store and commit. The same row objects therefore stay in the store for the grid's whole
 * life, so a refresh never rebuilds or re-adds rows.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.grids;

import com.extjs.gxt.ui.client.store.ListStore;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationModelData;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationPanel;
import com.mileren.admin.webui.shared.dataconsole.configurations.MemoryManagementConfigDTO;

import java.util.ArrayList;
import java.util.List;

public class MemoryManagementConfigurationGrid extends ConfigurationGrid {

	/**
	 * Created in init() and passed to the base class through setStore, so this field and the base
	 * class's _store refer to the same store.
	 */
	private ListStore<ConfigurationModelData> _listStore;
	
	/**
	 * Each field keeps the one model object for its row, so init(MemoryManagementConfigDTO) can
	 * change a row's value without searching the store.
	 */
	private ConfigurationModelData            _cachePolicyModelData;
	private ConfigurationModelData            _lruEvictionBatchSizeModelData;
	private ConfigurationModelData            _cacheSizeModelData;
	private ConfigurationModelData            _memoryManagerStateModelData;
	private ConfigurationModelData            _highWatermarkModelData;
	private ConfigurationModelData            _lowWatermarkModelData;
	private ConfigurationModelData            _writeOperationRejectionModelData;
	private ConfigurationModelData            _writeOperationInspectionModelData;

	/**
	 * Creates a new <code>MemoryManagementConfigurationGrid</code> instance.
	 * @param keyStyleName The style name of the key column
	 * @param valueStyleName The style name of the value column
	 * @param applyNewGridStyle Denotes whether to apply the new grid style
	 */
	public MemoryManagementConfigurationGrid(final String keyStyleName,
	        								 final String valueStyleName,
	        								 final boolean applyNewGridStyle) {
		// Uses the base class defaults of 40 for the key column and 60 for the value column, which
		// the base class documents as percentages.
		this(DEFAULT_KEY_COLUMN_WIDTH, DEFAULT_VALUE_COLUMN_WIDTH, keyStyleName, valueStyleName, applyNewGridStyle);
	}
	
	/**
	 * Creates a new <code>MemoryManagementConfigurationGrid</code> instance.
	 * @param keyColumnWidth The width of the key column of the grid
	 * @param valueColumnWidth The width of the value column of the grid
	 * @param applyNewGridStyle Denotes whether to apply the new grid style
	 */
	public MemoryManagementConfigurationGrid(final int keyColumnWidth,
			 								 final int valueColumnWidth, 
			 								 final boolean applyNewGridStyle) {
		super("gs-config-memory-management", keyColumnWidth, valueColumnWidth, applyNewGridStyle);
		
		// Called after super because the base constructor only records settings. The base class
		// builds the actual grid in beforeRender from the store, so the store must be set before
		// the widget renders.
		init();
	}
	
	/**
	 * Creates a new <code>MemoryManagementConfigurationGrid</code> instance.
	 * @param keyColumnWidth The width of the key column of the grid
	 * @param valueColumnWidth The width of the value column of the grid
	 * @param keyStyleName The style name of the key column
	 * @param valueStyleName The style name of the value column
	 * @param applyNewGridStyle Denotes whether to apply the new grid style
	 */
	public MemoryManagementConfigurationGrid(final int keyColumnWidth,
			 								 final int valueColumnWidth, 
			 								 final String keyStyleName,
			 								 final String valueStyleName,
			 								 final boolean applyNewGridStyle) {
		super("gs-config-memory-management", 
			  keyColumnWidth, 
			  valueColumnWidth, 
			  keyStyleName, 
			  valueStyleName, 
			  applyNewGridStyle);
		
		init();
	}
	
	private void init() {
		this._listStore = new GSListStore<ConfigurationModelData>(this, MainNavigationView.DATA_CONSOLE);

		// Every row starts with an empty value and shows blank until
		// init(MemoryManagementConfigDTO) supplies data.
		_cachePolicyModelData = new ConfigurationModelData("cachePolicy", 
				 													I18N.CONSTANTS.confCachePolicy(), 
				 													"", 
				 													I18N.CONSTANTS.confCachePolicyTooltip(), 
				 													null);
		
		_lruEvictionBatchSizeModelData = new ConfigurationModelData("lruEvictionBatchSize", 
																	I18N.CONSTANTS.confLruEvictionBatchSize(), 
																	"", 
																	I18N.CONSTANTS.confLruEvictionBatchSizeTooltip(), 
																	null);
		
		_cacheSizeModelData = new ConfigurationModelData("cacheSize", 
														 I18N.CONSTANTS.confCacheSize(), 
														 "", 
														 I18N.CONSTANTS.confCacheSizeTooltip(), 
														 null);
		
		_memoryManagerStateModelData = new ConfigurationModelData("memoryManagementState", 
																  I18N.CONSTANTS.confMemoryManagementState(), 
																  "", 
																  I18N.CONSTANTS.confMemoryManagementStateTooltip(), 
																  null);
		
		_highWatermarkModelData = new ConfigurationModelData("highWatermark", 
															 I18N.CONSTANTS.confHighWatermark(), 
															 "", 
															 I18N.CONSTANTS.confHighWatermarkTooltip(), 
															 null);
	
		_lowWatermarkModelData = new ConfigurationModelData("lowWatermark", 
															I18N.CONSTANTS.confLowWatermark(), 
															"", 
															I18N.CONSTANTS.confLowWatermarkTooltip(), 
															null);
		
		_writeOperationRejectionModelData = new ConfigurationModelData("writeOperationRejection", 
																	   I18N.CONSTANTS.confWriteOperationRejection(), 
																	   "", 
																	   I18N.CONSTANTS.confWriteOperationRejectionTooltip(), 
																	   null);
		
		_writeOperationInspectionModelData = new ConfigurationModelData("writeOperationInspection", 
				   														I18N.CONSTANTS.confWriteOperationInspection(), 
				   														"", 
				   														I18N.CONSTANTS.confWriteOperationInspectionTooltip(), 
				   														null);
		
		// The key provider is installed before the rows are added, so each row enters the store
		// with that provider already in place.
		setStore(this._listStore);
		
		// The order of this list sets the order in which the rows appear in the grid.
		final List<ConfigurationModelData> stateModelDataList = new ArrayList<ConfigurationModelData>();
	    
	    stateModelDataList.add(_cachePolicyModelData);
	    stateModelDataList.add(_lruEvictionBatchSizeModelData);
	    stateModelDataList.add(_cacheSizeModelData);
	    stateModelDataList.add(_memoryManagerStateModelData);
	    stateModelDataList.add(_highWatermarkModelData);
	    stateModelDataList.add(_lowWatermarkModelData);
	    stateModelDataList.add(_writeOperationRejectionModelData);
	    stateModelDataList.add(_writeOperationInspectionModelData);
		
	    _listStore.add(stateModelDataList);
	}
	
	public void init(final MemoryManagementConfigDTO memoryManagementConfigDTO) {

		// The code treats eviction policy 0 as LRU. With any other policy code, for example 1, the
		// batch-size and cache-size rows both show the not-available text instead of numbers.
		final boolean isLRUCachePolicy = memoryManagementConfigDTO.getEvictionPolicy() == 0;
		
		this._cachePolicyModelData.setValue(ConfigurationPanel.getEvictionPolicyName(memoryManagementConfigDTO.getEvictionPolicy()));
		// The DTO's number and the localized text are both stored as the row's value, so the value
		// column can hold either type.
		this._lruEvictionBatchSizeModelData.setValue(isLRUCachePolicy ? 
													 memoryManagementConfigDTO.getLruEvictionBatchSize() : 
													 I18N.CONSTANTS.notAvailableLowCase());
		this._cacheSizeModelData.setValue(isLRUCachePolicy ? 
										  memoryManagementConfigDTO.getCacheSize() : 
										  I18N.CONSTANTS.notAvailableLowCase());
		this._memoryManagerStateModelData.setValue(memoryManagementConfigDTO.isMemoryManagementStateEnabled() ? 
												   I18N.CONSTANTS.enabled() : 
												   I18N.CONSTANTS.disabled());
		// Each percentage is turned into a string and wrapped by the percentageVal message, so a
		// high watermark of 90 is passed as "90".
		this._highWatermarkModelData.setValue(I18N.MESSAGES.percentageVal(String.valueOf(memoryManagementConfigDTO.getHighWatermark())));
		this._lowWatermarkModelData.setValue(I18N.MESSAGES.percentageVal(String.valueOf(memoryManagementConfigDTO.getLowWatermark())));
		_writeOperationRejectionModelData.setValue(I18N.MESSAGES.percentageVal(String.valueOf(memoryManagementConfigDTO.getWriteOperationRejection())));
		_writeOperationInspectionModelData.setValue(I18N.MESSAGES.percentageVal(String.valueOf(memoryManagementConfigDTO.getWriteOperationInspection())));
		
		// Setting a model's value does not refresh the grid on its own. Each update tells the
		// store that one row changed, and commitChanges then commits the pending edits together. A
		// repeated call overwrites the same eight rows.
		_listStore.update(_cachePolicyModelData);
		_listStore.update(_lruEvictionBatchSizeModelData);
		_listStore.update(_cacheSizeModelData);
		_listStore.update(_memoryManagerStateModelData);
		_listStore.update(_highWatermarkModelData);
		_listStore.update(_lowWatermarkModelData);
		_listStore.update(_writeOperationRejectionModelData);
		_listStore.update(_writeOperationInspectionModelData);
		_listStore.commitChanges();
	}
}
