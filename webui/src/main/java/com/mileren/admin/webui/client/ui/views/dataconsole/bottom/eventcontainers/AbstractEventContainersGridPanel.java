/*
 * Base panel that shows one grid of event containers, with columns built from common parts plus
 * subclass hooks. showEventContainers creates a node for each container through the subclass
 * factory, indexes it by id and adds it to the store. updateEventContainers looks up nodes by
 * monitor id and lets each node apply its snapshot. It then pushes the changed nodes to the store
 * and commits once. The store and grid are created in onRender, so both of those methods need the
 * panel rendered first, while clearData and visibilityOnScreenChanged check for a missing store.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSColumnModel;
import com.mileren.admin.webui.client.ui.utils.GSGridViewConfigImpl;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.mediators.EventContainersMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.templates.EventContainerTemplateDialog;
import com.mileren.admin.webui.shared.statistics.servicemonitors.EventContainerServiceMonitorsDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractEventContainersGridPanel
		extends
		LayoutContainer
		implements
		GSBasicComponentActions,
		VisibilityAwareDataConsoleEventContainersView,
		EventContainersViewConstants {

	private ListStore<AbstractEventContainerGridNode> _listStore;
	private Grid<AbstractEventContainerGridNode> _grid;
	private EventContainerTemplateDialog _dialog;
	/**
	 * Maps a container id to its row node. showEventContainers fills it and updateEventContainers
	 * reads it. A repeated id overwrites the map entry, but both nodes stay in the store.
	 */
	private Map<String, AbstractEventContainerGridNode> _eventContainerGridNodes;

	private ColumnModel _columnModel;

	    private EventContainersMediator _mediator;

	/**
	 * Set from outside through setVisibleOnScreen and passed to every node update, where it
	 * decides whether a change is reported.
	 */
	private boolean _visibleOnScreen;

	public AbstractEventContainersGridPanel() {
		super();
		// One dialog is created here and reused for every row double-click.
		_dialog = new EventContainerTemplateDialog();
		_eventContainerGridNodes = new HashMap<String, AbstractEventContainerGridNode>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		setLayout(new BorderLayout());
		addStyleName("gs-app-background");
		// The grid, the store and the column model all come into existence here, at first render.
		_grid = createGrid();
		BorderLayoutData centerData = new BorderLayoutData(
				Style.LayoutRegion.CENTER);
		add(_grid, centerData);

		new GSQuickTip(_grid);
	}


	private Grid<AbstractEventContainerGridNode> createGrid() {
		_listStore = new GSListStore<AbstractEventContainerGridNode>(this,
				MainNavigationView.DATA_CONSOLE);
		_listStore
				.setKeyProvider(new ModelKeyProvider<AbstractEventContainerGridNode>() {
					@Override
					public String getKey(AbstractEventContainerGridNode model) {
						// The key joins the id and the object hash, so two nodes sharing an id get
						// separate keys in the store; for example id "ec1" with hash 12345 gives
						// "ec1__12345".
						return model.getId() + "__" + model.hashCode();
					}
				});
		
		_columnModel = createColumnModel();
		final Grid<AbstractEventContainerGridNode> grid = new GsGrid<AbstractEventContainerGridNode>(
				_listStore, _columnModel, true, "gs-grid-multiline-header", 32);
		grid.setTrackMouseOver(false);
		// The ID constant is also the id column's identifier, so that column takes up the spare
		// width.
		grid.setAutoExpandColumn(ID);
		grid.disableTextSelection(false);
		grid.setId(getGridId());

		// Double-clicking a row shows the container's query template, if any
		grid.addListener(Events.RowDoubleClick,
				new Listener<BaseEvent>() {
					@Override
					public void handleEvent(BaseEvent be) {
						// The row comes from the current selection rather than from the event.
						// Nothing happens when nothing is selected or when the container has no
						// query details.
						AbstractEventContainerGridNode selectedItem = grid
								.getSelectionModel().getSelectedItem();
						if (selectedItem == null) {
							return;
						}
						WebEventContainerServiceDetails eventContainerServiceDetails = selectedItem.getEventContainerServiceDetails();
						String queryDetails = eventContainerServiceDetails.getQueryDetails();
						if (queryDetails != null) {
							_dialog.showTemplate(queryDetails);
						}
					}
				});

		GridView gridView = grid.getView();
		gridView.setShowDirtyCells(false);
		gridView.setAutoFill(true);
		gridView.setSortingEnabled(false);
		gridView.setViewConfig(new GSGridViewConfigImpl());
		return grid;
	}

	/**
	 * Columns are appended in a fixed order: id and transactional, then subclass static columns,
	 * then status, processed and failed, then subclass dynamic columns. A subclass list that is
	 * null or empty is skipped.
	 */
	private List<ColumnConfig> createAllColumns() {
		List<ColumnConfig> allColumns = new ArrayList<ColumnConfig>();

		List<ColumnConfig> commonstaticDataColumns = createCommonStaticDataColumns();
		allColumns.addAll(commonstaticDataColumns);

		List<ColumnConfig> eventSpecificStaticDataColumns = createEventSpecificStaticDataColumns();
		if (eventSpecificStaticDataColumns != null
				&& !eventSpecificStaticDataColumns.isEmpty()) {
			allColumns.addAll(eventSpecificStaticDataColumns);
		}

		List<ColumnConfig> commonDynamicDataColumns = createCommonDynamicDataColumns();
		if (commonDynamicDataColumns != null
				&& !commonDynamicDataColumns.isEmpty()) {
			allColumns.addAll(commonDynamicDataColumns);
		}

		List<ColumnConfig> eventSpeificDynamicDataColumns = createEventSpecificDynamicDataColumns();
		if (eventSpeificDynamicDataColumns != null
				&& !eventSpeificDynamicDataColumns.isEmpty()) {
			allColumns.addAll(eventSpeificDynamicDataColumns);
		}

		return allColumns;
	}

	private List<ColumnConfig> createCommonDynamicDataColumns() {
		ColumnConfig statusColumn = new ColumnConfig(STATUS,
				I18N.CONSTANTS.eventContainerStatus(), 50);
		statusColumn
				.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

		ColumnConfig processedEventsColumn = new ColumnConfig(PROCESSED_EVENTS,
				I18N.CONSTANTS.eventContainerProcessedEvents(), 60);
		processedEventsColumn
				.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

		ColumnConfig failedEventsColumn = new ColumnConfig(FAILED_EVENTS,
				I18N.CONSTANTS.eventContainerFailedEvents(), 50);
		failedEventsColumn
				.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));

		// The fixed-size list from Arrays.asList is only copied through addAll, so it is never
		// resized.
		return Arrays.asList(statusColumn, processedEventsColumn,
				failedEventsColumn);
	}

	private List<ColumnConfig> createCommonStaticDataColumns() {
		ColumnConfig idColumn = new ColumnConfig(ID,
				I18N.CONSTANTS.eventContainerId(), 120);
		idColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));
		CheckColumnConfig transactionalColumn = Helper.createCheckBoxColumn(
				TRANSACTIONAL, I18N.CONSTANTS.eventContainerTransactional(), 70);
		return Arrays.asList(idColumn, transactionalColumn);
	}

	private ColumnModel createColumnModel() {
		List<ColumnConfig> allColumns = createAllColumns();
		return new GSColumnModel(allColumns);
	}

	/**
	 * The store check lets this run before render, when only the map exists.
	 */
	public void clearData() {
		_eventContainerGridNodes.clear();
		if (_listStore != null) {
			_listStore.removeAll();
		}
	}

	public void setMediator(EventContainersMediator mediator) {
		_mediator = mediator;
	}

	/**
	 * These are empty; the panel gets its data through showEventContainers and
	 * updateEventContainers instead.
	 */
	@Override
	public void setObject(Object object) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void clear() {
	}

	@Override
	public GSBasicMediator getMediator() {
		return _mediator;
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
	public void visibilityOnScreenChanged(boolean visiblilityOnScreen) {
		// Pending store changes are committed when the panel comes into view; hiding it does
		// nothing.
		if (visiblilityOnScreen && _listStore != null) {
			_listStore.commitChanges();
		}
	}

	public void showEventContainers(
			Collection<WebEventContainerServiceDetails> eventContainerServiceDetailsList) {

		// Each node starts with no monitor values (counts -1, status empty) until its first
		// update.
		List<AbstractEventContainerGridNode> newGridNodes = new ArrayList<AbstractEventContainerGridNode>();
		for (WebEventContainerServiceDetails eventContainerServiceDetails : eventContainerServiceDetailsList) {
			String eventContainerServiceDetailsId = eventContainerServiceDetails
					.getId();
			AbstractEventContainerGridNode createEventContainerGridNode = createEventContainerGridNode(
					eventContainerServiceDetails, null);
			newGridNodes.add(createEventContainerGridNode);
			_eventContainerGridNodes.put(
					eventContainerServiceDetails.getId(),
					createEventContainerGridNode);
		}

		// All new nodes are added in one call and existing rows are kept. Calling this twice
		// without clearData leaves both sets in the store, while the map points only to the newest
		// nodes.
		_listStore.add(newGridNodes);
	}
	
	private AbstractEventContainerGridNode getEventContainerGridNode(String id)
	{
		return _eventContainerGridNodes.get(id);
	}

	public void updateEventContainers(
			Collection<EventContainerServiceMonitorsDTO> eventContainerServiceMonitors,
			boolean isTotalMode) {
		boolean isStoreChanged = false;

		for (EventContainerServiceMonitorsDTO eventContainerServiceMonitor : eventContainerServiceMonitors) {
			String eventContainerServiceMonitorId = eventContainerServiceMonitor
					.getId();
			AbstractEventContainerGridNode eventContainerGridNode = getEventContainerGridNode(eventContainerServiceMonitorId);
			// Monitors for ids that were never shown are skipped.
			if (eventContainerGridNode == null) {
				continue;
			}

			// update returns true only while the panel is visible, so nothing is pushed to the
			// store while it is hidden.
			boolean updated = eventContainerGridNode.update(
					eventContainerServiceMonitor, isVisibleOnScreen(), isTotalMode);
			if (updated) {
				_listStore.update(eventContainerGridNode);
				isStoreChanged = true;
			}
		}
		// One commit covers the whole batch, and there is none when no node changed.
		if (isStoreChanged) {
			_listStore.commitChanges();
		}
	}
	
	@Override
	public EventContainersMediator getEventContainerMediator()
	{
		return _mediator;
	}

	protected abstract List<ColumnConfig> createEventSpecificStaticDataColumns();

	protected abstract List<ColumnConfig> createEventSpecificDynamicDataColumns();

	protected abstract String getGridId();

	/**
	 * Factory for the row type of a subclass; this class always passes null as the monitor.
	 */
	protected abstract AbstractEventContainerGridNode createEventContainerGridNode(WebEventContainerServiceDetails details, WebEventContainerServiceMonitors monitor);
}
