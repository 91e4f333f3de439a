/*
 * A GXT container that shows one slider level as a single-selection grid, optionally topped by a
 * filter field bound to the same store. Column visibility is read from a cookie in the
 * constructor, checked against provideColumns when the column model is built in beforeRender, and
 * written back to the cookie right after the grid is built and whenever a column's hidden state
 * changes. Selecting a row stores its context id and fires a SliderContextChangeEvent on the
 * shared event bus; clearing the selection also clears the filter and context of the next slider
 * node. Double-clicking the selected row asks the slider to slide to that row's context.
 */
package com.mileren.admin.webui.client.ui.utils.slider.nodes;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ColumnModelEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.form.StoreFilterField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.toolbar.LabelToolItem;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSColumnModel;
import com.mileren.admin.webui.client.ui.utils.GSGridViewConfigImpl;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.SimpleQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.events.SliderContextChangeEvent;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.GridPanelNodeStoreListener;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.ui.FlowPanel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Base implementation of grid node
 */

public abstract class BaseGridPanelNode extends LayoutContainer implements SliderBranchNode {

    /**
     * Created in beforeRender, so it is null until the node is first rendered; getSelectedModel
     * and setDefaultSelection check for that.
     */
    protected Grid<BaseSliderModelData> _grid;

    protected ListStore<BaseSliderModelData> _store;

    /**
     * When true, createColumnModel appends the fixed-width next-button column after the subclass
     * columns.
     */
    protected final boolean _createNextButtonColumn;

    /**
     * Context id of the selected row, null when nothing is selected; set by the grid's selection
     * listener.
     */
    private String _contextValue;

    protected final Slider _slider;

    protected ContextKey _contextKey;

    private boolean _active;

    /**
     * Filter pushed in from another slider node; this class only stores and returns it.
     */
    private String _filter;

    private final StoreFilterField<BaseSliderModelData> _filterField;

    /**
     * Ids of columns to show, filled from the column cookie in initVisibleColumns or otherwise
     * left to defineDefaultVisibleColumns.
     */
    protected Set<String> _visibleColumnIdSet = new HashSet<String>();

    /**
     * Ids of every column that provideColumns returns, gathered in createColumnModel so saved ids
     * can be checked against them.
     */
    private Set<String> _allColumnIdSet = new HashSet<String>();
    /**
     * True only when the visible ids came from the cookie, which is the one case where
     * createColumnModel checks them.
     */
    private boolean _isColumnsLoadedFromCookies = false;

    public BaseGridPanelNode(ContextKey contextKey, Slider slider, boolean createNextButtonColumn,
            StoreFilterField<BaseSliderModelData> filterField) {

        // Delegates with a new, empty ListStore.
        this(contextKey, slider, createNextButtonColumn, new ListStore<BaseSliderModelData>(), filterField);
    }

    public BaseGridPanelNode(ContextKey contextKey, Slider slider, boolean createNextButtonColumn,
            ListStore<BaseSliderModelData> store, StoreFilterField<BaseSliderModelData> filterField) {
        this._createNextButtonColumn = createNextButtonColumn;
        this._contextKey = contextKey;
        this._slider = slider;
        this._filterField = filterField;

        // Runs during construction and calls the abstract getColumnCookieName and
        // defineDefaultVisibleColumns, so subclass overrides execute before the subclass's own
        // field initializers have run.
        initVisibleColumns();

        setStore(store);
    }

    protected void setStore(ListStore<BaseSliderModelData> store) {
        _store = store;
    }

    public ContextKey getContextKey() {
        return _contextKey;
    }

    public void setContextKey(ContextKey contextKey) {
        this._contextKey = contextKey;
    }

    /**
     * Returns backward node parent context filter value
     */
    public String getFilter() {
        return _filter;
    }

    /**
     * Sets backward node parent context filter value
     */
    public final void setFilter(String filter) {
        _filter = filter;
    }

    /**
     * Returns selected data model for the grid
     */
    public BaseSliderModelData getSelectedModel() {
        // Null both before render and when no row is selected.
        return _grid == null ? null : _grid.getSelectionModel().getSelectedItem();
    }

