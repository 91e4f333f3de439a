/*
 * Shows fourteen RocksDB counters from a space statistics DTO as key/value rows in a
 * configuration-style grid. init creates one model row per counter and loads all of them into the
 * list store in a fixed order. Each later call to updateGrid compares the incoming counters with
 * the values it last recorded, rewrites only the rows that differ, and then commits the store. The
 * _cur fields hold those recorded values and start at -1, so the first update fills every row
 * unless a counter is itself -1. clear puts them back to -1 before delegating to the base class,
 * so the next update repaints every row again.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.blobstorestatistics;

import com.extjs.gxt.ui.client.store.ListStore;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationModelData;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.grids.ConfigurationGrid;
import com.mileren.admin.webui.shared.statistics.SpaceRocksDbStatisticsDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes the row set at construction; callers only feed it new DTOs through updateGrid or reset it
 * through clear.
 */
public class RocksDbStatisticsGrid extends ConfigurationGrid {

    /**
     * Store that backs this grid; updateGrid passes each changed row back through it so the grid
     * sees the change.
     */
    private ListStore<ConfigurationModelData> _listStore;

    /**
     * Each row object is held in its own field so updateGrid can change and resubmit it directly,
     * without searching the store by key.
     */
    private ConfigurationModelData _memtableHitModelData;
    private ConfigurationModelData _memtableMissModelData;
    private ConfigurationModelData _getHitL0ModelData;
    private ConfigurationModelData _getHitL1ModelData;
    private ConfigurationModelData _getHitL2AndUpModelData;
    private ConfigurationModelData _numberKeysWrittenModelData;
    private ConfigurationModelData _numberKeysReadModelData;
    private ConfigurationModelData _numberKeysUpdatedModelData;
    private ConfigurationModelData _bytesWrittenModelData;
    private ConfigurationModelData _bytesReadModelData;
    private ConfigurationModelData _iterBytesReadModelData;
    private ConfigurationModelData _numberMultigetCallsModelData;
    private ConfigurationModelData _numberMultigetKeysReadModelData;
    private ConfigurationModelData _numberMultigetBytesReadModelData;

    /**
     * Last value written to each row, compared on the next update to skip unchanged rows; -1 means
     * nothing has been recorded since construction or the last clear.
     */
    private long _curMemtableHit = -1;
    private long _curMemtableMiss = -1;
    private long _curGetHitL0 = -1;
    private long _curGetHitL1 = -1;
    private long _curGetHitL2AndUp = -1;
    private long _curNumberKeysWritten = -1;
    private long _curNumberKeysRead = -1;
    private long _curNumberKeysUpdated = -1;
    private long _curBytesWritten = -1;
    private long _curBytesRead = -1;
    private long _curIterBytesRead = -1;
    private long _curNumberMultigetCalls = -1;
    private long _curNumberMultigetKeysRead = -1;
    private long _curNumberMultigetBytesRead = -1;

    /**
     * The grid id string, both column widths, the style flag and a fixed true go to the base
     * constructor; init runs afterwards, so the store and rows are built on an already constructed
     * grid.
     */
    public RocksDbStatisticsGrid(int keyColumnWidth, int valueColumnWidth, boolean applyNewGridStyle) {
        super("gs-blobstore-rocksdb-stats", keyColumnWidth, valueColumnWidth, applyNewGridStyle,
            true);
        init();
    }

