/*
 * Base for slider nodes that show their rows in a single-selection grid. The store is set at
 * construction, but the grid, its column model and its listeners are built only in beforeRender,
 * so calls that touch _grid need the node rendered first. Selecting a row stores its context id as
 * this node's context value and fires SliderContextChangeEvent; clearing the selection sets the
 * value to null and resets the following node. Double-clicking a row, or clicking its next-button
 * cell, asks the slider to slide next for that row's context id.
 */
package com.mileren.admin.webui.client.ui.utils.slider.nodes;

import static com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants.PROP_KEY_NAME;
import static com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants.PROP_KEY_NEXT_BUTTON;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSGridViewConfigImpl;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.SimpleQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.events.SliderContextChangeEvent;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.GridPanelNodeStoreListener;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseGridPanelNode extends LayoutContainer implements
		SliderBranchNode {

	protected Grid<BaseSliderModelData> _grid;
	
	protected ListStore<BaseSliderModelData> _store;
	
	/**
	 * When true, a narrow right-aligned next-button column is appended after the subclass columns.
	 */
	protected final boolean _createNextButtonColumn;

	private String _contextValue;
	
	protected final Slider _slider;
	
	protected ContextKey _contextKey;
	
	private boolean _active;
	
	private String _filter;

	public BaseGridPanelNode(ContextKey contextKey, Slider slider,
			boolean createNextButtonColumn) {
		this(contextKey,slider,createNextButtonColumn,new ListStore<BaseSliderModelData>());
	}
	
	public BaseGridPanelNode(ContextKey contextKey, Slider slider,
			boolean createNextButtonColumn, ListStore<BaseSliderModelData> store) {
		_createNextButtonColumn = createNextButtonColumn;
		_contextKey = contextKey;
		_slider = slider;
		setStore(store);
	}
	
	protected void setStore(ListStore<BaseSliderModelData> store) {
		_store = store;
	}

	@Override
	public ContextKey getContextKey() {
		return _contextKey;
	}
	
	@Override
	public void setContextKey(ContextKey contextKey) {
		_contextKey=contextKey;
	}

	@Override
	public String getFilter() {
		return _filter;
	}
	
	@Override
	public final void setFilter(String filter) {
		_filter = filter;
	}
	
	@Override
	public BaseSliderModelData getSelectedModel(){
		return _grid.getSelectionModel().getSelectedItem();
	}
	
	/**
	 * Subclass columns without a renderer get the shared tooltip renderer. The next-button column
	 * is added after that loop, so it keeps its own renderer. The list from provideColumns is
	 * modified here, so it must accept add.
	 */
	private ColumnModel createColumnModel() {
		List<ColumnConfig> columns = provideColumns();
		SimpleQTipGridCellRenderer renderer = SimpleQTipGridCellRenderer
				.getInstance();
		for (ColumnConfig columnConfig : columns) {
			if (columnConfig.getRenderer()==null){
				columnConfig.setRenderer(renderer);
			}
		}
		if (_createNextButtonColumn){
			columns.add(createNextButtonColumnConfig());
		}
		ColumnModel cm = new ColumnModel(columns);
		return cm;
	}

	protected abstract List<ColumnConfig> provideColumns();

	@Override
	protected void beforeRender() {
		super.beforeRender();
		ColumnModel cm = createColumnModel();
		_grid = createGrid(_store, cm);
		setLayout(new FitLayout());
		add(_grid);
		// The grid id includes the context key, so each node's grid gets a distinct id as long as
		// the keys differ.
		_grid.setId("gs-slider-grid-"+getContextKey().getKey());
		addStyleName("gs-border-2");
		new GSQuickTip(_grid);
	}

	private Grid<BaseSliderModelData> createGrid(ListStore<BaseSliderModelData> store,
			ColumnModel cm) {
		
		final Grid<BaseSliderModelData> grid = new GsGrid<BaseSliderModelData>(store, cm,true);
		grid.setAutoExpandColumn(PROP_KEY_NAME);
		grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		grid.disableTextSelection(false);
		
		GridView gridView = grid.getView();
		gridView.setViewConfig(new GSGridViewConfigImpl());
		
		grid.getSelectionModel().addSelectionChangedListener(
				new SelectionChangedListener<BaseSliderModelData>() {
					@Override
					public void selectionChanged(
							SelectionChangedEvent<BaseSliderModelData> se) {
						BaseSliderModelData model = se.getSelectedItem();
						// A null item means the selection was emptied; setContextValue(null) then
						// resets the next node before the event is fired, so handlers see the
						// cleared chain.
						boolean selectionCleared = model==null;
						String contextValue=selectionCleared?null:model.getContextId();
						setContextValue(contextValue);
						EventsUtils.EVENT_BUS.fireEvent(new SliderContextChangeEvent(_slider, selectionCleared));
					}
				});
		grid.addListener(Events.RowDoubleClick, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				// Uses the current selection rather than the clicked row, and does nothing if
				// nothing is selected.
				BaseSliderModelData model = grid.getSelectionModel().getSelectedItem();
				if (model==null){
					return;
				}
				_slider.slideNext(model.getContextId());
			}
		});
		grid.getStore().addStoreListener(new GridPanelNodeStoreListener(this));
		// Keys rows by context id, consistent with BaseSliderModelData equality, so store.update
		// in updateRow finds the row by its id. Because this runs in createGrid, the key provider
		// exists only after rendering.
		_store.setKeyProvider(new ModelKeyProvider<BaseSliderModelData>() {
			@Override
			public String getKey(BaseSliderModelData model) {
				return model.getContextId();
			}
		});
		return grid;
	}

	private ColumnConfig createNextButtonColumnConfig() {
		ColumnConfig columnConfig = new ColumnConfig(PROP_KEY_NEXT_BUTTON, 30);
		columnConfig.setAlignment(Style.HorizontalAlignment.RIGHT);
		columnConfig.setRenderer(new GridCellRenderer<BaseSliderModelData>() {
			
			@Override
			public Object render(BaseSliderModelData model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<BaseSliderModelData> store,
					Grid<BaseSliderModelData> grid) {
				// Returns the row's own anchor, which BaseSliderModelData builds only when
				// createNextButton was true.
				return model.getNextButton();
			}
		});
		return columnConfig;
	}

	@Override
	public String getContextValue() {
		return _contextValue;
	}
	
	@Override
	public void setContextValue(String value) {
		_contextValue = value;
		if (value == null) {
			delegateFilterForward(value);
		}
	}

	private void delegateFilterForward(String value) {
		LinkedList<SliderNode> nodes = _slider.getNodes();
		// For the last node nextIndex equals size and nothing happens; if this node is absent,
		// indexOf gives -1 and nextIndex becomes 0, which targets the first node.
		int nextIndex = nodes.indexOf(this) + 1;
		if (nextIndex < nodes.size()) {
			SliderNode nextNode = _slider.getNode(nextIndex);
			nextNode.setFilter(value);
			if (nextNode instanceof SliderContextProvider){
				((SliderContextProvider) nextNode).setContextValue(value);
			}
		}
	}
	
	@Override
	public void activate() {
		_active = true;
	}
	
	@Override
	public void deactivate() {
		_active = false;
	}
	
	@Override
	public void onBeforeClearContent() {
	}
	
	@Override
	public void setDefaultSelection() {
		// Empty stores return before _grid is touched. The inclusive range 0..0 holds just the
		// first row, so that row gets selected, which in turn fires the selection listener.
		if (isEmpty()) {
			return;
		}
		GridSelectionModel<BaseSliderModelData> selectionModel = _grid.getSelectionModel();
		List<BaseSliderModelData> models = _store.getRange(0, 0);
		if (models != null) {
			selectionModel.setSelection(models);
		}
	}
	
	@Override
	public void clearSelection() {
		if (isEmpty()) {
			return;
		}
		GridSelectionModel<BaseSliderModelData> selectionModel = _grid.getSelectionModel();
		selectionModel.deselectAll();
	}
	
	public boolean isVisibleGrid() {
		SliderNode node = _slider.getCurrentNode();
		if (node == null) {
			return false;
		}
		return node.equals(this);
	}
	
	public boolean isActive() {
		return _active;
	}
	
	@Override
	public boolean isEmpty() {
		return _store.getCount() == 0;
	}
	
	@Override
	public void focus() {
		super.focus();
		_grid.focus();
	}

	/**
	 * Refreshes the row only while this node is the slider's current node; otherwise the store is
	 * left unchanged. The row is matched by context id through the key provider.
	 */
	protected void updateRow(BaseSliderModelData modelData) {
		if (isVisibleGrid()){
			_store.update(modelData);
		}
	}
}
