/*
 * Displays one page of query results in a grid and lets the user open an inspection dialog for a
 * row. Callers pass each loaded page to displayQueryResults. A fresh query rebuilds the grid and
 * store, with columns taken from the first row's keys, while a navigation load only refills the
 * existing store. The application, processing unit and space instance from the latest call are
 * kept so that a double-click can ask the query service to inspect the row's object by its UID.
 * Masks on the panel show loading, empty-result and failure messages.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.grid.GridViewConfig;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.mileren.admin.webui.client.SpaceQueryService;
import com.mileren.admin.webui.client.SpaceQueryServiceAsync;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.SimpleQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.inspection.InspectionDialog;
import com.mileren.admin.webui.shared.dataconsole.InspectedObject;
import com.mileren.admin.webui.shared.dataconsole.QueryPagingLoadResult;
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Query Result Panel
 */
public class ResultsPanel extends LayoutContainer implements QueriesConstant {

    /**
     * Created anew by createGrid for each fresh query and reused by navigation loads.
     */
    private ListStore<ResultModel> _store;
    private Grid<ResultModel> _grid;
    
    /**
     * Context of the most recent displayQueryResults call, sent along with each inspection
     * request.
     */
    private String _applicationName;
    private String _processingUnitName;
    private String _spaceInstanceUid;
    private final QueryResultsToolBar _pagingToolBar;
    
    /**
     * Created on the first successful inspection and reused afterwards.
     */
    private InspectionDialog _inspectionDialog;

    private final SpaceQueryServiceAsync _service = SpaceQueryService.App.getInstance();