    private void init() {

        // The store is tied to this grid and to the data console view constant; its behaviour
        // beyond ListStore is not shown here.
        _listStore = new GSListStore<ConfigurationModelData>(this, MainNavigationView.DATA_CONSOLE);

        // Each row is built from its key, a localized label, an empty value, a localized tooltip
        // and null, so the value cell stays blank until the first updateGrid.
        _memtableHitModelData = new ConfigurationModelData("memtableHit",
            I18N.CONSTANTS.rocksDbStatisticsMemtableHit(),
            "", I18N.CONSTANTS.rocksDbStatisticsMemtableHitTooltip(), null);

        _memtableMissModelData = new ConfigurationModelData("memtableMiss",
            I18N.CONSTANTS.rocksDbStatisticsMemtableMiss(),
            "", I18N.CONSTANTS.rocksDbStatisticsMemtableMissTooltip(), null);

        _getHitL0ModelData = new ConfigurationModelData("getHitL0",
            I18N.CONSTANTS.rocksDbStatisticsGetHitL0(),
            "", I18N.CONSTANTS.rocksDbStatisticsGetHitL0Tooltip(), null);

        _getHitL1ModelData = new ConfigurationModelData("getHitL1",
            I18N.CONSTANTS.rocksDbStatisticsGetHitL1(),
            "", I18N.CONSTANTS.rocksDbStatisticsGetHitL1Tooltip(), null);

        _getHitL2AndUpModelData = new ConfigurationModelData("getHitL2AndUp",
            I18N.CONSTANTS.rocksDbStatisticsGetHitL2AndUp(),
            "", I18N.CONSTANTS.rocksDbStatisticsGetHitL2AndUpTooltip(), null);

        _numberKeysWrittenModelData = new ConfigurationModelData("numberKeysWritten",
            I18N.CONSTANTS.rocksDbStatisticsNumberKeysWritten(),
            "", I18N.CONSTANTS.rocksDbStatisticsNumberKeysWrittenTooltip(), null);

        _numberKeysReadModelData = new ConfigurationModelData("numberKeysRead",
            I18N.CONSTANTS.rocksDbStatisticsNumberKeysRead(),
            "", I18N.CONSTANTS.rocksDbStatisticsNumberKeysReadTooltip(), null);

        _numberKeysUpdatedModelData = new ConfigurationModelData("numberKeysUpdated",
            I18N.CONSTANTS.rocksDbStatisticsNumberKeysUpdated(),
            "", I18N.CONSTANTS.rocksDbStatisticsNumberKeysUpdatedTooltip(), null);

        _bytesWrittenModelData = new ConfigurationModelData("bytesWritten",
            I18N.CONSTANTS.rocksDbStatisticsBytesWritten(),
            "", I18N.CONSTANTS.rocksDbStatisticsBytesWrittenTooltip(), null);

        _bytesReadModelData = new ConfigurationModelData("bytesRead",
            I18N.CONSTANTS.rocksDbStatisticsBytesRead(),
            "", I18N.CONSTANTS.rocksDbStatisticsBytesReadTooltip(), null);

        _iterBytesReadModelData = new ConfigurationModelData("iterBytesRead",
            I18N.CONSTANTS.rocksDbStatisticsIterBytesRead(),
            "", I18N.CONSTANTS.rocksDbStatisticsIterBytesReadTooltip(), null);

        _numberMultigetCallsModelData = new ConfigurationModelData("numberMultigetCalls",
            I18N.CONSTANTS.rocksDbStatisticsNumberMultigetCalls(),
            "", I18N.CONSTANTS.rocksDbStatisticsNumberMultigetCallsTooltip(), null);

        _numberMultigetKeysReadModelData = new ConfigurationModelData("numberMultigetKeysRead",
            I18N.CONSTANTS.rocksDbStatisticsNumberMultigetKeysRead(),
            "", I18N.CONSTANTS.rocksDbStatisticsNumberMultigetKeysReadTooltip(), null);

        _numberMultigetBytesReadModelData = new ConfigurationModelData("numberMultigetBytesRead",
            I18N.CONSTANTS.rocksDbStatisticsNumberMultigetBytesRead(),
            "", I18N.CONSTANTS.rocksDbStatisticsNumberMultigetBytesReadTooltip(), null);

        // The store is attached before any rows exist; all rows then arrive in one add call
        // instead of fourteen.
        setStore(_listStore);

        // The insertion order of this list is the order in which the rows appear in the store.
        List<ConfigurationModelData> stateModelDataList = new ArrayList<ConfigurationModelData>();
        stateModelDataList.add(_memtableHitModelData);
        stateModelDataList.add(_memtableMissModelData);
        stateModelDataList.add(_getHitL0ModelData);
        stateModelDataList.add(_getHitL1ModelData);
        stateModelDataList.add(_getHitL2AndUpModelData);
        stateModelDataList.add(_numberKeysWrittenModelData);
        stateModelDataList.add(_numberKeysReadModelData);
        stateModelDataList.add(_numberKeysUpdatedModelData);
        stateModelDataList.add(_bytesWrittenModelData);
        stateModelDataList.add(_bytesReadModelData);
        stateModelDataList.add(_iterBytesReadModelData);
        stateModelDataList.add(_numberMultigetCallsModelData);
        stateModelDataList.add(_numberMultigetKeysReadModelData);
        stateModelDataList.add(_numberMultigetBytesReadModelData);
        _listStore.add(stateModelDataList);
    }

