/*
 * Shows a tree with one folder per universal-type processing unit. It lists either every such unit
 * of the current application or the single unit passed to setObject. Processing-unit lifecycle
 * events add and remove folders while the tree is live. Tree selection is turned into a
 * RecipeSelectionEvent on the shared event bus, which RecipesMediator consumes. A map from
 * processing unit name to folder node lets removals find their node. clearTree empties the map and
 * the store and drops the lifecycle registration together, so callers re-register afterwards.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.recipes;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitLifecycleEventListener;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.stores.GSTreeStore;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.DetailsPanelStyles;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.events.RecipeSelectionEvent;
import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.selectiontree.RecipeFileTreeNode;
import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.selectiontree.RecipeFolderTreeNode;
import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.selectiontree.RecipesSelectionTreeIconProvider;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEventHandler;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.recipes.RecipeAddress;
import com.google.gwt.user.client.Element;

import java.util.HashMap;
import java.util.Map;

public class RecipesSelectionPanel extends ViewPanel implements Constants, GSBasicComponentActions, ProcessingUnitLifecycleEventListener, TopologyApplicationSelectionChangeEventHandler {
    private WebAdmin _webAdmin;
    private TreeStore<BasicTreeNode> _treeStore;
    private TreePanel<BasicTreeNode> _treePanel;
    /**
     * Keyed by processing unit name; only units that got a folder are entered, so lookups for
     * other units return null.
     */
    private Map<String, RecipeFolderTreeNode> _folderNodesMap = new HashMap<String, RecipeFolderTreeNode>();
    /**
     * While true, processingUnitAdded ignores new units so the tree keeps showing just the chosen
     * one.
     */
    private boolean _isPuSelectionMode = false;  // when a single processing unit is shown
    /**
     * Starts as a marker that no real application name matches. A null name means services not
     * assigned to an application, and the heading then shows the unassignedServices text.
     */
    private String _applicationName = "_NOT_INITIALIZED_";

    public RecipesSelectionPanel(WebAdmin webAdmin) {
        // The heading starts as a single space; appChanged replaces it with the application name.
        super(" ", DetailsPanelStyles.getInstance());
        _webAdmin = webAdmin;
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        // The store and tree are created here rather than in the constructor, so setObject and the
        // lifecycle callbacks require the panel to have been rendered.
        _treeStore = new GSTreeStore<BasicTreeNode>(this, MainNavigationView.TOPOLOGY);
        _treePanel = new TreePanel<BasicTreeNode>(_treeStore);
        _treePanel.setDisplayProperty("name");
        _treePanel.setAutoLoad(true);
        _treePanel.setWidth(150);
        _treePanel.setIconProvider(new RecipesSelectionTreeIconProvider(_treePanel));
        _treePanel.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        _treePanel.setId("gs-recipes-selection-tree");
        _treePanel.addStyleName("gs-white-background");

        // The key joins the node id and its hashCode, so two distinct node objects with the same
        // id still get different keys in the store.
        _treeStore.setKeyProvider(new ModelKeyProvider<BasicTreeNode>() {
            @Override
            public String getKey(BasicTreeNode model) {
                return model.getId() + "__" + model.hashCode();
            }
        });

        addTreeSelectionChangeListener();
        addStyleName("gs-white-background");
        addStyleName("gs-tree-container");
        add(_treePanel, new BorderLayoutData(Style.LayoutRegion.CENTER));

        // Registers for processing-unit lifecycle events, which are what add folders to the tree.
        addAdminListeners(true);
        EventsUtils.EVENT_BUS.addHandler(TopologyApplicationSelectionChangeEvent.TYPE, this);
    }

    protected void addTreeSelectionChangeListener() {
        _treePanel.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<BasicTreeNode>() {
            @Override
            public void selectionChanged(SelectionChangedEvent<BasicTreeNode> se) {
                BasicTreeNode selectedItem = se.getSelectedItem();
                // Only file nodes produce an address. Selecting a folder or clearing the selection
                // sends selectionCleared true with lastModified -1, and the mediator then clears
                // the viewer.
                RecipeAddress recipeAddress = null;
                long lastModified = -1L;
                if (selectedItem instanceof RecipeFileTreeNode) {
                    RecipeFileTreeNode recipeFileTreeNode = (RecipeFileTreeNode) selectedItem;
                    String fileName = recipeFileTreeNode.getFileName();
                    String processingUnitName = recipeFileTreeNode.getProcessingUnitName();
                    recipeAddress = new RecipeAddress(processingUnitName, fileName);
                    lastModified = recipeFileTreeNode.getLastModified();
                }
                boolean selectionCleared = (recipeAddress == null) || (selectedItem == null);
                fireFileSelected(recipeAddress, selectionCleared, lastModified);
            }
        });

    }

    protected void fireFileSelected(RecipeAddress recipeAddress, boolean isSelectionCleared, long lastModified) {
        RecipeSelectionEvent event = new RecipeSelectionEvent(recipeAddress, isSelectionCleared, lastModified);
        EventsUtils.EVENT_BUS.fireEvent(event);
    }

    @Override
    public void setObject(Object object) {
        // A non-null object is treated as a processing unit name and switches to single-unit mode.
        // The tree is cleared, only that unit is added, and the lifecycle listener that clearTree
        // removed is registered again.
        if (object != null) {
            clearTree();
            _isPuSelectionMode = true;
            String processingUnitName = (String) object;
            WebProcessingUnit processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(processingUnitName);
            addProcessingUnit(processingUnit);
            addAdminListeners(false);
        } else {
            // With no object the tree is rebuilt for the stored application name; passing isEvent
            // false forces the rebuild even when the name is unchanged.
            appChanged(_applicationName, false);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void clear() {
    }

    @Override
    public GSBasicMediator getMediator() {
        return null;
    }


    private void addProcessingUnit(WebProcessingUnit processingUnit) {
        // Units of any other type get no folder and no map entry, so a later removal for them
        // finds nothing.
        if (processingUnit.getType() != WebProcessingUnitType.UNIVERSAL) {
            return;
        }
        String processingUnitName = processingUnit.getName();
        RecipeFolderTreeNode folderTreeNode = new RecipeFolderTreeNode(processingUnit);
        // The second argument true also adds the node's children to the store.
        _treeStore.add(folderTreeNode, true);
        _folderNodesMap.put(processingUnitName, folderTreeNode);
    }

    private void addAdminListeners(boolean applicationOnlySelected) {
        _webAdmin.getProcessingUnits().addProcessingUnitLifecycleListener(this);
    }

    /**
     * Records the name and rebuilds when the name differs or the call is not event-driven. For
     * example, with "app1" stored, appChanged("app1", false) still clears the tree, resets the
     * heading and re-registers.
     */
    private void appChanged(String applicationName, boolean isEvent) {
        boolean isAppChanged = !Helper.isObjectEquals(applicationName, _applicationName);
        _applicationName = applicationName;
        if (isAppChanged || !isEvent) {
            clearTree();
            setHeadingHtml(_applicationName != null ? _applicationName : I18N.CONSTANTS.unassignedServices());
            addAdminListeners(true);
        }
    }

    /**
     * Also unregisters from lifecycle events, so every caller must register again to keep the tree
     * updated.
     */
    private void clearTree() {
        _isPuSelectionMode = false;
        _folderNodesMap.clear();
        _treeStore.removeAll();
        _webAdmin.getProcessingUnits().removeProcessingUnitLifecycleListener(this);
    }

    @Override
    public void processingUnitAdded(WebProcessingUnit processingUnit) {
        if (_isPuSelectionMode == false) {
            String applicationName = processingUnit.getApplicationName();
            // Units of other applications are ignored; the comparison handles null names for
            // unassigned services.
            if (Helper.isObjectEquals(applicationName, _applicationName)) {
                addProcessingUnit(processingUnit);
            }
        }
    }

    @Override
    public void processingUnitRemoved(WebProcessingUnit processingUnit, long adminTimestamp) {
        // Removal applies in both modes whenever the application matches; removeProcessingUnit
        // skips units that have no folder.
        String applicationName = processingUnit.getApplicationName();
        if (Helper.isObjectEquals(applicationName, _applicationName)) {
            removeProcessingUnit(processingUnit);
        }
    }

    private void removeProcessingUnit(WebProcessingUnit processingUnit) {
        String processingUnitName = processingUnit.getName();
        RecipeFolderTreeNode removedFolderNode = _folderNodesMap.remove(processingUnitName);
        if (removedFolderNode != null) {
            _treeStore.remove(removedFolderNode);
        }
    }

    /**
     * Status, manager and planned-instance changes do not alter the folder list, so these handlers
     * are empty.
     */
    @Override
    public void processingUnitStatusChanged(String puName, String prevStatus, String newStatus) {
    }

    @Override
    public void processingUnitManagingGridServiceManagerChanged(ManagingGridServiceManagerChangedEvent event) {
    }

    @Override
    public void processingUnitBackupGridServiceManagerChanged(BackupGridServiceManagerChangedEvent event) {
    }

    @Override
    public void plannedInstancesChanged(String puName, int plannedInstances) {
    }

    @Override
    public void applicationChanged(TopologyApplicationSelectionChangeEvent event) {
        // Only records the name; the tree is rebuilt for it at the next setObject(null).
        _applicationName = event.getApplicationName();
    }
}
