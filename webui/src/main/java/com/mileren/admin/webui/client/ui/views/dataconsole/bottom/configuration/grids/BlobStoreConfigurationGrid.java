package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.grids;

import com.extjs.gxt.ui.client.store.ListStore;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationModelData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Grid that lists blob-store properties as key/value rows. Unlike the other configuration grids,
 * its rows are rebuilt from scratch on every init call.
 */
public class BlobStoreConfigurationGrid extends ConfigurationGrid {

	private ListStore<ConfigurationModelData>           _listStore;
	
	/**
	 * Creates a new <code>BlobStoreConfigurationGrid</code> instance.
	 * @param keyStyleName The style name of the key column of the grid
	 * @param valueStyleName The style name of the value column of the grid
	 * @param applyNewGridStyle Denotes whether to apply the new grid style
	 */
	public BlobStoreConfigurationGrid(final String keyStyleName,
	        								 final String valueStyleName,
	        								 final boolean applyNewGridStyle) {
		// Delegates with the default widths, 40 for the key column and 60 for the value column.
		this(DEFAULT_KEY_COLUMN_WIDTH, DEFAULT_VALUE_COLUMN_WIDTH, keyStyleName, valueStyleName, applyNewGridStyle);
	}
	
	/**
	 * Creates a new <code>BlobStoreConfigurationGrid</code> instance.
	 * @param keyColumnWidth The width of the key column of the grid
	 * @param valueColumnWidth The width of the value column of the grid
	 * @param keyStyleName The style name of the key column of the grid
	 * @param valueStyleName The style name of the value column of the grid
	 * @param applyNewGridStyle Denotes whether to apply the new grid style
	 */
	public BlobStoreConfigurationGrid(final int keyColumnWidth,
												 final int valueColumnWidth,
												 final String keyStyleName,
												 final String valueStyleName,
												 final boolean applyNewGridStyle) {
		// The superclass constructor only records settings. The store is attached here, before
		// rendering, because the grid widget is built from the store in beforeRender.
		super("gs-config-blob-store", keyColumnWidth, valueColumnWidth, keyStyleName, valueStyleName, applyNewGridStyle);
		
		initListStore();
	}
	
	public BlobStoreConfigurationGrid(final int keyColumnWidth,
												 final int valueColumnWidth,
												 final boolean applyNewGridStyle) {
		// Uses the superclass default key and value style names.
		super("gs-config-blob-store", keyColumnWidth, valueColumnWidth, applyNewGridStyle);
		
		initListStore();
	}
	
	/**
	 * Creates the store and attaches it through setStore, so it gets the id-based key provider.
	 */
	private void initListStore() {
	    _listStore = new GSListStore<ConfigurationModelData>(this, MainNavigationView.DATA_CONSOLE);
	    
	    setStore(_listStore);
	}
	
	/**
	 * Replaces every row with one row per property, in the map's iteration order. An empty map
	 * leaves the grid empty. Each value must be non-null, because non-Boolean values are shown
	 * through toString().
	 */
	public void init(final Map<String, Object> blobStoreProperties, final boolean isSpaceInstanceSelected) {
		this._listStore.removeAll();
		
		final List<ConfigurationModelData> stateModelDataList = new ArrayList<ConfigurationModelData>();
		
		final Set<Map.Entry<String, Object>> blobStoreEntries = blobStoreProperties.entrySet();
		for (Map.Entry<String, Object> blobStoreEntry : blobStoreEntries) {
		   final String key                                     = blobStoreEntry.getKey();
		   final Object value                                   = blobStoreEntry.getValue();
		   // Booleans are shown as the localized yes or no. The same text also serves as the value
		   // tooltip.
		   final String valueStr                                = value instanceof Boolean ? (((Boolean)value).booleanValue() ? I18N.CONSTANTS.yes() : I18N.CONSTANTS.no()) : value.toString();
		   // A key with no known label is shown by its raw key, as both label and tooltip.
		   final BlobStorePropertyI18N blobStorePropertyI18N    = getActualLabelAndTooltip(key);
		   final ConfigurationModelData modelData               = new ConfigurationModelData(null,
		           																					  blobStorePropertyI18N.label,
		           																					  valueStr,
		           																					  blobStorePropertyI18N.tooltip,
		           																					  valueStr); 
		   
		   stateModelDataList.add(modelData);
		}
		
		this._listStore.add(stateModelDataList);
	}
	
	/**
	 * Maps a property key to its localized label and tooltip. Keys match exactly and
	 * case-sensitively.
	 */
	private BlobStorePropertyI18N getActualLabelAndTooltip(final String key) {
	   String resultLabel;
	   String resultTooltip;
	   
	   if (key.equals("mappingDir")) {
	      resultLabel = I18N.CONSTANTS.confBlobMappingDir();
	      resultTooltip = I18N.CONSTANTS.confBlobMappingDirTooltip();
	   } else if (key.equals("space-config.engine.blobstore_persistent")) {
	      resultLabel = I18N.CONSTANTS.confBlobSpaceConfigEngineBlobstorePersistent();
	      resultTooltip = I18N.CONSTANTS.confBlobSpaceConfigEngineBlobstorePersistentTooltip();
	   } else if (key.equals("space-config.engine.blobstore_cache_size")) {
	      resultLabel = I18N.CONSTANTS.confBlobSpaceConfigEngineBlobstoreCacheSize();
	      resultTooltip = I18N.CONSTANTS.confBlobSpaceConfigEngineBlobstoreCacheSizeTooltip();
	   } else if (key.equals("cacheSize")) {
	      resultLabel = I18N.CONSTANTS.confBlobCacheSize();
	      resultTooltip = I18N.CONSTANTS.confBlobCacheSizeTooltip();
	   } else if (key.equals("path")) {
	      resultLabel = I18N.CONSTANTS.confBlobPath();
	      resultTooltip = I18N.CONSTANTS.confBlobPathTooltip();
	   } else if (key.equals("blobStoreHandler")) {
	      resultLabel = I18N.CONSTANTS.confBlobBlobStoreHandler();
	      resultTooltip = I18N.CONSTANTS.confBlobBlobStoreHandlerTooltip();
	   } else if (key.equals("off-heap-cache-memory-threshold")) {
	      resultLabel = I18N.CONSTANTS.confBlobOffHeapCacheThreshold();
	      resultTooltip = I18N.CONSTANTS.confBlobOffHeapCacheThresholdTooltip();
	   } else if (key.equals("blobstore.offheap.memory")) {
	      resultLabel = I18N.CONSTANTS.confBlobOffHeapThreshold();
	      resultTooltip = I18N.CONSTANTS.confBlobOffHeapThresholdTooltip();
	   } else {
	      // Unknown properties are shown by their raw key
	      resultLabel = resultTooltip = key;
	   }
	   
	   return new BlobStorePropertyI18N(resultLabel, resultTooltip);
	}
	
	/**
	 * Pairs a label with its tooltip, so one lookup yields both for a row.
	 */
	private class BlobStorePropertyI18N {
	
	   private final String label;
	   private final String tooltip;
	   
	   public BlobStorePropertyI18N(final String label, final String tooltip) {
	      this.label = label;
	      this.tooltip = tooltip;
	   }
	}
}