    /**
     * Reads all fourteen counters from the DTO up front, and the DTO must be non-null because its
     * getters are called at once. Count counters and byte counters go through different
     * formatters.
     */
    void updateGrid(SpaceRocksDbStatisticsDTO spaceRocksDbStatisticsDTO) {

        long memtableHit = spaceRocksDbStatisticsDTO.getMemtableHit();
        long memtableMiss = spaceRocksDbStatisticsDTO.getMemtableMiss();
        long getHitL0 = spaceRocksDbStatisticsDTO.getGetHitL0();
        long getHitL1 = spaceRocksDbStatisticsDTO.getGetHitL1();
        long getHitL2AndUp = spaceRocksDbStatisticsDTO.getGetHitL2AndUp();
        long numberKeysWritten = spaceRocksDbStatisticsDTO.getNumberKeysWritten();
        long numberKeysRead = spaceRocksDbStatisticsDTO.getNumberKeysRead();
        long numberKeysUpdated = spaceRocksDbStatisticsDTO.getNumberKeysUpdated();
        long bytesWritten = spaceRocksDbStatisticsDTO.getBytesWritten();
        long bytesRead = spaceRocksDbStatisticsDTO.getBytesRead();
        long iterBytesRead = spaceRocksDbStatisticsDTO.getIterBytesRead();
        long numberMultigetCalls = spaceRocksDbStatisticsDTO.getNumberMultigetCalls();
        long numberMultigetKeysRead = spaceRocksDbStatisticsDTO.getNumberMultigetKeysRead();
        long numberMultigetBytesRead = spaceRocksDbStatisticsDTO.getNumberMultigetBytesRead();

        // Example: if the last recorded hit count was 500 and the DTO again reports 500, this
        // block is skipped; if it reports 520, the cell shows Helper.formatBigValue(520) and the
        // tooltip shows the raw "520".
        if (_curMemtableHit != memtableHit) {
            _memtableHitModelData.setValue(Helper.formatBigValue(memtableHit));
            _memtableHitModelData.setValueTooltip(String.valueOf(memtableHit));
            _listStore.update(_memtableHitModelData);
        }

        if (_curMemtableMiss != memtableMiss) {
            _memtableMissModelData.setValue(Helper.formatBigValue(memtableMiss));
            _memtableMissModelData.setValueTooltip(String.valueOf(memtableMiss));
            _listStore.update(_memtableMissModelData);
        }

        // The three per-level hit counters use the same compare-then-format pattern as the
        // memtable rows.
        if (_curGetHitL0 != getHitL0) {
            _getHitL0ModelData.setValue(Helper.formatBigValue(getHitL0));
            _getHitL0ModelData.setValueTooltip(String.valueOf(getHitL0));
            _listStore.update(_getHitL0ModelData);
        }

        if (_curGetHitL1 != getHitL1) {
            _getHitL1ModelData.setValue(Helper.formatBigValue(getHitL1));
            _getHitL1ModelData.setValueTooltip(String.valueOf(getHitL1));
            _listStore.update(_getHitL1ModelData);
        }

        if (_curGetHitL2AndUp != getHitL2AndUp) {
            _getHitL2AndUpModelData.setValue(Helper.formatBigValue(getHitL2AndUp));
            _getHitL2AndUpModelData.setValueTooltip(String.valueOf(getHitL2AndUp));
            _listStore.update(_getHitL2AndUpModelData);
        }

        // Key counters are formatted as plain large numbers, like the hit counters above.
        if (_curNumberKeysWritten != numberKeysWritten) {
            _numberKeysWrittenModelData.setValue(Helper.formatBigValue(numberKeysWritten));
            _numberKeysWrittenModelData.setValueTooltip(String.valueOf(numberKeysWritten));
            _listStore.update(_numberKeysWrittenModelData);
        }

        if (_curNumberKeysRead != numberKeysRead) {
            _numberKeysReadModelData.setValue(Helper.formatBigValue(numberKeysRead));
            _numberKeysReadModelData.setValueTooltip(String.valueOf(numberKeysRead));
            _listStore.update(_numberKeysReadModelData);
        }

        if (_curNumberKeysUpdated != numberKeysUpdated) {
            _numberKeysUpdatedModelData.setValue(Helper.formatBigValue(numberKeysUpdated));
            _numberKeysUpdatedModelData.setValueTooltip(String.valueOf(numberKeysUpdated));
            _listStore.update(_numberKeysUpdatedModelData);
        }

        // Byte counters are formatted with formatBytesBigValue and then passed through
        // convertFormattedValue for the cell; the tooltip keeps the exact count with a " B"
        // suffix, e.g. 2048 gives "2048 B".
        if (_curBytesWritten != bytesWritten) {
            _bytesWrittenModelData.setValue(Helper.convertFormattedValue(Helper.formatBytesBigValue(bytesWritten)));
            _bytesWrittenModelData.setValueTooltip(bytesWritten + " " + "B");
            _listStore.update(_bytesWrittenModelData);
        }

        // Same byte formatting as bytesWritten, applied to the read-bytes counter.
        if (_curBytesRead != bytesRead) {
            _bytesReadModelData.setValue(Helper.convertFormattedValue(Helper.formatBytesBigValue(bytesRead)));
            _bytesReadModelData.setValueTooltip(bytesRead + " " + "B");
            _listStore.update(_bytesReadModelData);
        }

        // Bytes read through iteration are shown with the same byte formatting.
        if (_curIterBytesRead != iterBytesRead) {
            _iterBytesReadModelData.setValue(Helper.convertFormattedValue(Helper.formatBytesBigValue(iterBytesRead)));
            _iterBytesReadModelData.setValueTooltip(iterBytesRead + " " + "B");
            _listStore.update(_iterBytesReadModelData);
        }

        // Multiget call and key counts return to plain number formatting; only the multiget bytes
        // row below uses byte formatting.
        if (_curNumberMultigetCalls != numberMultigetCalls) {
            _numberMultigetCallsModelData.setValue(Helper.formatBigValue(numberMultigetCalls));
            _numberMultigetCallsModelData.setValueTooltip(String.valueOf(numberMultigetCalls));
            _listStore.update(_numberMultigetCallsModelData);
        }

        if (_curNumberMultigetKeysRead != numberMultigetKeysRead) {
            _numberMultigetKeysReadModelData.setValue(Helper.formatBigValue(numberMultigetKeysRead));
            _numberMultigetKeysReadModelData.setValueTooltip(String.valueOf(numberMultigetKeysRead));
            _listStore.update(_numberMultigetKeysReadModelData);
        }

        // The last byte-formatted row, using the same cell and " B" tooltip pattern as the other
        // byte counters.
        if (_curNumberMultigetBytesRead != numberMultigetBytesRead) {
            _numberMultigetBytesReadModelData.setValue(Helper.convertFormattedValue(Helper.formatBytesBigValue(numberMultigetBytesRead)));
            _numberMultigetBytesReadModelData.setValueTooltip(numberMultigetBytesRead + " " + "B");
            _listStore.update(_numberMultigetBytesReadModelData);
        }

        // The recorded values are overwritten only after all comparisons, and for every counter
        // whether it changed or not, so the next call always compares against this call's DTO.
        _curMemtableHit = memtableHit;
        _curMemtableMiss = memtableMiss;
        _curGetHitL0 = getHitL0;
        _curGetHitL1 = getHitL1;
        _curGetHitL2AndUp = getHitL2AndUp;
        _curNumberKeysWritten = numberKeysWritten;
        _curNumberKeysRead = numberKeysRead;
        _curNumberKeysUpdated = numberKeysUpdated;
        _curBytesWritten = bytesWritten;
        _curBytesRead = bytesRead;
        _curIterBytesRead = iterBytesRead;
        _curNumberMultigetCalls = numberMultigetCalls;
        _curNumberMultigetKeysRead = numberMultigetKeysRead;
        _curNumberMultigetBytesRead = numberMultigetBytesRead;

        // Commits the pending record changes from the update calls above in one step; when nothing
        // changed, no update calls were made before this commit.
        _listStore.commitChanges();
    }

    /**
     * Resets the recorded values first and then delegates to the base clear, so the next
     * updateGrid treats every counter as changed.
     */
    @Override
    public void clear() {
        // -1 is the same marker used at construction; a real counter equal to -1 would not be
        // written on the next update.
        _curMemtableHit = -1;
        _curMemtableMiss = -1;
        _curGetHitL0 = -1;
        _curGetHitL1 = -1;
        _curGetHitL2AndUp = -1;
        _curNumberKeysWritten = -1;
        _curNumberKeysRead = -1;
        _curNumberKeysUpdated = -1;
        _curBytesWritten = -1;
        _curBytesRead = -1;
        _curIterBytesRead = -1;
        _curNumberMultigetCalls = -1;
        _curNumberMultigetKeysRead = -1;
        _curNumberMultigetBytesRead = -1;
        super.clear();
    }

}
