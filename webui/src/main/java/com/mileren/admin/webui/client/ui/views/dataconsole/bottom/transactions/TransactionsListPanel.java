/*
 * Shows the live list of transactions as a grid of TransactionModel rows, one row per transaction
 * id. Rows arrive through SpaceTransactionChangeEvent, which the panel starts handling once it
 * renders. Each event is merged into the grid: new ids are added, known ids are updated in place,
 * and ids that are no longer reported are removed. _transactionModelMap and _store always hold the
 * same set of rows. The loading mask shown at render stays until the first merge that passes the
 * visibility checks, or until clearContent.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions;

import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.widget.form.StoreFilterField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.GsBaseGridPanelNode;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceTransactionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceTransactionChangeEventHandler;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceTransactionDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.TransactionDetailsDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TransactionsListPanel extends GsBaseGridPanelNode implements Constants, SpaceTransactionChangeEventHandler {

    /**
     * Maps transaction id to the row model now in _store. A new event is matched against this map,
     * so a row object is reused for as long as its id keeps being reported.
     */
    private Map<String, TransactionModel> _transactionModelMap = new HashMap<String, TransactionModel>();

    /**
     * Set from outside through setTransactionsVisibleOnScreen. While it is false,
     * transactionChanged ignores every event.
     */
    private boolean _transactionsVisibleOnScreen;


    public TransactionsListPanel(ContextKey contextKey, Slider slider) {
        // The filter keeps a record only if it is a TransactionModel whose id, type or status
        // contains the filter text, ignoring case. For example, the filter "ACT" matches the
        // status "active". Any other kind of record never matches.
        super(contextKey, slider, true, MainNavigationView.DATA_CONSOLE, new StoreFilterField<BaseSliderModelData>() {
            @Override
            protected boolean doSelect(Store<BaseSliderModelData> store, BaseSliderModelData parent, BaseSliderModelData record, String property, String filter) {
                if (record instanceof TransactionModel) {
                    TransactionModel transactionModel = (TransactionModel) record;
                    String transactionId = transactionModel.getTransactionId().toLowerCase();
                    String transactionType = transactionModel.getTransactionType().toLowerCase();
                    String transactionStatus = transactionModel.getTransactionStatus().toLowerCase();
                    if (transactionId.contains(filter.toLowerCase())
                            || transactionType.contains(filter.toLowerCase())
                            || transactionStatus.contains(filter.toLowerCase())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        // The mask goes up before the handler is registered. It is removed only by a merge that
        // passes the checks in transactionChanged, or by clearContent.
        showLoadingMessage();
        // The handler is registered here rather than in the constructor, so events fired before
        // the first render do not reach this panel.
        EventsUtils.EVENT_BUS.addHandler(SpaceTransactionChangeEvent.TYPE, this);
    }

    public void setTransactionsVisibleOnScreen(boolean visibleOnScreen) {
        this._transactionsVisibleOnScreen = visibleOnScreen;
    }

    /**
     * Merges one event into the grid. For example, if the map holds A and B and the event reports
     * A and C, then C is created and added, A is refreshed, and B is removed from both the store
     * and the map.
     */
    public void transactionChanged(List<BaseSpaceTransactionDetailsDTO> spaceTransactionDetailsDTOs) {

        // The event is ignored when the list is empty, when the flag is off, or when the slider is
        // showing another node. In those cases the grid and its mask stay as they were.
        if (spaceTransactionDetailsDTOs != null && !spaceTransactionDetailsDTOs.isEmpty()
                && _transactionsVisibleOnScreen && _slider.getCurrentNode() != null && _slider.getCurrentNode().equals(this)) {
            // Transactions that span several spaces are merged into one DTO per id first. The loop
            // below therefore sees each id only once.
            TransactionDetailsDTO[] transactionDetailsDTOs = this.calculateTotalTransactionDetailsDTO(spaceTransactionDetailsDTOs);

            Map<String, TransactionModel> currentTransactionModels = new HashMap<String, TransactionModel>(transactionDetailsDTOs.length);
            List<TransactionModel> modelsList = new ArrayList<TransactionModel>();
            for (TransactionDetailsDTO transactionDTO : transactionDetailsDTOs) {
                String transactionId = transactionDTO.getId();
                TransactionModel transactionModel = _transactionModelMap.get(transactionId);
                if (transactionModel == null) {
                    transactionModel = new TransactionModel(transactionDTO, _slider, true);
                    modelsList.add(transactionModel);
                    _transactionModelMap.put(transactionId, transactionModel);
                } else {
                    // The store is told about an existing row only when updateTransactionDetails
                    // reports a change, which avoids redrawing rows that did not change.
                    boolean isChanged = transactionModel.updateTransactionDetails(transactionDTO);
                    if (isChanged) {
                        _store.update(transactionModel);
                    }
                }
                currentTransactionModels.put(transactionId, transactionModel);
            }

            if (!modelsList.isEmpty()) {
                // New rows are collected during the loop and added in one batch.
                _store.add(modelsList);
            }

            // remove deleted transactions
            List<TransactionModel> removedModelsList = new ArrayList<TransactionModel>();
            // Stale rows are first gathered into a separate list. They are removed only after this
            // iteration ends, because removing from the map while iterating over its key set would
            // break the iterator.
            Iterator<String> iter = _transactionModelMap.keySet().iterator();
            while (iter.hasNext()) {
                String id = iter.next();
                if (!currentTransactionModels.containsKey(id)) {
                    TransactionModel dataTypeModel = _transactionModelMap.get(id);
                    removedModelsList.add(dataTypeModel);
                }
            }

            for (TransactionModel removedModel : removedModelsList) {
                String transactionId = removedModel.getTransactionId();
                _store.remove(removedModel);
                _transactionModelMap.remove(transactionId);
            }

            // The store commits its changes and the mask is lifted only once adds, updates and
            // removals have all been applied.
            _store.commitChanges();
            removeMask();
        }
    }

    /**
     * Merges the per-space lists into one DTO per transaction id. The first DTO seen for an id is
     * kept as the merged one. Every later DTO with the same id passes its locked-object count to
     * incrementNumberOfLockedObjects on that kept DTO, so the incoming DTOs are changed in place.
     * For example, counts of 3 and 2 for one id in two spaces both end up on the single returned
     * DTO. The order of the returned array follows the HashMap and is not fixed.
     */
    private TransactionDetailsDTO[] calculateTotalTransactionDetailsDTO(List<BaseSpaceTransactionDetailsDTO> transactionDetailsDTOs) {
        Map<Object, TransactionDetailsDTO> transactionLockedObjectsMap = new HashMap<Object, TransactionDetailsDTO>();
        for (BaseSpaceTransactionDetailsDTO spaceTransactionDetailsDTO : transactionDetailsDTOs) {
            LinkedList<TransactionDetailsDTO> transactionDetailsList = spaceTransactionDetailsDTO.getTransactionDetailsList();
            for (TransactionDetailsDTO transactionDetailsDTO : transactionDetailsList) {
                String transactionId = transactionDetailsDTO.getId();
                TransactionDetailsDTO existingTransactionDetailsDTO = transactionLockedObjectsMap.get(transactionId);
                if (existingTransactionDetailsDTO == null) {
                    transactionLockedObjectsMap.put(transactionId, transactionDetailsDTO);
                } else {
                    existingTransactionDetailsDTO.incrementNumberOfLockedObjects(transactionDetailsDTO.getNumberOfLockedObjects());
                }
            }
        }

        return transactionLockedObjectsMap.values().toArray(new TransactionDetailsDTO[transactionLockedObjectsMap.size()]);
    }

    void removeMask() {
        if (isMasked()) {
            unmask();
        }
    }

    /**
     * Does nothing. Rows reach this panel only through transactionChanged.
     */
    public void fillContent() {}

    void showLoadingMessage() {
        mask(I18N.CONSTANTS.transactionsMask());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<ColumnConfig> provideColumns() {
        // There are seven columns, one per transaction field. Each column gets an equal share of
        // the slider's width.
        int columnsCount = 7;
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>(columnsCount);

        // Integer division gives equal widths and drops the remainder. A 700-pixel slider gives
        // 100 per column.
        int columnWidth = _slider.getCompWidth() / columnsCount;
        // The last argument is true for any id not in _visibleColumnIdSet. These ids must match
        // the ones in defineDefaultVisibleColumns, or the column's visibility will not follow that
        // set.
        ColumnConfig transactionIdColumnConfig = new BasicColumnConfig("transaction_id", I18N.CONSTANTS.transactionsId(), columnWidth, !_visibleColumnIdSet.contains("transaction_id"));
        ColumnConfig transactionTypeColumnConfig = new BasicColumnConfig("transaction_type", I18N.CONSTANTS.transactionsType(), columnWidth, !_visibleColumnIdSet.contains("transaction_type"));
        ColumnConfig transactionStatusColumnConfig = new BasicColumnConfig("transaction_status", I18N.CONSTANTS.transactionsStatus(), columnWidth, !_visibleColumnIdSet.contains("transaction_status"));
        ColumnConfig transactionStartTimeColumnConfig = new BasicColumnConfig("transaction_start_time", I18N.CONSTANTS.transactionsStartTime(), columnWidth, !_visibleColumnIdSet.contains("transaction_start_time"));
        ColumnConfig transactionEndTimeColumnConfig = new BasicColumnConfig("transaction_end_time", I18N.CONSTANTS.transactionsEndTime(), columnWidth, !_visibleColumnIdSet.contains("transaction_end_time"));
        ColumnConfig transactionTimeoutColumnConfig = new BasicColumnConfig("transaction_lease", I18N.CONSTANTS.transactionTimeout(), columnWidth, !_visibleColumnIdSet.contains("transaction_lease"));
        ColumnConfig transactionNumOfLockedObjectsColumnConfig = new BasicColumnConfig("transaction_num_of_locked_objects", I18N.CONSTANTS.transactionsLockedObjects(), columnWidth, !_visibleColumnIdSet.contains("transaction_num_of_locked_objects"));

        // Only the start and end time columns are shown as dates, using the medium date-time
        // format.
        transactionStartTimeColumnConfig.setDateTimeFormat(Helper.getDateTimeMediumFormat());
        transactionEndTimeColumnConfig.setDateTimeFormat(Helper.getDateTimeMediumFormat());

        // Columns are returned in this order: id, type, status, start, end, lease, locked objects.
        columns.add(transactionIdColumnConfig);
        columns.add(transactionTypeColumnConfig);
        columns.add(transactionStatusColumnConfig);
        columns.add(transactionStartTimeColumnConfig);
        columns.add(transactionEndTimeColumnConfig);
        columns.add(transactionTimeoutColumnConfig);
        columns.add(transactionNumOfLockedObjectsColumnConfig);
        return columns;
    }

    protected String getColumnCookieName() {
        return "transactions_columns";
    }

    @Override
    protected void defineDefaultVisibleColumns() {
        // By default all seven column ids are in the visible set.
        _visibleColumnIdSet.add("transaction_id");
        _visibleColumnIdSet.add("transaction_type");
        _visibleColumnIdSet.add("transaction_status");
        _visibleColumnIdSet.add("transaction_start_time");
        _visibleColumnIdSet.add("transaction_end_time");
        _visibleColumnIdSet.add("transaction_lease");
        _visibleColumnIdSet.add("transaction_num_of_locked_objects");
    }

    /**
     * Empties both the id map and the store, so the next accepted event re-creates every row as
     * new. The mask is also removed here, which clears the loading message even when no event has
     * yet been accepted.
     */
    public void clearContent() {
        this._transactionModelMap.clear();
        if (_store != null) {
            _store.removeAll();
        }
        removeMask();
    }
}