    /**
     * Create the column model for the grid
     * 
     * @return the column model for the grid
     */
    protected ColumnModel createColumnModel() {
        // provideColumns may be called twice here: once for the id check and again after defaults
        // are restored.
        List<ColumnConfig> columns = provideColumns();

        for (ColumnConfig columnConfig : columns) {
            _allColumnIdSet.add(columnConfig.getId());
        }

        // Saved columns that no longer exist invalidate the saved selection
        if(_isColumnsLoadedFromCookies) {
            // Example: cookie ids name, status and slider_model_next_button with provideColumns
            // returning only name; status is unknown, so defaults are redefined and the columns
            // rebuilt. The next-button id is exempt because it is appended below, not returned by
            // provideColumns.
            for (String columnId : _visibleColumnIdSet) {
                if (!_allColumnIdSet.contains(columnId) && !columnId.equals("slider_model_next_button")) {
                    defineDefaultVisibleColumns();
                    columns = provideColumns();
                    break;
                }
            }
        }

        // Columns without their own renderer get the shared quick-tip renderer; columns that set
        // one keep it.
        SimpleQTipGridCellRenderer renderer = SimpleQTipGridCellRenderer.getInstance();
        for (ColumnConfig columnConfig : columns) {
            if (columnConfig.getRenderer() == null) {
                columnConfig.setRenderer(renderer);
            }
        }

        // Added after the renderer loop, so this column keeps its own renderer.
        if (_createNextButtonColumn) {
            columns.add(createNextButtonColumnConfig());
        }

        return new GSColumnModel(columns);
    }

    private void initVisibleColumns() {
        String savedSelectedColumns = Cookies.getCookie(getColumnCookieName());
        if(savedSelectedColumns != null) {
            // The saved value is ids joined with trailing commas; Java's split drops the trailing
            // empty token, so "name,status," yields name and status.
            String[] columns = savedSelectedColumns.split(",");
            for (String columnName : columns) {
                _visibleColumnIdSet.add(columnName);
            }
            _isColumnsLoadedFromCookies = true;
        } else {
            defineDefaultVisibleColumns();
        }
    }

    /**
     * Writes the ids of non-hidden columns in column order, each followed by a comma, e.g.
     * "name,status,", with an expiry thirty days ahead.
     */
    private void saveCurrentSelectedColumns() {
        List<ColumnConfig> currentSelectedColumns = getCurrentSelectedColumns();
        StringBuilder strBuilder = new StringBuilder();
        for (ColumnConfig columnConfig : currentSelectedColumns) {
            strBuilder.append(columnConfig.getId());
            strBuilder.append(",");
        }
        String stringPresentation = strBuilder.toString();
        // 1000 * 60 * 60 * 24 * 30 = 2,592,000,000 ms; the long literal keeps this above the int
        // maximum of 2,147,483,647 without overflow.
        final long DURATION = 1000L * 60 * 60 * 24 * 30;
        Date durationDate = new Date(System.currentTimeMillis() + DURATION);
        Cookies.setCookie(getColumnCookieName(), stringPresentation, durationDate);
    }

    private List<ColumnConfig> getCurrentSelectedColumns() {
        // Needs _grid to exist, so this works only after beforeRender has created it.
        List<ColumnConfig> columns = _grid.getColumnModel().getColumns();
        List<ColumnConfig> savedColumns = new ArrayList<ColumnConfig>();
        for (ColumnConfig columnConfig : columns) {
            if(!columnConfig.isHidden()) {
                savedColumns.add(columnConfig);
            }
        }
        return savedColumns;
    }

    protected abstract List<ColumnConfig> provideColumns();

    protected abstract String getColumnCookieName();

    protected abstract void defineDefaultVisibleColumns();

