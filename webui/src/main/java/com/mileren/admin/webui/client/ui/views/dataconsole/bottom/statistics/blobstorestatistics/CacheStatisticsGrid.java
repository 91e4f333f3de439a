/*
 * Shows five fixed cache statistics rows in a two-column configuration grid: used cache size,
 * cache misses, cache hits, hot data cache misses and off-heap cache used. init builds the rows
 * once and puts them in the store. updateGrid receives the blob store configuration properties and
 * a cache statistics DTO. It rewrites only rows whose statistic differs from the last-seen value
 * in the matching _cur field, then commits the store. clear resets the last-seen values to -1, so
 * the next update rewrites every row.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.blobstorestatistics;

import com.extjs.gxt.ui.client.store.ListStore;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationModelData;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.grids.ConfigurationGrid;
import com.mileren.admin.webui.shared.statistics.SpaceCacheStatisticsDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheStatisticsGrid extends ConfigurationGrid {

    private ListStore<ConfigurationModelData> _listStore;

    private ConfigurationModelData _usedCacheSizeModelData;
    private ConfigurationModelData _cacheMissModelData;
    private ConfigurationModelData _cacheHitModelData;
    private ConfigurationModelData _hotDataCacheMissModelData;
    private ConfigurationModelData _offHeapCacheUsedModelData;

    /**
     * -1 marks "nothing shown yet", so the first update writes each row unless the statistic is
     * itself -1.
     */
    private long _curUsedCacheSize = -1;
    private long _curCacheHitCount = -1;
    private long _curCacheMissCount = -1;
    private long _curHotDataCacheMissCount = -1;
    private long _curOffHeapCacheUsedBytes = -1;

    public CacheStatisticsGrid(int firstColumnWidth, int secColumnWidth,
			       boolean applyStyle) {
	super("gs-blobstore-cache-stats", firstColumnWidth, secColumnWidth, applyStyle, true);
	init();
    }

    private void init() {
	this._listStore = new GSListStore<ConfigurationModelData>(this,
								  MainNavigationView.DATA_CONSOLE);
	this._usedCacheSizeModelData = new ConfigurationModelData(
		"usedCacheSize",
		I18N.CONSTANTS.cacheStatisticsUsedCacheSize(), "",
		I18N.CONSTANTS.cacheStatisticsUsedCacheSizeTooltip(), null);
	this._cacheMissModelData = new ConfigurationModelData(
		"cacheMiss",
		I18N.CONSTANTS.cacheStatisticsCacheMiss(), "",
		I18N.CONSTANTS.cacheStatisticsCacheMissTooltip(), null);
	this._cacheHitModelData = new ConfigurationModelData(
		"_cacheHit",
		I18N.CONSTANTS.cacheStatisticsCacheHit(), "",
		I18N.CONSTANTS.cacheStatisticsCacheHitTooltip(), null);
	this._hotDataCacheMissModelData = new ConfigurationModelData(
		"hotDataCacheMiss",
		I18N.CONSTANTS.cacheStatisticsHotDataCacheMiss(), "",
		I18N.CONSTANTS.cacheStatisticsHotDataCacheMissTooltip(), null);
	this._offHeapCacheUsedModelData = new ConfigurationModelData(
		"offHeapCacheUsed",
		I18N.CONSTANTS.cacheStatisticsOffHeapCacheUsed(), "",
		I18N.CONSTANTS.cacheStatisticsOffHeapCacheUsedTooltip(), null);
	// The rows are added once in this order and then only updated in place, never added or
	// removed.
	this.setStore(_listStore);

	// initialize grid
	List<ConfigurationModelData> stateModelDataList = new ArrayList<ConfigurationModelData>();
	stateModelDataList.add(_usedCacheSizeModelData);
	stateModelDataList.add(_cacheMissModelData);
	stateModelDataList.add(_cacheHitModelData);
	stateModelDataList.add(_hotDataCacheMissModelData);
	stateModelDataList.add(_offHeapCacheUsedModelData);
	_listStore.add(stateModelDataList);
    }

    void updateGrid(HashMap<String, Object> blobStoreProperties,
		    SpaceCacheStatisticsDTO spaceCacheStatisticsDTO) {
	Object totalCacheSize = blobStoreProperties.get("space-config.engine.blobstore_cache_size");
	Object offHeapCacheMemoryThreshold = blobStoreProperties.get("off-heap-cache-memory-threshold");
	// With no configured total, the used size row shows its value against an empty total.
	if (totalCacheSize == null) {
	    totalCacheSize = "";
	}

	long usedCacheSize = spaceCacheStatisticsDTO.getUsedCacheSize();
	long cacheHitCount = spaceCacheStatisticsDTO.getCacheHitCount();
	long cacheMissCount = spaceCacheStatisticsDTO.getCacheMissCount();
	long hotDataCacheMissCount = spaceCacheStatisticsDTO.getHotDataCacheMissCount();
	long offHeapCacheUsedBytes = spaceCacheStatisticsDTO.getOffHeapCacheUsedBytes();

	// The row is rewritten only when the used size changes; a new total with the same used size
	// leaves the old text.
	if (usedCacheSize != _curUsedCacheSize) {
	    String val = Helper.formatBigValue(usedCacheSize);
	    // A non-empty total must parse as an int. Example: "1000" becomes 1000 before formatting.
	    String total = totalCacheSize.toString().isEmpty() ? ""
		    : Helper.formatBigValue(Integer.parseInt(totalCacheSize.toString()));
	    _usedCacheSizeModelData.setValue(I18N.MESSAGES.valueOfTotal(val,total));
	    // The tooltip shows unformatted numbers. Example: used 512 with total "1000" gives
	    // valueOfTotal("512", "1000").
	    _usedCacheSizeModelData.setValueTooltip(I18N.MESSAGES
		    .valueOfTotal(String.valueOf(usedCacheSize), String.valueOf(totalCacheSize.toString())));
	    _listStore.update(_usedCacheSizeModelData);
	}

	if (cacheHitCount != _curCacheHitCount) {
	    _cacheHitModelData.setValue(Helper.formatBigValue(cacheHitCount));
	    _cacheHitModelData.setValueTooltip(String.valueOf(cacheHitCount));
	    _listStore.update(_cacheHitModelData);
	}
	if (cacheMissCount != _curCacheMissCount) {
	    _cacheMissModelData.setValue(Helper.formatBigValue(cacheMissCount));
	    _cacheMissModelData.setValueTooltip(String.valueOf(cacheMissCount));
	    _listStore.update(_cacheMissModelData);
	}

	if (hotDataCacheMissCount != _curHotDataCacheMissCount) {
	    _hotDataCacheMissModelData.setValue(Helper.formatBigValue(hotDataCacheMissCount));
	    _hotDataCacheMissModelData.setValueTooltip(String.valueOf(hotDataCacheMissCount));
	    _listStore.update(_hotDataCacheMissModelData);
	}

	if (offHeapCacheUsedBytes != _curOffHeapCacheUsedBytes) {
	    String val = Helper.convertFormattedValue(Helper.formatBytesBigValue(offHeapCacheUsedBytes));
	    // Without a threshold the row shows only the used bytes. With one it shows used bytes of
	    // the threshold, and the threshold must parse as a long.
	    _offHeapCacheUsedModelData.setValue(offHeapCacheMemoryThreshold == null
		    ? val : I18N.MESSAGES.valueOfTotal(val,Helper.convertFormattedValue(Helper.formatBytesBigValue(Long.parseLong(offHeapCacheMemoryThreshold.toString())))));
	    // Example: 2048 used bytes gives "2048 B"; with threshold "4096" the tooltip is
	    // valueOfTotal("2048 B", "4096 B").
	    String valTooltip = offHeapCacheUsedBytes + " " + "B";
	    _offHeapCacheUsedModelData.setValueTooltip(offHeapCacheMemoryThreshold == null
		    ? valTooltip : I18N.MESSAGES.valueOfTotal(valTooltip,offHeapCacheMemoryThreshold.toString() + " " + "B"));
	    _listStore.update(_offHeapCacheUsedModelData);
	}

	// Recorded after all comparisons, so the next call compares against this call's values.
	_curUsedCacheSize = usedCacheSize;
	_curCacheHitCount = cacheHitCount;
	_curCacheMissCount = cacheMissCount;
	_curHotDataCacheMissCount = hotDataCacheMissCount;
	_curOffHeapCacheUsedBytes = offHeapCacheUsedBytes;

	// Commits the row updates made above to the store.
	_listStore.commitChanges();
    }

    @Override
    public void clear() {
	this._curUsedCacheSize = -1;
	this._curCacheHitCount = -1;
	this._curCacheMissCount = -1;
	this._curHotDataCacheMissCount = -1;
	this._curOffHeapCacheUsedBytes = -1;
	// The last-seen values are reset before the base grid clears its own state.
	super.clear();
    }
}
