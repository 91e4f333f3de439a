/*
 * Shows the inbound sink sources of a gateway as a one-column grid of source gateway names. The
 * grid and its store are built only on render, and the panel registers on the shared event bus for
 * SinkSourcesChangedEvent at that point. Each such event replaces the grid's rows with one node
 * per source. The mediator is only stored and returned here, and store changes are committed when
 * the view reports that it has become visible.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.inbound;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.gateway.WebGatewaySink;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSColumnModel;
import com.mileren.admin.webui.client.ui.utils.GSGridViewConfigImpl;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.DataConsoleGatewaysView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.VisibilityAwareDataConsoleGatewaysView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.inbound.models.GatewayInboundSourceGridNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SinkSourcesChangedEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SinkSourcesChangedEventHandler;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InboundGatewaysGridPanel extends LayoutContainer implements GSBasicComponentActions, SinkSourcesChangedEventHandler, VisibilityAwareDataConsoleGatewaysView {

	/**
	 * Kept for subclasses and never read by the shown methods.
	 */
	protected final WebAdmin _webAdmin;
	private ListStore<GatewayInboundSourceGridNode> _listStore;
	private Grid<GatewayInboundSourceGridNode> _grid;
	private ColumnModel _columnModel;
	private GSBasicMediator _inboundSpaceGatewaysMediator;
	/**
	 * Only stored and returned; changing it does not touch the grid, which reacts through
	 * visibilityOnScreenChanged instead.
	 */
	private boolean _visibleOnScreen;

	public InboundGatewaysGridPanel(WebAdmin webAdmin) {
		_webAdmin = webAdmin;
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		setLayout(new BorderLayout());
		addStyleName("gs-app-background");
		_grid = createGrid();
		final BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		this.add(_grid, centerData);
		new GSQuickTip(_grid);

		// Registering after createGrid has assigned _listStore means sinkSourcesChanged always
		// finds a store to fill.
		EventsUtils.EVENT_BUS.addHandler(SinkSourcesChangedEvent.TYPE, this);
	}

	private Grid<GatewayInboundSourceGridNode> createGrid() {
		_listStore = new ListStore<GatewayInboundSourceGridNode>();
		
		// Rows are keyed by the node's index-based key rather than by its name, so two sources
		// with the same gateway name still map to distinct grid records.
		_listStore.setKeyProvider(new ModelKeyProvider<GatewayInboundSourceGridNode>() {
			@Override
			public String getKey(GatewayInboundSourceGridNode model) {
				return model.getKey();
			}
		});

		_columnModel = createColumnModel();
		final Grid<GatewayInboundSourceGridNode> grid = new GsGrid<GatewayInboundSourceGridNode>(_listStore, _columnModel, true);
		grid.setTrackMouseOver(false);
		grid.setAutoExpandColumn("name");
		grid.disableTextSelection(false);
		grid.setId("gs-inbound-gateways-grid");
		final GridView gridView = grid.getView();
		gridView.setShowDirtyCells(false);
		gridView.setAutoFill(true);
		gridView.setSortingEnabled(false);
		gridView.setViewConfig(new GSGridViewConfigImpl());
		return grid;
	}

	private static List<ColumnConfig> createAllColumns() {
		ColumnConfig sourceNameColumn = new ColumnConfig("id", I18N.CONSTANTS.sourceName(), 180);
		sourceNameColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

		return Arrays.asList(sourceNameColumn);
	}

	/**
	 * create column model
	 */
	private static ColumnModel createColumnModel() {
		List<ColumnConfig> allColumns = createAllColumns();
		return new GSColumnModel(allColumns); 
	}

	public void clearData() {
		// The store exists only after the first render, so calls made before it are ignored.
		if (_listStore != null)
			_listStore.removeAll();
	}

	public void setMediator(GSBasicMediator basicMediator) {
		_inboundSpaceGatewaysMediator = basicMediator;
	}

	/**
	 * clear, setObject and refresh are no-ops here; the grid content changes only through
	 * sinkSourcesChanged.
	 */
	@Override
	public void clear() {
		// do nothing
	}

	@Override
	public void setObject(Object object) {
		// do nothing
	}

	@Override
	public void refresh() {
		// do nothing
	}

	@Override
	public GSBasicMediator getMediator() {
		return _inboundSpaceGatewaysMediator;
	}

	@Override
	public void sinkSourcesChanged(SinkSourcesChangedEvent event) {
		// Each event replaces the whole list: old rows are removed first, then one node per sink
		// source is added in the event's order.
		clearData();
		WebGatewaySink.WebGatewaySinkSource[] sinkSources = event.getSinkSources();
		List<GatewayInboundSourceGridNode> modelsList = new ArrayList<GatewayInboundSourceGridNode>(sinkSources.length);
		for (int i = 0; i < sinkSources.length; i++) {
			WebGatewaySink.WebGatewaySinkSource sinkSource = sinkSources[i];
			String sourceGatewayName = sinkSource.getSourceGatewayName();
			// The loop index becomes part of the row key. For example, sources named A, B, A get
			// keys ending in 0, 1, 2, so keys stay unique within a batch and cannot clash with old
			// rows, which were just cleared.
			modelsList.add(new GatewayInboundSourceGridNode(sourceGatewayName, i));
		}
		_listStore.add(modelsList);
	}

	@Override
	public boolean isVisibleOnScreen() {
		return _visibleOnScreen;
	}

	@Override
	public void setVisibleOnScreen(boolean visibleOnScreen) {
		_visibleOnScreen = visibleOnScreen;
	}

	@Override
	public DataConsoleGatewaysView getGatewaysView() {
		return DataConsoleGatewaysView.INBOUND;
	}

	@Override
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		// Pending record changes are committed only when the view becomes visible; hiding it
		// leaves the store untouched.
		if (visibleOnScreen) {
			_listStore.commitChanges();
		}
	}
}
