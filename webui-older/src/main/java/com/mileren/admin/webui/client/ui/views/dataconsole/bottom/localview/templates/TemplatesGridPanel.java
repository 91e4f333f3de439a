/*
 * Single-selection grid listing one row per template query, with a name column and, when built
 * with includeLocation, a location column. The store and column model are built in the
 * constructor, while grid settings and layout are applied in onRender. showTemplates clears the
 * store and refills it, numbering rows from 1. onAttach selects the first row so listeners added
 * through addTreeSelectionChangeListener get an initial selection.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.templates;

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

public class TemplatesGridPanel extends LayoutContainer implements
		TemplateConstants {
	
	private final ListStore<TemplateGridModel> _listStore;
	private final Grid<TemplateGridModel> _grid;
	private GridView _gridView;
	private final boolean _includeLocation;
	
	public TemplatesGridPanel(final boolean includeLocation) {
		
		_includeLocation = includeLocation;
		
		_listStore = new ListStore<TemplateGridModel>();
		// Rows are keyed by display name; names stay distinct within one fill because each ends in
		// a different position index.
		_listStore.setKeyProvider(new ModelKeyProvider<TemplateGridModel>() {

			@Override
			public String getKey(TemplateGridModel model) {
				return model.getName();
			}
		});

		// Must come after _includeLocation is assigned above, since createAllColumns reads that
		// flag to decide on the location column.
		ColumnModel columnModel = createColumnModel();

		_grid = new GsGrid<TemplateGridModel>(_listStore, columnModel);
	}
	
	/**
	 * Called from onRender, so these view and selection settings take effect only once the panel
	 * renders.
	 */
	private void initGrid() {
		_grid.setTrackMouseOver(false);
		_grid.setAutoExpandColumn(NAME);
		_grid.disableTextSelection(false);
		_gridView = _grid.getView();
		_gridView.setShowDirtyCells(false);
		_gridView.setAutoFill(true);
		_gridView.setViewConfig(new GSGridViewConfigImpl());
		// Single selection means at most one template at a time drives the properties panel.
		_grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		_grid.setAutoExpandColumn(NAME);
		addStyleName("gs-white-background");
	}

	private ColumnModel createColumnModel() {

		List<ColumnConfig> allColumns = createAllColumns();

		return new ColumnModel(allColumns);
	}

	private List<ColumnConfig> createAllColumns() {

		// A capacity of 2 covers the name column plus the optional location column.
		List<ColumnConfig> columnList = new ArrayList<ColumnConfig>(2);
		
		// Name Column.
		ColumnConfig nameColumn = new ColumnConfig(NAME, I18N.CONSTANTS
				.templatesName(), 60);
		// With auto-fill turned on in initGrid, the 60 and 100 widths are only starting widths.
		nameColumn.setRenderer(new GSBasicGridCellRenderer("gs-text-menu-1"));
		columnList.add(nameColumn);
		
		// Location Column (optional).
		if (_includeLocation) {
			ColumnConfig locationColumn = new ColumnConfig(LOCATION, I18N.CONSTANTS
					.templatesScope(), 100);
			locationColumn
					.setRenderer(new GSBasicGridCellRenderer("gs-text-menu-1"));
			columnList.add(locationColumn);
		}

		return columnList;
	}
	
	public void showTemplates(Collection<SpaceQueryDetailsDTO> spaceQueries) {
		
		// The dialog reuses this panel across clicks, so clearing first keeps rows from an earlier
		// local view out of the list.
		_listStore.removeAll();
		
		addTemplates(spaceQueries);
		
	}
	
	private void addTemplates(
			final Collection<SpaceQueryDetailsDTO> spaceQueries) {

		// An empty collection leaves the store empty, and a null one throws NullPointerException
		// on size().
		List<TemplateGridModel> templatesList = new ArrayList<TemplateGridModel>(
				spaceQueries.size());
		
		// Create the list of templates.
		int index = 1;
		// Numbering starts at 1 and follows the collection's iteration order; three queries become
		// rows 1, 2 and 3.
		for (SpaceQueryDetailsDTO spaceQuery : spaceQueries) {
			templatesList.add(new TemplateGridModel(index, spaceQuery));
			index++;
		}
		
		_listStore.add(templatesList);
	}
	
	@Override
	protected void onAttach() {
		super.onAttach();

		//  Select the first item:
		TemplateGridModel selectedModel = null;
		// Guards the empty case, where there is no row to select.
		if (_listStore.getCount() > 0) {
			selectedModel = _listStore
					.getAt(0);
		}
		if (selectedModel != null) {
			// Selecting here fires SelectionChange, so the properties panel shows the first
			// template without a user click.
			_grid.getSelectionModel().select(selectedModel, true);
		}
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		// The grid view is fetched and configured only now, so _gridView stays null before the
		// first render.
		initGrid();
		
		setLayout(new BorderLayout());
		final BorderLayoutData centerLayoutData = new BorderLayoutData(
				Style.LayoutRegion.CENTER);
		centerLayoutData.setMargins(new Margins(3));

		add(_grid, centerLayoutData);
	}

	public void addTreeSelectionChangeListener(
			final Listener<SelectionChangedEvent<TemplateGridModel>> selectionChangedListener) {
		// The listener is attached to the grid's selection model and receives each SelectionChange
		// event.
		_grid.getSelectionModel().addListener(Events.SelectionChange,
				selectionChangedListener);
	}
}