    @Override
    protected void beforeRender() {
        super.beforeRender();

        // Order matters: the column model comes before the grid, and the grid must exist before
        // saveCurrentSelectedColumns reads its column model. Saving at once stores the checked
        // column set and renews the expiry.
        ColumnModel cm = this.createColumnModel();
        _grid = this.createGrid(_store, cm);
        saveCurrentSelectedColumns();
        cm.addListener(Events.HiddenChange, new Listener<ColumnModelEvent>() {
            public void handleEvent(ColumnModelEvent cme) {
                saveCurrentSelectedColumns();
            }
        });

        setLayout(new BorderLayout());

        // The filter panel is added only when a filter field was passed; it filters the same store
        // the grid shows.
        if (_filterField != null) {
            _filterField.setWidth(220);
            _filterField.bind(_store);

            FlowPanel outerFilterPanel = new FlowPanel();
            outerFilterPanel.addStyleName("gs-filter-slider-grid-outer");

            FlowPanel filterPanel = new FlowPanel();
            filterPanel.addStyleName("gs-filter-wrapper");
            filterPanel.addStyleName("gs-border-bottom-2");

            LabelToolItem filterLabel = new LabelToolItem(I18N.CONSTANTS.servicesFilter());
            filterLabel.addStyleName("gs-filter-label-black");

            filterPanel.add(filterLabel);
            filterPanel.add(_filterField);
            outerFilterPanel.add(filterPanel);

            // A fixed 22-pixel north region with no splitter or collapse tool.
            BorderLayoutData northLayoutData = new BorderLayoutData(Style.LayoutRegion.NORTH, 22f, 22, 22);
            northLayoutData.setSplit(false);
            northLayoutData.setHideCollapseTool(true);
            northLayoutData.setMargins(new Margins(4, 0, 7, 0));

            add(outerFilterPanel, northLayoutData);
        }

        BorderLayoutData centerLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        centerLayoutData.setSplit(false);
        centerLayoutData.setHideCollapseTool(true);

        add(_grid, centerLayoutData);

        // The context key in the id gives each slider grid a distinct element id.
        _grid.setId("gs-slider-grid-" + getContextKey().getKey());

        this.addStyleName("gs-border-2");

        new GSQuickTip(_grid);
    }

    /**
     * Create the grid for this node.
     * 
     * @return the node grid
     */
    protected Grid<BaseSliderModelData> createGrid(final ListStore<BaseSliderModelData> store, ColumnModel cm) {

        final Grid<BaseSliderModelData> grid = new GsGrid<BaseSliderModelData>(store, cm, true);
        grid.setAutoExpandColumn("slider_model_name");
        // Single selection, so the selection listener and getSelectedModel each deal with at most
        // one item.
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        grid.disableTextSelection(false);

        final GridView gridView = grid.getView();
        gridView.setViewConfig(new GSGridViewConfigImpl());
        grid.addStyleName("gs-slider-grid");

        grid.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<BaseSliderModelData>() {
            public void selectionChanged(SelectionChangedEvent<BaseSliderModelData> se) {
                BaseSliderModelData model = se.getSelectedItem();

                // A null item means the selection was cleared; the context value then becomes
                // null, which also resets the next node.
                boolean selectionCleared = model == null;
                String contextValue = selectionCleared ? null : model.getContextId();

                setContextValue(contextValue);

                // Fired after setContextValue, so listeners already see the new context value.
                EventsUtils.EVENT_BUS.fireEvent(new SliderContextChangeEvent(_slider, selectionCleared));
            }
        });

