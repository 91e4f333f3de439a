/*
 * Builds a headerless, borderless GXT grid of StateModelData rows whose columns are picked by
 * constructor flags: a status icon column is always present, and resource-icon, value, text and
 * note columns are optional. A subclass must call setStore before the widget renders, because
 * beforeRender creates the Grid over whatever _store holds at that moment. At render time the
 * column model is assembled, the widest column becomes the auto-expand column so its text can
 * wrap, and the grid is fitted into this container with quick tips attached. Subclasses supply
 * application switching, resetting and listener registration through the abstract methods.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.appStatusGrid;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.alert.events.AlertTriggeredEventListener;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for the grids in the application state view.
 */

public abstract class AppStateGrid extends LayoutContainer implements AlertTriggeredEventListener {

    /**
     * Null until beforeRender runs, as is _cm.
     */
    protected Grid<StateModelData> _grid;
    private ColumnModel _cm;
    private final boolean _showGsResIconsCol;
    private final boolean _showValueCol;
    private final boolean _showNoteCol;
    private final boolean _showTextCol;
    private final String _gridId;

    /**
     * Width of the value column; the shorter constructor sets it to NARROW_COLUMN_WIDTH.
     */
    private final int _valColumnWidth;

    public static final int NARROW_COLUMN_WIDTH = 27;
    public static final int MEDIUM_COLUMN_WIDTH = 100;
    public static final int WIDE_COLUMN_WIDTH = 200;

    protected ListStore<StateModelData> _store;

    public AppStateGrid(String gridId,
                        boolean showGsResIconsCol,
                        boolean showValueCol,
                        boolean showTextCol,
                        boolean showNoteCol) {
        this(gridId, showGsResIconsCol, showValueCol, showTextCol, showNoteCol, NARROW_COLUMN_WIDTH);
    }

    public AppStateGrid(String gridId,
                        boolean showGsResIconsCol,
                        boolean showValueCol,
                        boolean showTextCol,
                        boolean showNoteCol,
                        int valColumnWidth) {
        _gridId = gridId;
        _showGsResIconsCol = showGsResIconsCol;
        _showValueCol = showValueCol;
        _showTextCol = showTextCol;
        _showNoteCol = showNoteCol;
        _valColumnWidth = valColumnWidth;
    }


    /**
     * Must run before render. The key provider keys each record by getId, so later store updates
     * can locate a row by its model's id.
     */
    public void setStore(ListStore<StateModelData> store) {
        _store = store;
        _store.setKeyProvider(new ModelKeyProvider<StateModelData>() {
            @Override
            public String getKey(StateModelData model) {
                return model.getId();
            }
        });
    }

    @Override
    protected void beforeRender() {
        super.beforeRender();
        this.setLayout(new FitLayout());

        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

        // The status icon column always comes first: 32 px when the resource-icon column follows
        // it, otherwise 27 px.
        ColumnConfig column = new ColumnConfig("stateGridStatusIcon",
                _showGsResIconsCol ? 32 : AppStateGrid.NARROW_COLUMN_WIDTH);
        column.setAlignment(Style.HorizontalAlignment.CENTER);
        configs.add(column);

        if (_showGsResIconsCol) {
            column = new ColumnConfig("stateGridGsResIcon", AppStateGrid.NARROW_COLUMN_WIDTH);
            column.setAlignment(Style.HorizontalAlignment.CENTER);
            configs.add(column);
        }

        if (_showValueCol) {
            column = new ColumnConfig("stateGridValueLabel", _valColumnWidth);
            column.setAlignment(Style.HorizontalAlignment.CENTER);
            column.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1-bold"));
            configs.add(column);
        }

        if (_showTextCol) {
            // The text and note columns share the space: with both shown each gets 100 px, and
            // either one alone gets 200 px.
            column = new ColumnConfig("stateGridTextLabel", _showNoteCol ? MEDIUM_COLUMN_WIDTH : WIDE_COLUMN_WIDTH);
            column.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
            configs.add(column);
        }

        if (_showNoteCol) {
            column = new ColumnConfig("stateGridNoteLabel", _showTextCol ? MEDIUM_COLUMN_WIDTH : WIDE_COLUMN_WIDTH);
            column.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-2",
                    "note_tooltip_prop"));
            configs.add(column);
        }

        _cm = new ColumnModel(configs);

        // Uses the store set by setStore; if setStore was never called, a null store reaches the
        // grid.
        _grid = new Grid<StateModelData>(_store, _cm);

        _grid.setStyleName("gs-state-grid");
        _grid.setBorders(false);
        _grid.setTrackMouseOver(false);
        _grid.setHideHeaders(true);

        /* make one column expandable - the one with maximal width - to support text wrapping */
        final String maxWidthColumnId = getMaxWidthColumnId();
        // For example, icons off, value 50, text off and note on gives status 27, value 50 and
        // note 200, so the note column expands.
        _grid.setAutoExpandColumn(maxWidthColumnId);
        // The expanding column never shrinks below 50 px.
        _grid.setAutoExpandMin(50);

        // Force-fit resizes the columns so together they fill the grid's width.
        _grid.getView().setForceFit(true);
        _grid.setId(_gridId);

        // Margins are top 3, right 3, bottom 6 and left 3.
        this.add(_grid, new FitData(new Margins(3, 3, 6, 3)));

        // Add quick tips to the grid cells.
        new GSQuickTip(_grid);
    }


    /**
     * Iterates over the grid columns and return the id of the column with maximal width.
     */
    private String getMaxWidthColumnId() {
        // Uses a strict greater-than, so on a width tie the first column wins. Because the status
        // column always exists with a width of at least 27, the empty-string result is never
        // returned from beforeRender.
        List<ColumnConfig> columns = _cm.getColumns();
        String maxColumnWidthId = "";
        int maxWidth = 0;
        for (ColumnConfig columnConfig : columns) {
            int columnWidth = columnConfig.getWidth();
            if (columnWidth > maxWidth) {
                maxColumnWidthId = columnConfig.getId();
                maxWidth = columnWidth;
            }
        }
        return maxColumnWidthId;
    }

    /**
     * Points the grid at another application, or at none when the name is null.
     */
    protected abstract void setApplication(String applicationName);

    protected abstract void reset();

    protected abstract void addWebAdminListeners();

    protected abstract void removeWebAdminListeners();

}
