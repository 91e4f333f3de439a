/*
 * Lists space query templates in a single-selection grid, one TemplateGridModel per query.
 * showTemplates replaces every row, and rows are numbered from 1 in iteration order. The grid is
 * built in the constructor, so selection listeners can be registered before render. Styling and
 * layout are applied in onRender. Each time the panel attaches, it selects the first row, and
 * selection changes go to listeners added through addTreeSelectionChangeListener.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.templates;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.GSGridViewConfigImpl;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TemplatesGridPanel extends LayoutContainer implements TemplateConstants {

    private final ListStore<TemplateGridModel> _listStore;
    private final Grid<TemplateGridModel> _grid;
    private GridView _gridView;

    private final boolean _includeLocation;


    public TemplatesGridPanel(boolean includeLocation){
        _includeLocation = includeLocation;
        _listStore = new ListStore<TemplateGridModel>();
        // Rows are keyed by generated name. The name is label plus index, so keys are unique
        // within one showTemplates load.
        _listStore.setKeyProvider(new ModelKeyProvider<TemplateGridModel>() {
            public String getKey(TemplateGridModel model) {
                return model.getName();
            }
        });

        ColumnModel columnModel = createColumnModel();
        // Created here, not in onRender, so that addTreeSelectionChangeListener can reach the
        // selection model before the panel renders.
        _grid = new GsGrid<TemplateGridModel>(_listStore, columnModel);
    }

    /**
     * Called from onRender, once the panel has a DOM element.
     */
    private void initGrid() {
        _grid.setTrackMouseOver(false);
        _grid.setAutoExpandColumn(NAME);
        _grid.disableTextSelection(false);

        _gridView = _grid.getView();
        _gridView.setShowDirtyCells(false);
        _gridView.setAutoFill(true);

        _gridView.setViewConfig(new GSGridViewConfigImpl());

        // Single selection means listeners always receive at most one selected row.
        _grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        _grid.setAutoExpandColumn(NAME);

        addStyleName("gs-white-background");
    }

    private ColumnModel createColumnModel() {
        List<ColumnConfig> allColumns = createAllColumns();
        return new ColumnModel(allColumns);
    }

    /**
     * The name column is always present. The location column, 100 px wide, is added only when
     * _includeLocation is true, which is why its value must be set before createColumnModel runs
     * in the constructor.
     */
    private List<ColumnConfig> createAllColumns() {
        List<ColumnConfig> columnList = new ArrayList<ColumnConfig>(2);

        ColumnConfig nameColumn = new ColumnConfig(NAME, I18N.CONSTANTS.templatesName(), 60);
        nameColumn.setRenderer(new GSBasicGridCellRenderer("gs-text-menu-1"));
        columnList.add(nameColumn);

        if (_includeLocation){
            ColumnConfig locationColumn = new ColumnConfig(LOCATION, I18N.CONSTANTS.templatesScope(), 100);
            locationColumn.setRenderer(new GSBasicGridCellRenderer("gs-text-menu-1"));
            columnList.add(locationColumn);
        }

        return columnList;
    }

    /**
     * Clears the store first, so numbering restarts at 1 and no rows from an earlier load remain.
     */
    public void showTemplates(Collection<SpaceQueryDetailsDTO> spaceQueries) {
        _listStore.removeAll();
        addTemplates(spaceQueries);
    }

    private void addTemplates(Collection<SpaceQueryDetailsDTO> spaceQueries) {
        // An empty collection leaves the store empty, so onAttach selects nothing and the
        // properties panel receives no event from this load.
        List<TemplateGridModel> templatesList = new ArrayList<TemplateGridModel>(spaceQueries.size());
        int index = 1;
        for (SpaceQueryDetailsDTO spaceQuery : spaceQueries) {
            templatesList.add(new TemplateGridModel(index, spaceQuery));
            index++;
        }
        _listStore.add(templatesList);
    }

    @Override
    protected void onAttach() {
        super.onAttach();

        TemplateGridModel selectedModel = null;

        if (_listStore.getCount() > 0){
            selectedModel = _listStore.getAt(0);
        }

        if (selectedModel != null) {
            _grid.getSelectionModel().select(selectedModel, true);
        }
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);

        initGrid();
        setLayout(new BorderLayout());

        BorderLayoutData centerLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        centerLayoutData.setMargins(new Margins(3));

        add(_grid, centerLayoutData);
    }

    /**
     * Registers the listener for SelectionChange events on the grid's selection model. It works
     * before or after render, because the grid exists from construction.
     */
    public void addTreeSelectionChangeListener(Listener<SelectionChangedEvent<TemplateGridModel>> selectionChangedListener){
        _grid.getSelectionModel().addListener(Events.SelectionChange, selectionChangedListener);
    }

}
