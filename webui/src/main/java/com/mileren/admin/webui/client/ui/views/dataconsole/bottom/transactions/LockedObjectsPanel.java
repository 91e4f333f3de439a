/*
 * Shows the objects locked by one transaction in a paged grid and keeps the grid in step with
 * server pushes. Query results arrive through displayQueryResults, which refreshes the paging
 * toolbar and fills the store. transactionLockedObjectsChanged receives pushed rows from the event
 * bus once the panel has rendered and reconciles the store by locked object UID. Both paths share
 * the store and the UID-to-model map, which must stay in agreement. Double-clicking a row asks the
 * runtime info service to inspect that object and shows the result in a dialog created on first
 * use.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.GridViewConfig;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.mileren.admin.webui.client.SpaceRuntimeInfoService;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.GsBaseGridPanelNode;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.inspection.InspectionDialog;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceTransactionLockedObjectsResultRowChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SpaceTransactionLockedObjectsResultRowChangeEventHandler;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.dataconsole.InspectedObject;
import com.mileren.admin.webui.shared.dataconsole.TransactionLockedObjectsResultRow;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LockedObjectsPanel extends GsBaseGridPanelNode implements  Constants, TransactionsConstants, SpaceTransactionLockedObjectsResultRowChangeEventHandler {

    /**
     * Set from outside; pushed updates are applied only while it is true.
     */
    private boolean _transactionsVisibleOnScreen;
    /**
     * Maps a locked object UID to its model in the store. Query results and pushed updates add
     * entries, and navigation and clearContent empty it together with the store.
     */
    private Map<String, LockedObjectModel> _lockedObjectsModelMap = new HashMap<String, LockedObjectModel>();
    /**
     * Declared before _pagingToolBar because field initializers run in order: the toolbar is built
     * with this config, and swapping the two would hand it null. getConfig returns this same
     * instance that the toolbar holds.
     */
    private LockedObjectsPagingLoadConfig _loadConfig = new LockedObjectsPagingLoadConfig(0, PAGING_BUFFER_LIMIT);
    private final LockedObjectsResultsToolBar _pagingToolBar = new LockedObjectsResultsToolBar(_loadConfig);
    private InspectionDialog _inspectionDialog;

    /**
     * Constructor.
     *
     * @param contextKey the context key of this object
     * @param slider parent slider instance
     */
    public LockedObjectsPanel(ContextKey contextKey, Slider slider) {
        super(contextKey, slider, false,  MainNavigationView.DATA_CONSOLE);
        _pagingToolBar.setSpacing(4);
    }

    public PagingToolBar getPagingToolBar() {
        return _pagingToolBar;
    }

    public void displayQueryResults(PagingLoadResult<TransactionLockedObjectsResultRow> result,
            boolean isNavigation) {

        // A null result leaves the grid and the toolbar untouched.
        if (result != null) {
            _pagingToolBar.loadResults(result, isNavigation);
            List<TransactionLockedObjectsResultRow> data = result.getData();
            // On navigation the store and map are emptied first, so only this result is shown;
            // otherwise the new rows are appended to what is already shown.
            if (isNavigation) {
                _store.removeAll();
                _lockedObjectsModelMap.clear();
            }
            List<BaseSliderModelData> displayedResultList =
                    new ArrayList<BaseSliderModelData>(data.size());
            for (TransactionLockedObjectsResultRow queryResultRow : data) {

                // These rows get no next button. They enter _lockedObjectsModelMap, so a later
                // pushed update finds them instead of adding them again, and removes them when gone.
                LockedObjectModel lockedObjectModel = new LockedObjectModel(queryResultRow,  _slider, false);
                displayedResultList.add(lockedObjectModel);
                _lockedObjectsModelMap.put(lockedObjectModel.getLockedObjectUid(), lockedObjectModel);
            }

            // The whole list is added in one call rather than once per row.
            _store.add(displayedResultList);

        }

    }

    /**
     * Returns the listener that inspects the locked object of a double-clicked row.
     *
     * @return Listener<GridEvent>
     */
    @Override
    protected Listener<GridEvent> getRowDoubleClickListener() {
        return new Listener<GridEvent>() {
            @Override
            public void handleEvent(GridEvent gridEvent) {

                // Every model this panel adds to its store is a LockedObjectModel, so the cast
                // matches them.
                LockedObjectModel lockedObjectModel = (LockedObjectModel) gridEvent.getModel();
                String lockedObjectUid = lockedObjectModel.getLockedObjectUid();

                // Assumes the owning slider is a TransactionsSlider; its mediator supplies the
                // processing unit name and space instance UID used for the lookup.
                TransactionsMediator transactionsMediator = ((TransactionsSlider) _slider).getTransactionsMediator();

                String processingUnitName = transactionsMediator.getProcessingUnitName();
                String spaceInstanceUid = transactionsMediator.getSpaceInstanceUid();

                // With no space instance UID the service receives null instead of a list;
                // otherwise it receives a one-element list.
                ArrayList<String> spaceInstancesUid = null;
                if (spaceInstanceUid != null) {
                    spaceInstancesUid = new ArrayList<String>(1);
                    spaceInstancesUid.add(spaceInstanceUid);
                }

                // The call is asynchronous, so the listener returns at once and the callbacks
                // below run when the reply arrives.
                SpaceRuntimeInfoService.App.getInstance().inspectObject(processingUnitName,
                        spaceInstancesUid, lockedObjectUid, new AsyncCallback<InspectedObject>() {

                            // A failure is printed, and an alert box tells the user.
                            public void onFailure(Throwable t) {
                                t.printStackTrace();
                                MessageBox.alert(I18N.CONSTANTS.objectInspectionTitle(), t.getMessage(), null);
                            }

                            @Override
                            public void onSuccess(InspectedObject inspectedObject) {

                                if (inspectedObject != null) {
                                    // The dialog is built on the first successful inspection and
                                    // reused for later ones.
                                    if (_inspectionDialog == null) {
                                        _inspectionDialog = new InspectionDialog();
                                    }
                                    _inspectionDialog.showDocumentProperties(inspectedObject);
                                    _inspectionDialog.show();

                                } else {
                                    // A null result is reported as not found in an info box rather
                                    // than as an error.
                                    MessageBox.info(I18N.CONSTANTS.objectInspectionTitle(),
                                            I18N.CONSTANTS.inspectedObjectNotFound(), null);
                                }
                            }

                        });

            }
        };
    }

    @Override
    protected void beforeRender() {
        super.beforeRender();

        // Docks the toolbar at the bottom in a 29-pixel strip with no split bar and no collapse
        // tool.
        BorderLayoutData southLayoutData = new BorderLayoutData(Style.LayoutRegion.SOUTH, 29);
        southLayoutData.setSplit(false);
        southLayoutData.setHideCollapseTool(true);

        this.add(_pagingToolBar, southLayoutData);

    }

    public void showInfoMessage(String message) {
        super.mask(message);
    }

    public void showLoadingMaskVisible(boolean isNavigation) {
        super.mask(I18N.CONSTANTS.transactionLockedObjectsPagingMask());
    }

    public void hideLoadingMaskVisible() {
        super.unmask();
    }

    /**
     * Prefixes the message with the alert icon and shows the combined markup as the panel mask.
     */
    public void showFailureMessage(String message) {
        ImageResource icon = ImageRepository.IMAGES.statusAlertTable();

        String messageWithIcon = Helper.wrapImageWithTextAsString(new Image(icon), message);
        super.mask(messageWithIcon);

    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        // Because the subscription is made at render time, pushed changes reach
        // transactionLockedObjectsChanged only once the grid exists.
        EventsUtils.EVENT_BUS.addHandler(SpaceTransactionLockedObjectsResultRowChangeEvent.TYPE, this);
    }

    public void setTransactionsVisibleOnScreen(boolean visibleOnScreen) {
        _transactionsVisibleOnScreen = visibleOnScreen;
    }

    @Override
    public void fillContent() {
    }

    @Override
    protected List<ColumnConfig> provideColumns() {
        int columnsCount = 4;
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>(columnsCount);

        int width = _slider.getCompWidth();
        // Example: a slider width of 1000 gives the wide column 1000 / 2.5 = 400, and each of the
        // other three columns gets (1000 - 400) / 3 = 200.
        int nameColumnWidth = (int) (width / 2.5);
        int restColumnsWidth = (width - nameColumnWidth) / (columnsCount - 1);

        // Each column id equals a property key set by LockedObjectModel. A column is hidden when
        // its id is missing from _visibleColumnIdSet.
        ColumnConfig transactionLockedObjectsUIDColumnConfig =
                new BasicColumnConfig("transaction_locked_object_uid",
                        I18N.CONSTANTS.transactionLockedObjectsUID(), restColumnsWidth,
                        !_visibleColumnIdSet.contains("transaction_locked_object_uid"));

        ColumnConfig transactionLockedObjectsClassNameColumnConfig =
                new BasicColumnConfig("transaction_locked_object_class_name",
                        I18N.CONSTANTS.transactionLockedObjectsClassName(), restColumnsWidth,
                        !_visibleColumnIdSet.contains("transaction_locked_object_class_name"));

        ColumnConfig transactionLockedObjectsOperationCodeColumnConfig =
                new BasicColumnConfig("transaction_locked_object_operation_type",
                        I18N.CONSTANTS.transactionLockedObjectsOperationCode(),
                        restColumnsWidth,
                        !_visibleColumnIdSet.contains("transaction_locked_object_operation_type"));

        // The lock type column is the one that gets the wide share, nameColumnWidth.
        ColumnConfig transactionLockedObjectsLockTypeColumnConfig =
                new BasicColumnConfig("transaction_locked_object_lock_type",
                        I18N.CONSTANTS.transactionLockedObjectsLockType(), nameColumnWidth,
                        !_visibleColumnIdSet.contains("transaction_locked_object_lock_type"));

        columns.add(transactionLockedObjectsUIDColumnConfig);
        columns.add(transactionLockedObjectsClassNameColumnConfig);
        columns.add(transactionLockedObjectsOperationCodeColumnConfig);
        columns.add(transactionLockedObjectsLockTypeColumnConfig);

        return columns;
    }

    @Override
    protected String getColumnCookieName() {
        // Fixed name this grid returns for its column settings cookie.
        return "locked_objects_columns";
    }

    @Override
    protected void defineDefaultVisibleColumns() {
        // All four columns start visible, so provideColumns hides none of them until this set
        // changes.
        _visibleColumnIdSet.add("transaction_locked_object_uid");
        _visibleColumnIdSet.add("transaction_locked_object_class_name");
        _visibleColumnIdSet.add("transaction_locked_object_operation_type");
        _visibleColumnIdSet.add("transaction_locked_object_lock_type");
    }

    @Override
    public void clearContent() {
        _pagingToolBar.clear();
        _lockedObjectsModelMap.clear();
        // The store may not exist yet, so it is emptied only when present; the toolbar and the map
        // are reset either way.
        if (_store != null) {
            _store.removeAll();
        }
    }

    @Override
    public void transactionLockedObjectsChanged(
            PagingLoadResult<TransactionLockedObjectsResultRow> pagingLoadResult) {

        // Pushes are ignored unless transactions are marked visible and this panel is the slider's
        // current node; an ignored push leaves the grid as it was.
        if (_transactionsVisibleOnScreen && _slider.getCurrentNode() != null && _slider.getCurrentNode().equals(this)) {
            List<TransactionLockedObjectsResultRow> lockedObjectsList = pagingLoadResult.getData();
            // currentModels collects every UID in the push. It maps each UID to its existing model
            // when there is one, so rows already shown keep their model.
            Map<String, LockedObjectModel> currentModels =
                    new HashMap<String, LockedObjectModel>(lockedObjectsList.size());
            List<LockedObjectModel> modelsList = new ArrayList<LockedObjectModel>();
            for (TransactionLockedObjectsResultRow lockedObjectResultRow : lockedObjectsList) {

                String lockedObjectUid = lockedObjectResultRow.getLockedObjectUid();
                LockedObjectModel lockedObjectModel = _lockedObjectsModelMap.get(lockedObjectUid);
                if (lockedObjectModel == null) {
                    // Rows first seen through a push are created with a next button, unlike rows
                    // from displayQueryResults.
                    lockedObjectModel = new LockedObjectModel(lockedObjectResultRow, _slider, true);
                    modelsList.add(lockedObjectModel);
                    _lockedObjectsModelMap.put(lockedObjectUid, lockedObjectModel);
                }
                currentModels.put(lockedObjectUid, lockedObjectModel);
            }

            // Only the new models are added; existing rows stay in place.
            if (!modelsList.isEmpty()) {
                _store.add(modelsList);
            }

            // Removals are gathered first and applied after the key set loop, because removing
            // from the map while iterating its key set would throw
            // ConcurrentModificationException. Example: with {A, B} shown and a push of {B, C}, C
            // is added above and A is removed here.
            List<LockedObjectModel> removedModelsList = new ArrayList<LockedObjectModel>();
            for (Iterator<String> iter = _lockedObjectsModelMap.keySet().iterator(); iter.hasNext(); ) {
                String uid = iter.next();
                if (!currentModels.containsKey(uid)) {
                    LockedObjectModel lockedObjectModel = _lockedObjectsModelMap.get(uid);
                    removedModelsList.add(lockedObjectModel);
                }
            }

            for (LockedObjectModel removedModel : removedModelsList) {
                String lockedObjectUid = removedModel.getLockedObjectUid();
                _store.remove(removedModel);
                _lockedObjectsModelMap.remove(lockedObjectUid);
            }
            // The toolbar is refreshed with the pushed paging result as a non-navigation load.
            _pagingToolBar.loadResults(pagingLoadResult, false);
        }
    }

    public LockedObjectsPagingLoadConfig getConfig() {
        return _loadConfig;
    }

    /**
     * Builds the row CSS classes. Every row gets gs-text-content-1 and gs-physical-grid-row-, and
     * odd row indexes also get the highlight class, so rowIndex 3 yields "gs-text-content-1
     * x-grid-highlight-color gs-physical-grid-row-".
     */
    private static class ResultGridViewConfig extends GridViewConfig {
        @Override
        public String getRowStyle(ModelData model, int rowIndex, final ListStore<ModelData> ds) {

            StringBuilder styleStringBuilder = new StringBuilder("gs-text-content-1");
            // use alternating row colors:
            if ((rowIndex & 1) == 1) {
                styleStringBuilder.append(" ");
                styleStringBuilder.append("x-grid-highlight-color");
            }

            styleStringBuilder.append(" ");
            styleStringBuilder.append("gs-physical-grid-row-");

            return styleStringBuilder.toString();

        }
    }

}
