/*
 * Displays the local caches of a space or a space instance as a four-column grid of id, target
 * pid, host name and version. The grid and its store are built at render time, and until then the
 * store is null, which clearData guards against. Callers push each new snapshot through
 * showSpaceLocalCaches or showSpaceInstanceLocalCaches. addLocalCacheDetails then reconciles the
 * snapshot against _gridNodeMap, which mirrors the store's rows by id: new ids are added, missing
 * ids are removed, and ids already shown keep their row.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localcache;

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
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSColumnModel;
import com.mileren.admin.webui.client.ui.utils.GSGridViewConfigImpl;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localcache.models.LocalCacheGridNode;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalCacheDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalCacheDTO;
import com.mileren.admin.webui.shared.space.LocalCacheDetailsDTO;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalCachesGridPanel extends LayoutContainer implements GSBasicComponentActions, LocalCacheConstants {

    private ListStore<LocalCacheGridNode> _listStore;
    private Grid<LocalCacheGridNode> _grid;
    /**
     * Rows currently in the store, keyed by node id and kept in step with _listStore, so
     * reconciliation can find existing and stale rows without scanning the store.
     */
    private Map<String, LocalCacheGridNode> _gridNodeMap = new HashMap<String, LocalCacheGridNode>();
    private ColumnModel _columnModel;
    private GSBasicMediator _mediator;

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        // The border layout lets the grid fill the whole container as its centre region.
        setLayout(new BorderLayout());
        addStyleName("gs-app-background");

        _grid = createGrid();
        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        add(_grid, centerData);

        new GSQuickTip(_grid);
    }

    private Grid<LocalCacheGridNode> createGrid() {
        _listStore = new ListStore<LocalCacheGridNode>();
        _listStore.setKeyProvider(new ModelKeyProvider<LocalCacheGridNode>() {
            @Override
            public String getKey(LocalCacheGridNode model) {
                // The key joins the id with the node's hash code, so id "c1" with hash 42 gives
                // "c1__42", and two distinct node objects that share an id still get separate
                // store keys.
                return model.getId() + "__"+ model.hashCode();
            }
        });

        _columnModel = createColumnModel();
        final Grid<LocalCacheGridNode> grid = new GsGrid<LocalCacheGridNode>(_listStore, _columnModel, true);
        grid.setTrackMouseOver(false);
        // The id column, named by its column id, takes whatever width the other columns leave.
        grid.setAutoExpandColumn("id");
        grid.disableTextSelection(false);
        grid.setId("gs-local-caches-grid");

        GridView gridView = grid.getView();
        gridView.setShowDirtyCells(false);
        gridView.setAutoFill(true);
        // With sorting off, rows stay in the order they were added to the store.
        gridView.setSortingEnabled(false);
        gridView.setViewConfig(new GSGridViewConfigImpl());
        return grid;
    }

    private static List<ColumnConfig> createAllColumns() {
        // Each column id is the model property the grid reads for that cell; the pid, host name
        // and version columns use the shared constants, so those names are defined in one place.
        ColumnConfig idColumn = new ColumnConfig("id", I18N.CONSTANTS.localCacheId(), 180);
        idColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));
        
        ColumnConfig pidColumn = new ColumnConfig(PID, I18N.CONSTANTS.targetPid(), 180);
        pidColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));
        
        ColumnConfig hostNameColumn = new ColumnConfig(HOSTNAME, I18N.CONSTANTS.targetHostName(), 180);
        hostNameColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));
        
        ColumnConfig versionColumn = new ColumnConfig(VERSION, I18N.CONSTANTS.targetVersion(), 180);
        versionColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-menu-1"));
        
        return Arrays.asList(idColumn, pidColumn, hostNameColumn, versionColumn);
    }

    @SuppressWarnings("deprecation")
    private static ColumnModel createColumnModel() {

        List<ColumnConfig> allColumns = createAllColumns();
        return new GSColumnModel(allColumns);
    }

    public void clearData() {
        // The store exists only after onRender, so a call made before render just empties the map.
        if (_listStore != null) {
            _listStore.removeAll();
        }
        _gridNodeMap.clear();
    }

    public void setMediator(GSBasicMediator mediator) {
        _mediator = mediator;
    }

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

    public void showSpaceLocalCaches(SpaceAggregatedLocalCacheDTO spaceAggregatedLocalCacheDTO) {
        Map<String, LocalCacheDetailsDTO> localCacheDetails = spaceAggregatedLocalCacheDTO.getLocalCacheDetails();
        addLocalCacheDetails(localCacheDetails);
    }

    public void showSpaceInstanceLocalCaches(SpaceInstanceLocalCacheDTO spaceInstanceLocalCacheDTO) {
        Map<String, LocalCacheDetailsDTO> localCacheDetails = spaceInstanceLocalCacheDTO.getLocalCacheDetails();
        addLocalCacheDetails(localCacheDetails);
    }

    /**
     * Reconciles the grid with one snapshot keyed by cache id. For example, with rows A and B
     * shown and a snapshot of B and C, C gets a new node and is added, B keeps its existing node,
     * and A is removed from both the store and the map. An empty snapshot removes every row.
     */
    private void addLocalCacheDetails(Map<String, LocalCacheDetailsDTO> localCacheDetails) {
        // gathering new grid nodes and the set of currently reported ones
        List<LocalCacheGridNode> displayedList = new ArrayList<LocalCacheGridNode>(localCacheDetails.size());
        Map<String, LocalCacheGridNode> currentLocalCacheGridNodes = new HashMap<String, LocalCacheGridNode>();

        Set<String> keySet = localCacheDetails.keySet();
        for(String key : keySet) {
            // A key that is already shown reuses its node, so that row is not rebuilt from the new
            // DTO.
            LocalCacheGridNode gridNode = _gridNodeMap.get(key);
            if (gridNode == null) {
                LocalCacheDetailsDTO localCacheDetailsDTO = localCacheDetails.get(key);
                gridNode = new LocalCacheGridNode(localCacheDetailsDTO);
                displayedList.add(gridNode);
            }
            // Every reported key is recorded here, whether new or reused, so the removal pass
            // below keeps it.
            currentLocalCacheGridNodes.put(key, gridNode);
        }

        if(!displayedList.isEmpty()) {
            // New nodes go into the store in one call rather than one add per node.
            _listStore.add(displayedList);
        }

        // Update _gridNodeMap display list
        for(LocalCacheGridNode gridNode : displayedList) {
            String key = gridNode.getId();
            // The map is keyed by getId, the same key the removal loop below uses, so the map and
            // removal keys agree.
            _gridNodeMap.put(key, gridNode);
        }

        // if gridNodeMap contains objects that aren't in the current list, those need to be removed
        List<LocalCacheGridNode> removedList = new ArrayList<LocalCacheGridNode>();
        Set<String> existingGridNodesSet = _gridNodeMap.keySet();
        // Stale nodes are only collected here and are removed in the next loop, because removing
        // from _gridNodeMap while iterating its key set would throw a
        // ConcurrentModificationException.
        for (String key : existingGridNodesSet) {
            if(!currentLocalCacheGridNodes.containsKey(key)) {
                LocalCacheGridNode removedGridNode = _gridNodeMap.get(key);
                removedList.add(removedGridNode);
            }
        }

        for(LocalCacheGridNode removedModel : removedList) {
            // The store removes by the node object itself, so this must be the same instance that
            // was added.
            _listStore.remove(removedModel);
            _gridNodeMap.remove(removedModel.getId());
        }
    }

}
