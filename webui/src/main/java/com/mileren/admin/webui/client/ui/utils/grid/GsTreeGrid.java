/*
 * Configures a tree grid: optional alphanumeric sorting, a view chosen from the store type and
 * registered with the store as its model-visibility source, fixed row and header heights, custom
 * tree icons and an expand-all/collapse-all context menu. Expanding a node schedules a deferred
 * commit of the tree store. The listener added at render time first pushes store updates for the
 * meter-bar nodes under the expanded node. Filtering redraws the data and then, when
 * expand-on-filter is on, either expands every node or collapses the root items, depending on the
 * filter text.
 */
package com.mileren.admin.webui.client.ui.utils.grid;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TreeGridEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.store.TreeStoreEvent;
import com.extjs.gxt.ui.client.widget.grid.ColumnHeader;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridView;
import com.extjs.gxt.ui.client.widget.treepanel.TreeStyle;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.HasMeterBar;
import com.mileren.admin.webui.client.ui.utils.stores.GSTreeStore;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.Iterator;
import java.util.List;

/**
 * MileRen extension of {@link TreeGrid}.
 *
 * @see TreeGrid
 */
public class GsTreeGrid<M extends ModelData> extends TreeGrid<M> {

    /**
     * Height of one header row. It is doubled when the column model has header groups.
     */
    private static final int HEADER_ROW_HEIGHT = 18;
    /**
     * Row height in pixels, set on the tree view on render and on each resize.
     */
    private static final int ROW_HEIGHT = 30;

    public GsTreeGrid(TreeStore<M> store, ColumnModel cm, final TreeGridView treeGridView) {
        this(store, cm, false, treeGridView);
    }

    public GsTreeGrid(TreeStore<M> store, ColumnModel cm, boolean useAlphanumSorter, final TreeGridView treeGridView) {
        super(store, cm);

        if (useAlphanumSorter) {
            store.setStoreSorter(new GsAlphanumStoreSorter<M>());
        }
        TreeGridView gsGridView;
        if (store instanceof GSTreeStore) {
            // A supplied view is used instead of a new GSTreeGridView. The store is registered
            // with the view only when the view implements GSModelDataVisibilityAware.
            gsGridView = (null == treeGridView) ? new GSTreeGridView() : treeGridView;
            if (gsGridView instanceof GSModelDataVisibilityAware) {
                ((GSTreeStore) store).setModelDataVisibilityAware((GSModelDataVisibilityAware) gsGridView);
            }
        } else {
            // Other tree stores keep the view the superclass already created.
            gsGridView = (TreeGridView) getView();
        }

        setView(gsGridView);

        addListener(Events.ColumnResize, new Listener<GridEvent<M>>() {
            @Override
            public void handleEvent(GridEvent<M> be) {
                // refresh(true) redraws the header too, so the fixed header style is added again
                // right after.
                getTreeView().refresh(true);
                getView().getHeader().addStyleName("gs-grid-header");

            }
        });

        addListener(Events.Expand, new Listener<GridEvent<M>>() {
            @Override
            public void handleEvent(GridEvent<M> be) {
                invokeCommitChanges();
            }
        });
    }

    // expands all nodes only when a filter text is set, otherwise collapses the root items
    protected void onFilter(TreeStoreEvent<M> se) {
        // The data is redrawn first, and only then is the expand state applied.
        onDataChanged(se);
        if (isExpandOnFilter() && treeStore.isFiltered()) {
            // When expand-on-filter is on and the store is filtered, this cast requires the tree
            // store to be a GSTreeStore.
            String filter = ((GSTreeStore) getTreeStore()).getFilter();
            // A null or empty filter text collapses only the root items. Any non-empty text
            // expands every node.
            if (filter == null || filter.length() == 0) {
                expandOnlySpecifiedOnFilter();
            } else {
                expandAll();
            }
        }
    }

    protected void expandOnlySpecifiedOnFilter() {
        for (Iterator<M> it = treeStore.getRootItems().iterator(); it.hasNext();) {
            M rootModelData = it.next();
            // The last argument turns off deep collapse, so only each root's own expanded state
            // changes.
            setExpanded(rootModelData, false, false);
        }
    }