    public ResultsPanel(BasePagingLoadConfig loadConfig) {
        super();
        _pagingToolBar = new QueryResultsToolBar(loadConfig);

        _pagingToolBar.setSpacing(4);
    }

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);
        // The fit layout makes the single grid fill the panel, and layout-on-change lays the panel
        // out again when its children change.
        setLayout(new FitLayout());
        addStyleName("gs-container-1 gs-rounded-corners-5px");
        setLayoutOnChange(true);
    }

    public PagingToolBar getPagingToolBar() {
        return _pagingToolBar;
    }
    
    /**
     * A null result is ignored. The toolbar receives the result before the empty check, so an
     * empty fresh query still reaches the toolbar but leaves any earlier grid in place under an
     * info mask.
     */
    public void displayQueryResults(final PagingLoadResult<QueryResultRow> result, final boolean isNavigation,
            final String applicationName, final String processingUnitName, final String spaceInstanceUid) {
        
        _applicationName = applicationName;
        _processingUnitName = processingUnitName;
        _spaceInstanceUid = spaceInstanceUid;
        
        if (result != null) {
            
            _pagingToolBar.loadResults(result, isNavigation);
            
            final List<QueryResultRow> data = result.getData();
            
            // Navigation keeps the columns of the current grid and only swaps the rows, so each
            // page is shown under the keys of the first row of the fresh query.
            if (isNavigation) {
                _store.removeAll();

            } else {
                // Without a first row there is nothing to derive columns from, so the panel shows
                // a message and stops.
                if (data.size() <= 0) {
                    showInfoMessage(I18N.CONSTANTS.infoQueryEmptyResult());
                    return;
                }
                final QueryResultRow queryResultRow = data.get(0);
                // The flag tells createGrid whether UID was selected only implicitly, so that its
                // column can be left out.
                createGrid(queryResultRow,((QueryPagingLoadResult) (Object) result).isUidSelectColumnAddedImplicitly());
            }
            
            // Each row is wrapped, not copied, so the grid reads values from the row objects
            // themselves.
            final List<ResultModel> displayedResultList = new ArrayList<ResultModel>(data.size());
            
            for (QueryResultRow queryResultRow : data) {
                displayedResultList.add(new ResultModel(queryResultRow));
            }
            _store.add(displayedResultList);
        }
    }

    private void createGrid(QueryResultRow beanDocument, boolean isUidSelectColumnAddedImplicitly) {       
        _store = new ListStore<ResultModel>();

        final Iterator<Map.Entry<String, Object>> iterator = beanDocument.iterator();
        final int columnsSize = beanDocument.size();
        final List<ColumnConfig> columns = new ArrayList<ColumnConfig>(columnsSize);
        // Each column starts at an equal share of the inner width. For example, 800 pixels over 4
        // keys gives 200 each, and autoFill then stretches the columns to fill the view. The share
        // counts every key, including a skipped UID.
        final int width = getWidth(true);

        int columnWidth = width / columnsSize;
        final SimpleQTipGridCellRenderer renderer = SimpleQTipGridCellRenderer.getInstance();
        
        while (iterator.hasNext()) {
            final String property = iterator.next().getKey();
            // if explicitly selected - leave it
            if (property.equalsIgnoreCase("UID") && isUidSelectColumnAddedImplicitly)
                continue;
            
            final ColumnConfig columnConfig = new ColumnConfig(property, property, columnWidth);
            columnConfig.setRenderer(renderer);
            columnConfig.setSortable(false);
            columns.add(columnConfig);
        }
        
        final ColumnModel cm = new ColumnModel(columns);

        _grid = new GsGrid<ResultModel>(_store, cm, true);
        _grid.setId("gs-query-results-grid");

        // Passing false keeps cell text selectable.
        _grid.disableTextSelection(false);
        _grid.setLoadMask(true);

        final GridView gridView = _grid.getView();
        gridView.setAutoFill(true);
        gridView.setSortingEnabled(false);
        gridView.setViewConfig(new ResultGridViewConfig());

        _grid.addListener(Events.OnDoubleClick, new Listener<GridEvent<ResultModel>>() {

            @Override
            public void handleEvent(GridEvent<ResultModel> gridEvent) {
                ResultModel result = gridEvent.getModel();
                if (result == null) {
                    return;
                }
                String objectUid=(String)result.get("UID");
                // Rows without a UID value cannot be inspected, so nothing happens for them.
                if (objectUid!=null){
                    _service.inspectObject(_applicationName, _processingUnitName, _spaceInstanceUid, objectUid,new AsyncCallback<InspectedObject>() {
                        @Override
                        public void onFailure(Throwable exc) {
                            // A failure masks the panel with the error text next to an alert icon.
                            showFailureMessage(exc.getMessage());
                        }
                        @Override
                        public void onSuccess(InspectedObject inspectedObject) {
                            // A null object means the inspected object was not found, which is
                            // reported in an info box.
                            if (inspectedObject!=null){
                                if (_inspectionDialog==null){
                                    _inspectionDialog=new InspectionDialog();
                                }
                                _inspectionDialog.showDocumentProperties(inspectedObject);
                                _inspectionDialog.show();
                            }else{
                                MessageBox.info(I18N.CONSTANTS.objectInspectionTitle(), I18N.CONSTANTS.inspectedObjectNotFound(), null);
                            }
                        }
                    });
                }
            }
        });
        
        // The previous grid is removed before the new one is added, so the panel holds just the
        // new grid, with a 4 pixel margin.
        removeAll();
        add(_grid, new FitData(4));
        layout();

        new GSQuickTip(_grid);
    }

    /**
     * Resets the toolbar and drops the grid from the panel; the store and grid fields keep their
     * old objects until the next fresh query.
     */
    public void clear() {
        _pagingToolBar.clear();
        removeAll();
    }
    
    public void showFailureMessage(String message) {
        ImageResource icon = ImageRepository.IMAGES.statusAlertTable();
        String messageWithIcon = Helper.wrapImageWithTextAsString(new Image(icon), message);
        mask(messageWithIcon);
    }

    public void showInfoMessage(String message) {
        // The mask overlays the panel until hideLoadingMaskVisible unmasks it.
        mask(message);
    }
    
    public void showLoadingMaskVisible(boolean isNavigation) {
        mask(isNavigation ? I18N.CONSTANTS.queryPagingMask() : I18N.CONSTANTS.queryExecutingMask());
    }

    public void hideLoadingMaskVisible() {
        unmask();
    }
    
    /**
     * Row styling for the results grid: odd rows are highlighted.
     */
    private static class ResultGridViewConfig extends GridViewConfig {
        @Override
        public String getRowStyle(ModelData model, int rowIndex, ListStore<ModelData> ds) {
            StringBuilder styleStringBuilder = new StringBuilder("gs-text-content-1");
            // A set low bit means an odd index: rows 1, 3 and 5 get the highlight, while rows 0, 2
            // and 4 do not.
            if ((rowIndex & 1) == 1) {
                styleStringBuilder.append(" ").append("x-grid-highlight-color");
            }
            styleStringBuilder.append(" ").append("gs-physical-grid-row-");
            return styleStringBuilder.toString();
        }
    }
}
