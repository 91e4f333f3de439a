/*
 * Drives the transactions view of the data console by reacting to events on the shared event bus
 * and calling the space runtime RPC service. A context change records the processing unit name and
 * space instance uid, and clears or purges whatever the slider is showing. Each timer tick, while
 * the view is visible and the transactions list is the current node, the mediator fetches
 * transaction details and fires SpaceTransactionChangeEvent, which TransactionsListPanel merges.
 * Sliding from the transactions list to the locked-objects list writes the selected transaction
 * and the current context into the shared paging config and fetches the first page. Later pages
 * are fetched from paging toolbar events.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.SpaceRuntimeInfoService;
import com.mileren.admin.webui.client.SpaceRuntimeInfoServiceAsync;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.TimerRefreshAware;
import com.mileren.admin.webui.client.ui.utils.historynavigator.events.HistoryNavigatorAction;
import com.mileren.admin.webui.client.ui.utils.historynavigator.events.HistoryNavigatorActionEvent;
import com.mileren.admin.webui.client.ui.utils.historynavigator.events.HistoryNavigatorActionEventHandler;
import com.mileren.admin.webui.client.ui.utils.pagingnavigation.events.PagingNavigatorActionEvent;
import com.mileren.admin.webui.client.ui.utils.pagingnavigation.events.PagingNavigatorActionEventHandler;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingEvent;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingEventHandler;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SlidingAction;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleContextChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceTransactionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceTransactionLockedObjectsResultRowChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.VisibilityAwareDataConsoleView;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceTransactionDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.TransactionLockedObjectsResultRow;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TransactionsMediator implements DataConsoleContextChangeEventHandler, SlidingEventHandler,
        VisibilityAwareDataConsoleView, TimerRefreshAware, HistoryNavigatorActionEventHandler,
        PagingNavigatorActionEventHandler {

    private final TransactionsSlider _transactionsSlider;

    private boolean _visibleOnScreen;

    private TransactionsListPanel _transactionsPanel;

    private LockedObjectsPanel _lockedObjectsListsPanel;

    private String _processingUnitName;
    private String _spaceInstanceUid;
    private WebProcessingUnit _processingUnit;

    /**
     * This is the config obtained from the locked-objects panel. configLoader writes the context
     * and transaction id into it before the first page is fetched.
     */
    private final LockedObjectsPagingLoadConfig _lockedObjectsPagingLoadConfig;

    public TransactionsMediator(TransactionsSlider dataTypesSlider) {
        this(dataTypesSlider, true);
    }

    /**
     * With addToRefreshTimer set to false, the mediator still handles bus events but is not added
     * to the TransactionsTimer singleton, so it never refreshes on a timer.
     */
    public TransactionsMediator(TransactionsSlider dataTypesSlider, boolean addToRefreshTimer) {
        this._transactionsSlider = dataTypesSlider;
        this._transactionsPanel = _transactionsSlider.getTransactionsPanel();
        this._lockedObjectsListsPanel = _transactionsSlider.getTransactionLockedObjectsPanel();

        this._lockedObjectsPagingLoadConfig = _lockedObjectsListsPanel.getConfig();

        addListeners();
        if (addToRefreshTimer) {
            TransactionsTimer.getInstance().addRefreshComponent(this);
        }
    }

    private void addListeners() {
        EventsUtils.EVENT_BUS.addHandler(DataConsoleContextChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(SlidingEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(HistoryNavigatorActionEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(PagingNavigatorActionEvent.TYPE, this);
    }

    /**
     * Reads the new context, mapping any missing part to null. For example, a processing unit with
     * no instance gives a name but a null space uid, which makes the next refresh query the whole
     * unit.
     */
    public void contextChanged(DataConsoleContextChangeEvent event) {

        _processingUnit = event.getProcessingUnit();
        WebProcessingUnitInstance processingUnitInstance = event.getProcessingUnitInstance();
        WebSpaceInstance spaceInstance = processingUnitInstance == null ? null : processingUnitInstance.getSpaceInstance();

        _processingUnitName = _processingUnit == null ? null : _processingUnit.getName();
        _spaceInstanceUid   = spaceInstance == null ? null : spaceInstance.getUid();

        SliderNode currentNode = _transactionsSlider.getCurrentNode();

        // A cleared context empties the current node whether or not the view is visible.
        if (event.isContextCleared() && currentNode != null) {
            currentNode.clearContent();
        }
        if (currentNode != null && _visibleOnScreen) {
            // If the locked-objects list is showing, the slider is purged instead of only clearing
            // that list, because the selected transaction belongs to the old context.
            if (currentNode.equals(_lockedObjectsListsPanel)) {
                _transactionsSlider.purge();
            } else {
                currentNode.clearContent();
                // The mask is only re-shown when a transaction row was selected.
                if (currentNode.equals(_transactionsPanel) && currentNode.getSelectedModel() != null) {
                    _transactionsPanel.showLoadingMessage();
                }
            }
        }

    }

    public boolean isVisibleOnScreen() {
        return this._visibleOnScreen;
    }

    public void setVisibleOnScreen(boolean visibleOnScreen) {
        this._visibleOnScreen = visibleOnScreen;
    }

    public DataConsoleView getDataConsoleView() {
        return DataConsoleView.TRANSACTIONS;
    }

    public void visibilityOnScreenChanged(boolean visibilityOnScreen) {
        this._visibleOnScreen = visibilityOnScreen;
        updateVisibilityOnScreen();
    }

    /**
     * Both panels get the flag, because each checks its own copy before showing data.
     */
    private void updateVisibilityOnScreen() {
        _transactionsPanel.setTransactionsVisibleOnScreen(_visibleOnScreen);
        _lockedObjectsListsPanel.setTransactionsVisibleOnScreen(_visibleOnScreen);
        if (_visibleOnScreen) {
            // With no processing unit, retrieveTransactionsInfo sends no request, so nothing would
            // ever lift the render-time mask. It is lifted here instead.
            if (_processingUnit == null && _visibleOnScreen) {
                _transactionsPanel.removeMask();
            }
            // A refresh runs as soon as the view becomes visible, rather than waiting for the next
            // timer tick.
            timerRefresh();
        }
    }

    public void slideFired(SlidingEvent event) {
        if (isVisibleOnScreen()) {
            SlidingAction action = event.getAction();
            // Only a forward slide from the transactions list to the locked-objects list starts a
            // fetch. Any other slide is ignored.
            if (action.equals(SlidingAction.NEXT)) {
                ContextKey from = event.getFrom();
                ContextKey to = event.getTo();
                if (from.getKey().equals("TRANSACTIONS_LIST")
                        && to.getKey().equals("TRANSACTION_LOCKED_OBJECTS_LIST")) {
                    _lockedObjectsListsPanel.clearContent();
                    BaseSliderModelData selModel = _transactionsPanel.getSelectedModel();

                    if (selModel != null) {
                        // The cast holds because the transactions panel only creates
                        // TransactionModel rows.
                        TransactionModel dataTypeModel = (TransactionModel) selModel;
                        dataTypeModel.getTransactionDetailsDTO();
                        String transactionId = dataTypeModel.getTransactionId();
                        configLoader(transactionId);
                        retrieveLockedObjectsNew();
                    }
                }
            }
        }
    }

    /**
     * Only the transactions list is refreshed by the timer. The locked-objects list is not
     * reloaded here.
     */
    public void timerRefresh() {
        if (_visibleOnScreen) {
            SliderNode currentNode = _transactionsSlider.getCurrentNode();
            if (currentNode.equals(_transactionsPanel)) {
                retrieveTransactionsInfo();
            } else if (currentNode.equals(_lockedObjectsListsPanel)) {
            }
        }
    }

    /**
     * Writes the current context into the shared paging config. The uid list stays null when no
     * space instance is selected; otherwise it holds that single uid.
     */
    private void configLoader(String transactionId) {
        ArrayList<String> spaceInstancesUids = null;
        if (_spaceInstanceUid != null) {
            spaceInstancesUids = new ArrayList<String>(1);
            spaceInstancesUids.add(_spaceInstanceUid);
        }

        _lockedObjectsPagingLoadConfig.setProcessingUnitName(this._processingUnitName);
        _lockedObjectsPagingLoadConfig.setSpaceInstancesUids(spaceInstancesUids);
        _lockedObjectsPagingLoadConfig.setTransactionId(transactionId);
    }

    private void retrieveLockedObjectsNew() {

        final SpaceRuntimeInfoServiceAsync spaceRuntimeInfoService = SpaceRuntimeInfoService.App.getInstance();

        // Fetches the first page for the transaction set by configLoader. A result with rows is
        // fired as SpaceTransactionLockedObjectsResultRowChangeEvent, and an empty result clears
        // the locked-objects panel.
        spaceRuntimeInfoService.getTransactionLockedObjects(_lockedObjectsPagingLoadConfig,
                new AsyncCallback<PagingLoadResult<TransactionLockedObjectsResultRow>>() {

            public void onFailure(Throwable t) {
                t.printStackTrace();
                _lockedObjectsListsPanel.showFailureMessage(t.getMessage());
            }

            public void onSuccess(PagingLoadResult<TransactionLockedObjectsResultRow> result) {
                _lockedObjectsListsPanel.hideLoadingMaskVisible();
                List<TransactionLockedObjectsResultRow> data = result.getData();
                int listSize = data.size();
                System.out.println(">>>getSpaceTransactionLockedObjects, listSize=" + listSize);
                if (listSize > 0) {
                    EventsUtils.EVENT_BUS.fireEvent(new SpaceTransactionLockedObjectsResultRowChangeEvent(result));
                } else {
                    _lockedObjectsListsPanel.clearContent();
                }
            }
        });

    }

    /**
     * Picks the query from the context. A processing unit with no space uid queries the whole
     * unit. A unit with a uid queries that one instance. With no processing unit, no request is
     * sent.
     */
    private void retrieveTransactionsInfo() {
        final SpaceRuntimeInfoServiceAsync spaceRuntimeInfoService = SpaceRuntimeInfoService.App.getInstance();

        if (_spaceInstanceUid == null && _processingUnit != null) {
            spaceRuntimeInfoService.getSpaceTransactionsDetails(_processingUnitName,
                    new AsyncCallback<LinkedList<BaseSpaceTransactionDetailsDTO>>() {

                        public void onFailure(Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        public void onSuccess(LinkedList<BaseSpaceTransactionDetailsDTO> baseSpaceTransactionDetailsDTOs) {
                            int listSize = baseSpaceTransactionDetailsDTOs.size();
                            System.out.println(">>>getSpaceTransactionsDetails, listSize=" + listSize);
                            if (listSize > 0) {
                                EventsUtils.EVENT_BUS.fireEvent(new SpaceTransactionChangeEvent(
                                        baseSpaceTransactionDetailsDTOs));
                            } else {
                                // transactionChanged skips empty lists, so clearing the panel here
                                // is what removes rows for transactions that have ended.
                                _transactionsPanel.clearContent();
                            }
                        }
                    });

        } else if (_processingUnit != null) {
            ArrayList<String> spaceInstanceUidList = new ArrayList<String>(1);
            spaceInstanceUidList.add(_spaceInstanceUid);

            spaceRuntimeInfoService.getSpaceInstancesTransactionsDetails(
                    _processingUnitName, spaceInstanceUidList,
                    new AsyncCallback<LinkedList<BaseSpaceTransactionDetailsDTO>>() {

                        public void onFailure(Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        public void onSuccess(LinkedList<BaseSpaceTransactionDetailsDTO> baseSpaceTransactionDetailsDTOs) {
                            int listSize = baseSpaceTransactionDetailsDTOs.size();
                            System.out.println(">>>getSpaceInstancesTransactionsDetails, listSize=" + listSize);
                            if (listSize > 0) {
                                // An empty reply here clears the panel, as the processing-unit
                                // branch does.
                                EventsUtils.EVENT_BUS.fireEvent(new SpaceTransactionChangeEvent(baseSpaceTransactionDetailsDTOs));
                            } else {
                                _transactionsPanel.clearContent();
                            }
                        }
                    });
        }
    }

    /**
     * The switch has only a default branch, so every history action is ignored.
     */
    public void historyBrowserActionFired(HistoryNavigatorActionEvent event) {
        HistoryNavigatorAction historyNavigatorAction = event.getAction();
        switch (historyNavigatorAction) {
            default:
                return;
        }
    }

    public void pagingBrowserActionFired(PagingNavigatorActionEvent event) {
        // The event bus is shared, so only paging events that come from the locked-objects toolbar
        // are handled here.
        if (event.getSource().equals(_lockedObjectsListsPanel.getPagingToolBar())) {
            _lockedObjectsListsPanel.showLoadingMaskVisible(true);
            // The load config is taken from the event rather than from the shared field, so it
            // carries the page the toolbar asked for.
            LockedObjectsPagingLoadConfig config = (LockedObjectsPagingLoadConfig) event.getLoadConfig();

            final SpaceRuntimeInfoServiceAsync spaceRuntimeInfoService = SpaceRuntimeInfoService.App.getInstance();
            spaceRuntimeInfoService.pageWithinTransactionLockedObjects(config,
                    new AsyncCallback<PagingLoadResult<TransactionLockedObjectsResultRow>>() {

                        public void onFailure(Throwable exc) {
                            // The mask is hidden on both failure and success, so it never stays up
                            // after a reply.
                            _lockedObjectsListsPanel.hideLoadingMaskVisible();
                            _lockedObjectsListsPanel.showFailureMessage(exc.getMessage());
                        }

                        public void onSuccess(PagingLoadResult<TransactionLockedObjectsResultRow> result) {
                            _lockedObjectsListsPanel.hideLoadingMaskVisible();

                            // show the loaded page
                            _lockedObjectsListsPanel.displayQueryResults(result, true);
                        }
                    });
        }
    }

    public String getProcessingUnitName() {
        return _processingUnitName;
    }

    public String getSpaceInstanceUid() {
        return _spaceInstanceUid;
    }
}