        // The built-in double-click handler navigates using the selected row and does nothing if
        // none is selected; any subclass listener is registered in addition to it.
        grid.addListener(Events.RowDoubleClick, new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                BaseSliderModelData model = grid.getSelectionModel().getSelectedItem();
                if (model == null) {
                    return;
                }
                _slider.slideNext(model.getContextId(), model.getCrumbText());
            }
        });

        Listener<GridEvent> rowDoubleClickListener = getRowDoubleClickListener();
        if (rowDoubleClickListener != null) {
            grid.addListener(Events.RowDoubleClick, rowDoubleClickListener);
        }

        grid.getStore().addStoreListener(new GridPanelNodeStoreListener(this));

        // Keys store models by context id, the same id that select and the selection listener use.
        _store.setKeyProvider(new ModelKeyProvider<BaseSliderModelData>() {
            public String getKey(BaseSliderModelData model) {
                return model.getContextId();
            }
        });

        return grid;
    }

    /**
     * Hook for subclasses; returning null adds no extra double-click listener.
     */
    protected Listener<GridEvent> getRowDoubleClickListener() {
        return null;
    }

    private ColumnConfig createNextButtonColumnConfig() {
        ColumnConfig columnConfig = new ColumnConfig("slider_model_next_button", 22);
        columnConfig.setAlignment(Style.HorizontalAlignment.CENTER);
        columnConfig.setRenderer(new GridCellRenderer<BaseSliderModelData>() {
            public Object render(BaseSliderModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<BaseSliderModelData> store,
                    Grid<BaseSliderModelData> grid) {
                // The cell content is whatever the model supplies as its next button.
                return model.getNextButton();
            }
        });
        return columnConfig;
    }

    public String getContextValue() {
        return _contextValue;
    }

    /**
     * Only a null value is pushed forward; a non-null value is just stored here.
     */
    public void setContextValue(String value) {
        _contextValue = value;

        if (value == null) {
            delegateFilterForward(value);
        }
    }

    private void delegateFilterForward(String value) {
        LinkedList<SliderNode> nodes = _slider.getNodes();
        // If this node is last in the slider's list, nextIndex equals the size and nothing is
        // forwarded.
        int nextIndex = nodes.indexOf(this) + 1;
        if (nextIndex < nodes.size()) {
            SliderNode nextNode = _slider.getNode(nextIndex);
            nextNode.setFilter(value);

            if (nextNode instanceof SliderContextProvider) {
                ((SliderContextProvider) nextNode).setContextValue(value);
            }
        }
    }

    /**
     * Mark node as active
     */
    public void activate() {
        this._active = true;
    }

    /**
     * Mark node as inactive
     */
    public void deactivate() {
        this._active = false;
    }

    /**
     * Does nothing for this implementation. Override to perform clean up jobs before clean up content
     */
    public void onBeforeClearContent() {

    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Each attach selects the first row, unless a row is already selected.
        setDefaultSelection();
    }

    /**
     * Selects the first item in the grid
     */
    public void setDefaultSelection() {
        // Does nothing when the store is empty or the grid has not been rendered yet.
        if (isEmpty() || _grid == null) {
            return;
        }

        final GridSelectionModel<BaseSliderModelData> selectionModel = _grid.getSelectionModel();
        // getRange is inclusive, so (0, 0) returns a list holding only the first model.
        final List<BaseSliderModelData> models = _store.getRange(0, 0);

        if (models != null && selectionModel != null && selectionModel.getSelectedItem() == null) {
            selectionModel.setSelection(models);
        }
    }

    public void clearSelection() {
        if (isEmpty()) {
            return;
        }
        GridSelectionModel<BaseSliderModelData> selectionModel = _grid.getSelectionModel();
        selectionModel.deselectAll();
    }

    public boolean isVisibleGrid() {
        // The grid counts as visible only when this node is the slider's current node.
        SliderNode node = _slider.getCurrentNode();
        if (node == null) {
            return false;
        }
        return node.equals(this);
    }

    public boolean isActive() {
        return _active;
    }

    public boolean isEmpty() {
        return _store.getCount() == 0;
    }

    @Override
    public void focus() {
        super.focus();
        _grid.focus();
    }

    /**
     * Rows change only while this node is shown; otherwise the store keeps the old model.
     */
    protected void updateRow(BaseSliderModelData modelData) {
        if (isVisibleGrid()) {
            _store.update(modelData);
        }
    }

    /**
     * contextId must be non-null, since equals is called on it; with no match the selection stays
     * as it was.
     */
    public void select(String contextId) {
        List<BaseSliderModelData> models = _store.getModels();
        for (BaseSliderModelData model : models) {
            if (contextId.equals(model.getContextId())) {
                // The false flag drops any existing selection instead of keeping it.
                _grid.getSelectionModel().select(model, false);
                break;
            }
        }
    }
}