    /**
     * The commit runs in a deferred command, after the current event handling returns, so the
     * expand completes before the store commits.
     */
    protected void invokeCommitChanges() {
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
            @Override
            public void execute() {
                getTreeStore().commitChanges();
            }
        });
    }

    @Override
    protected void onResize(int width, int height) {
        // Unlike GsGrid, heights are re-applied on every resize with no attachment check.
        super.onResize(width, height);
        setDimensions();
    }

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);
        // Heights, styles and icons are applied after super.onRender, because they act on the
        // rendered view and header.
        setDimensions();
        setStyles();
        setIcons();

        // make sure the columns have equal width and fill up the available space.
        view.setForceFit(true);

        // when a tree node is expanded, update the meter bar nodes under it
        addListener(Events.Expand, new Listener<TreeGridEvent<M>>() {
            @Override
            public void handleEvent(TreeGridEvent<M> treeGridEvent) {
                M model = treeGridEvent.getModel();
                // Meter-bar nodes below the expanded node are updated before the commit is
                // scheduled.
                updateExpandedUnderTreeNode(model);

                invokeCommitChanges();
            }
        });

        // create and set context menu
        Menu contextMenu = new Menu();
        
        // The menu belongs to the whole grid, and both of its actions affect every node, not only
        // the one clicked.
        MenuItem expandAllMenuItem = new MenuItem();
        expandAllMenuItem.setText(I18N.CONSTANTS.treeGridExpandAll());
        expandAllMenuItem.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.expand()));
        expandAllMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                expandAll();
            }
        });
        contextMenu.add(expandAllMenuItem);
        
        MenuItem collapseAllMenuItem = new MenuItem();
        collapseAllMenuItem.setText(I18N.CONSTANTS.treeGridCollapseAll());
        collapseAllMenuItem.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.collapse()));
        collapseAllMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                collapseAll();
            }
        });
        contextMenu.add(collapseAllMenuItem);
        setContextMenu(contextMenu);
    }

    /**
     * Recursively updates in the tree store every meter bar node contained in the specified expandedModelData,
     * including the node itself.
     * 
     * @param expandedModelData
     */
    private void updateExpandedUnderTreeNode(M expandedModelData) {
        findTreeNode(expandedModelData);
        // Recursion descends only into children that are meter-bar nodes. A child that is not one
        // is skipped together with its subtree.
        List<M> children = getTreeStore().getChildren(expandedModelData);
        for (M childModel : children) {
            if (childModel instanceof HasMeterBar) {
                updateExpandedUnderTreeNode(childModel);
            }
        }
        if (expandedModelData instanceof HasMeterBar) {
            // The update comes after the recursion, so children are updated before their parent.
            // For a chain A > B > C of meter-bar nodes, the order is C, B, then A.
            getTreeStore().update(expandedModelData);
        }
    }

    private void setDimensions() {
        TreeGridView treeView = getTreeView();
        treeView.setRowHeight(ROW_HEIGHT);

        // For example, with header groups the header is 36 px high, otherwise 18 px.
        treeView.getHeader().setHeight(isGrouping() ? HEADER_ROW_HEIGHT * 2 : HEADER_ROW_HEIGHT);
    }

    private void setStyles() {
        setBorders(false);

        ColumnHeader header = view.getHeader();

        addStyleName("gs-grid");
        header.addStyleName("gs-grid-header");

        // The multi-line header style is added only when there are header groups, the same case in
        // which setDimensions doubles the header height.
        if (isGrouping()) {
            header.addStyleName("gs-grid-multiline-header");
        }
    }
    
    private void setIcons() {
    	TreeStyle style = getStyle();
    	// Null leaf and folder icons remove the node icons, leaving only the expand/collapse joint
    	// images.
    	style.setLeafIcon(null);
    	style.setNodeCloseIcon(null);
    	style.setNodeOpenIcon(null);
    	style.setJointCollapsedIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.treeNodeCollapsed()));
    	style.setJointExpandedIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.treeNodeExpanded()));
    }

    private boolean isGrouping() {
        // Header groups count only when the list is non-null and non-empty. This one test decides
        // both the header height and the multi-line style.
        return (cm.getHeaderGroups() != null) && !cm.getHeaderGroups().isEmpty();
    }

    private TreeNode findTreeNode(M m) {
        return findNode(m);
    }

}
