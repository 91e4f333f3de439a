/*
 * Base panel for a data console grid of event containers. The grid, its store and its column model
 * are built on render. showEventContainers creates one row node per container and indexes it by
 * id. updateEventContainers then matches monitor snapshots to rows by id, pushes changed rows to
 * the store and commits once per batch. Subclasses supply extra columns, the grid id and the
 * concrete node type. Double-clicking a row opens its query details in a template dialog.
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
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.templates.EventContainerTemplateDialog;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractEventContainersGridPanel extends LayoutContainer
        implements GSBasicComponentActions, VisibilityAwareDataConsoleEventContainersView, EventContainersViewConstants {

    /**
     * Created in createGrid during render. clearData checks it for null, but showEventContainers
     * and updateEventContainers use it directly, so they need the panel rendered first.
     */
    private ListStore<AbstractEventContainerGridNode> _listStore;
    private Grid<AbstractEventContainerGridNode> _grid;
    private EventContainerTemplateDialog _dialog = new EventContainerTemplateDialog();
    /**
     * Rows indexed by container id for updateEventContainers. A later container with the same id
     * replaces the map entry, while both rows stay in the store.
     */
    private Map<String, AbstractEventContainerGridNode> _eventContainerGridNodes = new HashMap<String, AbstractEventContainerGridNode>();
    private ColumnModel _columnModel;
    private GSBasicMediator _mediator;
    private boolean _visibleOnScreen;

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);

        setLayout(new BorderLayout());
        addStyleName("gs-app-background");
        // The grid, its store and its column model exist only from this point on.
        _grid = createGrid();

        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        add(_grid, centerData);
        new GSQuickTip(_grid);
    }

    private Grid<AbstractEventContainerGridNode> createGrid() {
        _listStore = new GSListStore<AbstractEventContainerGridNode>(this, MainNavigationView.DATA_CONSOLE);
        _listStore.setKeyProvider(new ModelKeyProvider<AbstractEventContainerGridNode>() {
            @Override
            public String getKey(AbstractEventContainerGridNode model) {
                // The key joins the id with the node's hash code, so two nodes with the same
                // container id, such as rows from repeated showEventContainers calls, still get
                // separate store keys.
                return model.getId() + "__" + model.hashCode();
            }
        });

        _columnModel = createColumnModel();
        final Grid<AbstractEventContainerGridNode> grid = new GsGrid<AbstractEventContainerGridNode>(
                _listStore, _columnModel, true,
                "gs-grid-multiline-header", 32);

        grid.setTrackMouseOver(false);
        // The id column takes up the remaining width; its key is the same property key the grid
        // node sets.
        grid.setAutoExpandColumn("event-container-id");
        grid.disableTextSelection(false);
        grid.setId(getGridId());
        // A double-click with no selection does nothing, and a container with null query details
        // opens no dialog.
        grid.addListener(Events.RowDoubleClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                AbstractEventContainerGridNode selectedItem = grid.getSelectionModel().getSelectedItem();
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
        // Dirty-cell markers are hidden, columns fill the available width and header sorting is
        // turned off.
        gridView.setShowDirtyCells(false);
        gridView.setAutoFill(true);
        gridView.setSortingEnabled(false);
        gridView.setViewConfig(new GSGridViewConfigImpl());

        return grid;
    }

    /**
     * The order here is the grid's column order: id and transactional, then subclass static
     * columns, then status, processed and failed, then subclass dynamic columns. A subclass list
     * that is null or empty is skipped.
     */
    private List<ColumnConfig> createAllColumns() {
        List<ColumnConfig> allColumns = new ArrayList<ColumnConfig>();

        List<ColumnConfig> commonstaticDataColumns = createCommonStaticDataColumns();
        allColumns.addAll(commonstaticDataColumns);

        List<ColumnConfig> eventSpecificStaticDataColumns = createEventSpecificStaticDataColumns();
        if (eventSpecificStaticDataColumns != null && !eventSpecificStaticDataColumns.isEmpty()) {
            allColumns.addAll(eventSpecificStaticDataColumns);
        }

        List<ColumnConfig> commonDynamicDataColumns = createCommonDynamicDataColumns();
        if (commonDynamicDataColumns != null && !commonDynamicDataColumns.isEmpty()) {
            allColumns.addAll(commonDynamicDataColumns);
        }

        List<ColumnConfig> eventSpeificDynamicDataColumns = createEventSpecificDynamicDataColumns();
        if (eventSpeificDynamicDataColumns != null && !eventSpeificDynamicDataColumns.isEmpty()) {
            allColumns.addAll(eventSpeificDynamicDataColumns);
        }

        return allColumns;
    }

    private List<ColumnConfig> createCommonDynamicDataColumns() {

        // The column ids event-container-status, processed-events and failed-events match the keys
        // AbstractEventContainerGridNode sets in update.
        ColumnConfig statusColumn = new ColumnConfig("event-container-status", I18N.CONSTANTS.eventContainerStatus(), 50);
        statusColumn.setRenderer(new StyledQTipGridCellRenderer(
                "gs-text-menu-1"));

        ColumnConfig processedEventsColumn = new ColumnConfig("processed-events", I18N.CONSTANTS.eventContainerProcessedEvents(), 60);
        processedEventsColumn.setRenderer(new StyledQTipGridCellRenderer(
                "gs-text-menu-1"));

        ColumnConfig failedEventsColumn = new ColumnConfig("failed-events", I18N.CONSTANTS.eventContainerFailedEvents(), 50);
        failedEventsColumn.setRenderer(new StyledQTipGridCellRenderer(
                "gs-text-menu-1"));

        return Arrays.asList(statusColumn, processedEventsColumn, failedEventsColumn);
    }

    private List<ColumnConfig> createCommonStaticDataColumns() {
        ColumnConfig idColumn = new ColumnConfig("event-container-id", I18N.CONSTANTS.eventContainerId(), 120);
        idColumn.setRenderer(new StyledQTipGridCellRenderer(
                "gs-text-menu-1"));
        // Transactional is shown as a checkbox column bound to the boolean the node sets at
        // construction.
        CheckColumnConfig transactionalColumn = Helper.createCheckBoxColumn("event-container-is-transactional", I18N.CONSTANTS.eventContainerTransactional(), 70);
        return Arrays.asList(idColumn, transactionalColumn);
    }

    private ColumnModel createColumnModel() {
        List<ColumnConfig> allColumns = createAllColumns();
        return new GSColumnModel(allColumns);
    }

    /**
     * Empties both the id index and the store; before render only the index is cleared.
     */
    public void clearData() {
        _eventContainerGridNodes.clear();
        if (_listStore != null) {
            _listStore.removeAll();
        }
    }

    public void setMediator(GSBasicMediator mediator) {
        _mediator = mediator;
    }

    @Override
    public void setObject(Object object) {
        //do nothing
    }

    @Override
    public void refresh() {
        //do nothing
    }

    @Override
    public void clear() {
        //do nothing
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
        // Only records the flag, which updateEventContainers passes to each node; it commits
        // nothing to the store.
        this._visibleOnScreen = visibleOnScreen;
    }

    @Override
    public void visibilityOnScreenChanged(boolean visiblilityOnScreen) {
        // Commits the store's pending changes when the panel becomes visible. It does not change
        // the flag read by isVisibleOnScreen.
        if (visiblilityOnScreen && _listStore != null) {
            _listStore.commitChanges();
        }
    }

    public void showEventContainers(Collection<WebEventContainerServiceDetails> eventContainerServiceDetailsList, Map<String, WebEventContainerServiceMonitors> eventContainerServiceMonitorsMap) {
        List<AbstractEventContainerGridNode> newGridNodes = new ArrayList<AbstractEventContainerGridNode>();
        for (WebEventContainerServiceDetails eventContainerServiceDetails : eventContainerServiceDetailsList) {
            String id = eventContainerServiceDetails.getId();
            // A null monitors map gives every node null monitors, which leaves its counters unset
            // until an update arrives.
            AbstractEventContainerGridNode createEventContainerGridNode = createEventContainerGridNode(eventContainerServiceDetails, (eventContainerServiceMonitorsMap != null ? eventContainerServiceMonitorsMap.get(id) : null));
            newGridNodes.add(createEventContainerGridNode);
            _eventContainerGridNodes.put(eventContainerServiceDetails.getId(), createEventContainerGridNode);
        }
        // New rows are appended in one batch and existing rows stay, so two calls without
        // clearData in between show both sets.
        _listStore.add(newGridNodes);
    }

    private AbstractEventContainerGridNode getEventContainerGridNode(String id) {
        return _eventContainerGridNodes.get(id);
    }

    public void updateEventContainers(Collection<WebEventContainerServiceMonitors> eventContainerServiceMonitors, boolean isTotalMode) {
        boolean isStoreChanged = false;
        for (WebEventContainerServiceMonitors eventContainerServiceMonitor : eventContainerServiceMonitors) {
            String eventContainerServiceMonitorId = eventContainerServiceMonitor.getId();
            AbstractEventContainerGridNode eventContainerGridNode = getEventContainerGridNode(eventContainerServiceMonitorId);
            // Monitors with unknown ids are skipped. A row is pushed to the store only when update
            // reports a change, which never happens while the panel is hidden. All changes are
            // committed together after the loop.
            if (eventContainerGridNode != null && eventContainerGridNode.update(eventContainerServiceMonitor, isVisibleOnScreen(), isTotalMode)) {
                _listStore.update(eventContainerGridNode);
                isStoreChanged = true;
            }
        }
        if (isStoreChanged) {
            _listStore.commitChanges();
        }
    }

    /**
     * Subclass columns placed after the common static columns; returning null or an empty list
     * adds none.
     */
    protected abstract List<ColumnConfig> createEventSpecificStaticDataColumns();

    /**
     * Subclass columns placed after status, processed and failed; returning null or an empty list
     * adds none.
     */
    protected abstract List<ColumnConfig> createEventSpecificDynamicDataColumns();

    /**
     * Used as the grid's element id.
     */
    protected abstract String getGridId();

    /**
     * Builds the row for one container. The monitors argument is null when showEventContainers
     * finds no snapshot for that id or gets no map.
     */
    protected abstract AbstractEventContainerGridNode createEventContainerGridNode(WebEventContainerServiceDetails eventContainerServiceDetails,
                                                                                   WebEventContainerServiceMonitors eventContainerServiceMonitors);

}
